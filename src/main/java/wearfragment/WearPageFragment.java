package wearfragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import tr.com.rallenix.app.R;
import tr.com.rallenix.app.RallenixWearActivity;
import view.PreferencesContoller;

/**
 * A page of the watch screen: a column of texts and buttons, and for the pages that need the
 * phone's user, in its place a prompt to log in on the phone while nobody is logged in there.
 */
public abstract class WearPageFragment extends Fragment {

    LinearLayout content;
    private LinearLayout loggedOut;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout page = new FrameLayout(getActivity());
        ScrollView scroll = new ScrollView(getActivity());
        content = column();
        scroll.addView(content);
        page.addView(scroll);
        loggedOut = column();
        text(loggedOut, getString(R.string.wear_logged_out));
        button(loggedOut, getString(R.string.wear_login), v -> wear().sendMessageToLogin());
        loggedOut.setVisibility(View.GONE);
        page.addView(loggedOut);
        createContent();
        return page;
    }

    /** Fills the page's column. */
    abstract void createContent();

    /** The page's content while the phone's user is logged in, else the prompt to log in. */
    final void showLogin(boolean login) {
        content.setVisibility(login ? View.VISIBLE : View.GONE);
        loggedOut.setVisibility(login ? View.GONE : View.VISIBLE);
        if (!login) {
            wear().hideHud();
        }
    }

    /** The page's content as the last state that the phone sent says. */
    final void showStoredLogin() {
        showLogin(PreferencesContoller.getInstance().isLogin(getActivity()));
    }

    final RallenixWearActivity wear() {
        return (RallenixWearActivity) getActivity();
    }

    final LinearLayout column() {
        LinearLayout column = new LinearLayout(getActivity());
        column.setOrientation(LinearLayout.VERTICAL);
        return column;
    }

    final TextView text(ViewGroup parent, CharSequence text) {
        TextView view = new TextView(getActivity());
        view.setText(text);
        parent.addView(view);
        return view;
    }

    final Button button(ViewGroup parent, CharSequence text, View.OnClickListener listener) {
        Button button = new Button(getActivity());
        button.setText(text);
        button.setOnClickListener(listener);
        parent.addView(button);
        return button;
    }
}
