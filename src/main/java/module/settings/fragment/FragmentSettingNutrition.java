/*
 * Shows the diet program landing screen: it sets the fonts of the text rows, hides the main
 * activity's icons and plays a looping video from the app's raw resources. The create button logs
 * an analytics event and switches the main fragment to the purchase screen. Activity-dependent
 * work runs only while getActivity() is not null.
 */
package module.settings.fragment;

import android.app.Fragment;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import com.newrelic.agent.android.background.ApplicationStateMonitor;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

import tr.com.rallenix.app.ActivityMain;
import tr.com.rallenix.app.R;

import utils.Fonts;

@EFragment(R.layout.fragment_settings_nutrition_habit)
public class FragmentSettingNutrition extends Fragment {
    @ViewById(R.id.firstRaw)
    TextView firstRaw;

    @ViewById(R.id.textViewP)
    TextView textViewP;

    @ViewById(R.id.secondRaw)
    TextView secondRaw;

    @ViewById(R.id.thirdRaw)
    TextView thirdRaw;

    @ViewById(R.id.fourthRaw)
    TextView fourthRaw;

    @ViewById(R.id.fifthRaw)
    TextView fifthRaw;

    @ViewById(R.id.videoViews)
    VideoView videoViews;

    @AfterViews
    public void afterView(){
        Fonts.setBoldFont(getActivity(), firstRaw);
        Fonts.setBoldFont(getActivity(), secondRaw);
        Fonts.setBookFont(getActivity(), thirdRaw);
        Fonts.setBookFont(getActivity(), fourthRaw);
        Fonts.setBookFont(getActivity(), fifthRaw);
        Fonts.setBoldFont(getActivity(), textViewP);
        // The font calls above run without this check; only the icon, URI and video setup is
        // guarded.
        if (getActivity() != null){
            ((ActivityMain)getActivity()).hideNotificationImageView();
            getActivity().findViewById(R.id.logoutImageView).setVisibility(View.GONE);

            // Looping background video from the app's raw resources
            Uri uri = Uri.parse("android.resource://"+getActivity().getPackageName()+"/"+R.raw.diet_program_new_800k);
            videoViews.setVideoURI(uri);

            // Playback waits until the media is prepared. Looping is set on the MediaPlayer passed
            // in, so the video restarts at its end.
            videoViews.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    videoViews.start();
                    mp.setLooping(true);
                }
            });
        }
    }

    /**
     * The event is logged before the switch, and both happen only while the fragment is attached.
     */
    @Click(R.id.createProgramBtn)
    void createPersonalProgram(){
        if (getActivity() != null){
            ((ActivityMain)getActivity()).setEvent("Diet Program Landing", "User Interaction - Premium Conversion Funnel", "Premium Step 1" , "Diet Program - Create Customized Program" );
            ((ActivityMain) getActivity()).switchMainFragmentToPurchase(false, true);
        }
    }

    /**
     * Reports start and stop to the New Relic ApplicationStateMonitor as activity lifecycle
     * events.
     */
    @Override
    public void onStart() {
        super.onStart();
        ApplicationStateMonitor.getInstance().activityStarted();
    }

    @Override
    public void onStop() {
        super.onStop();
        ApplicationStateMonitor.getInstance().activityStopped();
    }
}
