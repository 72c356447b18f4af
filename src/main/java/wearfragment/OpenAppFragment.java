/*
 * Shows a text and a button that asks the phone to open the app; this page never switches to the
 * login prompt.
 */
package wearfragment;

import tr.com.rallenix.app.R;

/**
 * Opens the app on the phone.
 */
public class OpenAppFragment extends WearPageFragment {

    @Override
    void createContent() {
        text(content, getString(R.string.wear_open_app_text));
        button(content, getString(R.string.wear_open_app), v -> wear().sendOpenApp());
    }
}
