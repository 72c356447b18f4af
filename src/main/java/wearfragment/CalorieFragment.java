/*
 * Shows a calories label and a value line that setUpText fills; the login prompt replaces them
 * until the stored or newly sent login state is true.
 */
package wearfragment;

import android.widget.TextView;

import tr.com.rallenix.app.R;

/**
 * The day's calories against their goal.
 */
public class CalorieFragment extends WearPageFragment {

    private TextView calorie;

    @Override
    void createContent() {
        text(content, getString(R.string.wear_calories));
        calorie = text(content, "");
        showStoredLogin();
    }

    public void calorieView(boolean login) {
        showLogin(login);
    }

    public void setUpText(String text) {
        calorie.setText(text);
    }
}
