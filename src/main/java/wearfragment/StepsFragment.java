/*
 * Shows a steps label and a value line filled by setUpText; stepsView swaps it with the login
 * prompt, which starts from the stored login state.
 */
package wearfragment;

import android.widget.TextView;

import tr.com.rallenix.app.R;

/**
 * The day's steps against their goal.
 */
public class StepsFragment extends WearPageFragment {

    private TextView steps;

    @Override
    void createContent() {
        text(content, getString(R.string.wear_steps));
        steps = text(content, "");
        showStoredLogin();
    }

    public void stepsView(boolean login) {
        showLogin(login);
    }

    public void setUpText(String text) {
        steps.setText(text);
    }
}
