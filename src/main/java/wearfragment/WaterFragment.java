package wearfragment;

import android.widget.TextView;

import tr.com.rallenix.app.R;

/**
 * The day's water against its goal, with a glass to add: the phone logs it and answers with the
 * new total, which ends the wait.
 */
public class WaterFragment extends WearPageFragment {

    private TextView water;

    @Override
    void createContent() {
        text(content, getString(R.string.wear_water));
        water = text(content, "");
        button(content, getString(R.string.wear_add_water), v -> {
            wear().showHud();
            wear().sendMessageToAddWater();
        });
        showStoredLogin();
    }

    public void waterView(boolean login) {
        showLogin(login);
    }

    /** added: the phone's answer to a glass added here. */
    public void setUpText(String text, boolean added) {
        water.setText(text);
        if (added) {
            wear().hideHud();
        }
    }
}
