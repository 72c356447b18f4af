/*
 * Shows a notice that the user cannot dismiss by back press or an outside touch, then launches
 * another app after two seconds unless the user taps the cancel text first. A background thread
 * sleeps and then reads shouldOpenApp; the click listener on the subtitle clears that flag before
 * dismissing. The continue and dismiss buttons of the shared layout are hidden, so the subtitle is
 * the only control. The texts are fixed strings rather than resources.
 */
package tr.com.rallenix.app.fragments.generic;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import tr.com.rallenix.app.ActivityMain;
import tr.com.rallenix.app.R;
import tr.com.rallenix.app.utils.FontUtils;

public class FragmentOpenAppPopup extends DialogFragment {
    private ImageView imageView;
    private TextView titleView, subtitleView, continueButton, dismissButton;
    /**
     * Starts true so the launch happens by default; only the subtitle tap sets it to false, and
     * volatile makes that write from the UI thread visible to the timer thread.
     */
    volatile boolean shouldOpenApp = true;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_workout_premium_popup, container);

        ColorDrawable cd = new ColorDrawable(Color.BLACK);
        cd.setAlpha(70);
        getDialog().getWindow().setBackgroundDrawable(cd);

        setCancelable( false );

        titleView = (TextView) v.findViewById(R.id.WorkoutPremiumPopupTitleTextView);
        subtitleView = (TextView) v.findViewById(R.id.WorkoutPremiumPopupSubtitleTextView);
        continueButton = (TextView) v.findViewById(R.id.premiumWorkoutContinueButton);
        dismissButton = (TextView) v.findViewById(R.id.premiumWorkoutDismissButton);
        imageView = (ImageView) v.findViewById(R.id.premiumWorkoutPopupImageView);

        if ( getActivity() != null ) {
            // Reuses the workout-abandon image from the shared popup layout's drawables.
            imageView.setImageDrawable( ContextCompat.getDrawable( getActivity(), R.drawable.fragment_workout_abandon_alert ) );
        }

        FontUtils.applyTitleFont(getActivity(), titleView);
        FontUtils.applyTitleFont(getActivity(), continueButton);
        FontUtils.applyTitleFont(getActivity(), dismissButton);
        FontUtils.applyBodyFont(getActivity(), subtitleView);

        // The layout's own buttons are hidden; the subtitle text below serves as the cancel
        // control.
        continueButton.setVisibility( View.GONE );
        dismissButton.setVisibility( View.GONE );

        titleView.setText("Money Club kartın ile bağlanman için seni Migros uygulamasına yönlendiriyoruz");
        subtitleView.setText("İptal");

        subtitleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shouldOpenApp = false;
                getDialog().dismiss();
            }
        } );

        if ( getActivity() != null ) {
            ActivityMain activityMain = (ActivityMain) getActivity();
            Thread timerThread = new Thread() {

                public void run() {
                    try {
                        // Waits 2000 ms before launching; an interrupt lands in the catch block
                        // and skips the launch.
                        sleep(2000);

                        // A tap that arrives after this check no longer stops the launch, since
                        // the flag is read only once.
                        if ( shouldOpenApp ) {
                            if (activityMain != null) {
                                ActivityMain.launchOtherApp(getActivity(), "com.migrosmagazam", "rallenix", "rallenix");
                                getDialog().dismiss();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            timerThread.start();
        }

        return v;
    }
}
