/*
 * Shows a non-cancelable overlay on a faint black background, throttled so that it appears at most
 * once every two seconds across all instances. The time of the last show is kept under HudTime in
 * the shared preferences file, so the throttle needs a context. Callers must use showWithContext,
 * because calling show with no context set never shows anything.
 */
package tr.com.rallenix.app.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import tr.com.rallenix.app.R;

public class DialogFragmentHud extends DialogFragment {

    @SuppressWarnings("ResourceType")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.dialog_fragment_hud, container);
        ColorDrawable dialogColor = new ColorDrawable(Color.BLACK);
        // An alpha of 10 out of 255 leaves the black backdrop almost fully transparent.
        dialogColor.setAlpha(10);
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawable(dialogColor);
        }
        setCancelable(false); // disable back button
        return v;
    }

    private Context context;
    public final void showWithContext(FragmentManager manager, String tag, Context context2) {
        context = context2;
        show(manager, tag);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // An instance that is already added is not shown again.
        if (!isAdded()){
            try {
                if (context != null) {
                    AppPreferences.getInstance();
                    // The default lies more than two seconds in the past, so the first show with
                    // no saved time passes. Example: shown at time t, a call at t + 1500 ms is
                    // dropped, and a call at t + 2500 ms shows.
                    long hudTime = context.getSharedPreferences("tr.rallenix.app", 0).getLong("HudTime", (System.currentTimeMillis() - 3001));
                    if (System.currentTimeMillis() - hudTime > 2000) {
                        hudTime = System.currentTimeMillis();

                        AppPreferences.getInstance();
                        SharedPreferences.Editor editor = context.getSharedPreferences("tr.rallenix.app", 0).edit();
                        editor.putLong("HudTime", hudTime);
                        // commit stores the new time before the dialog is shown.
                        editor.commit();

                        super.show(manager, tag);
                    }
                }
            } catch (Exception e) {
                // Any exception from the preference write or from show is printed, and the dialog
                // stays hidden.
                e.printStackTrace();
            }
        }
    }
}
