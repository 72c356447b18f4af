/*
 * Landing screen for the diet program that leads the user toward a premium purchase. onCreate
 * reads an optional addPersonalProgram argument into hideHeaderVideo and the stored purchase type
 * into programType. The button handler tracks the funnel step and opens the purchase or campaign
 * screen. While the fragment is resumed the bottom bar is shown with tab 2 selected, and the bar
 * is hidden again on stop.
 */
package tr.com.rallenix.app.fragments.settings.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import tr.com.rallenix.app.ActivityMain;
import tr.com.rallenix.app.utils.AppPreferences;

public class FragmentSettingNutrition extends Fragment {

    private int programType = 0;

    // Views are not bound yet in onCreate; the header is hidden once they are
    boolean hideHeaderVideo;

    /**
     * Does nothing when detached. The event name embeds programType, so a purchase type of 2 is
     * tracked as "P2_1_1".
     */
    final void onCreateProgramClicked() {
        if (getActivity() != null) {
            ((ActivityMain) getActivity()).trackEvent("User Interaction - Premium Conversion Funnel", "Premium Step 1","Diet Program - Create Customized Program");
            ((ActivityMain) getActivity()).trackEventName("P" + programType + "_1_1");
            ((ActivityMain) getActivity()).openPurchaseOrCampaign();
        }

    }

    CardView headerVideo;
    VideoView videoViews;
    ImageView videoImage;
    TextView fragmentNutritionProgramPremiumStartTestHeaderCopy, firstRaw, secondRaw, thirdRaw, fourthRaw, fifthRaw, textViewP;

    public FragmentSettingNutrition() {

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A missing bundle or a missing key leaves hideHeaderVideo false, because getBoolean
        // returns false for an absent key.
        Bundle bundle = getArguments();
        if (bundle != null) {
            boolean addPersonalProgram = bundle.getBoolean("addPersonalProgram");

            if (addPersonalProgram) {
                hideHeaderVideo = true;
            }

        }
        // Read once per creation; a purchase made later only shows up in the event name after the
        // fragment is recreated.
        programType = AppPreferences.getInstance().getPurchaseType(getActivity());
    }

    @Override
    public void onStop() {
        if (getActivity() != null)
            ((ActivityMain) getActivity()).hideBottomBar();
        super.onStop();
    }

    @Override
    public void onResume() {
        if (getActivity() != null) {
            ((ActivityMain) getActivity()).showBottomBar();
            ((ActivityMain) getActivity()).selectTab(2);
        }
        super.onResume();
    }

}
