/*
 * Third step of the onboarding analysis form: it reads a HealthProfile from the fragment
 * arguments, restores earlier answers into the disease, gym membership and sport checkboxes, and
 * on submit writes the answers back into that profile and posts it to the web service. initView
 * must run after the view fields are bound, since it reads and fills them, and submitForm relies
 * on initView having filled activityCheckBoxes and analysisForm. Disease choices are packed into
 * one int as a bitmask and sports into a list of indices into activityLabelIds, and initView
 * decodes both the same way when restoring. The callback re-enables the next button and, on
 * success, opens the summary fragment after a five second pause.
 */
package tr.com.rallenix.app.fragments.analysis;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import tr.com.rallenix.app.ActivityMain;
import tr.com.rallenix.app.R;
import tr.com.rallenix.app.data.IWebServiceQueries;
import tr.com.rallenix.app.data.WebServiceClient;
import tr.com.rallenix.app.model.BearerStore;
import tr.com.rallenix.app.model.HealthProfile;
import tr.com.rallenix.app.model.AnalysisSummary;
import tr.com.rallenix.app.utils.PopupDialogs;
import tr.com.rallenix.app.utils.FontUtils;
import tr.com.rallenix.app.view.DefaultButton;
import tr.com.rallenix.app.view.DefaultListCheckbox;
import tr.com.rallenix.app.view.ItemClickListener;

public class FragmentAnalysisThird extends Fragment implements ItemClickListener {

    TextView diseasesCopy, gymMembershipCopy, sportCopy;

    DefaultListCheckbox diseasesCheckbox;

    LinearLayout diseasesLayout, sportFirstLayout, sportSecondLayout;

    CheckBox diseaseCheckBox1, diseaseCheckBox2, diseaseCheckBox3, diseaseCheckBox4,diseaseCheckBox5, diseaseCheckBox6,
            diseaseCheckBox7, diseaseCheckBox8, diseaseCheckBox9;

    DefaultListCheckbox gymMembershipCheckbox;

    DefaultButton nextButton;

    /**
     * Filled in initView with one inflated checkbox per entry of activityLabelIds; the array index
     * is the value stored in sportActivities, so the size must match that label array (27).
     */
    private CheckBox[] activityCheckBoxes = new CheckBox[27];

    private IWebServiceQueries webService;
    /**
     * Built once in onCreate as "Bearer " plus the stored id and passed with every analysis
     * request.
     */
    private String authToken;
    /**
     * Set from the fragment arguments in initView; submitForm writes the answers into this same
     * object and sends it.
     */
    private HealthProfile analysisForm;

    /**
     * Requires both yes/no lists to have a choice (current value -1 means nothing picked); if
     * either is empty it shows a popup and sends nothing, otherwise it copies the answers into
     * analysisForm, disables the next button and posts the form, and only rallenixCallback makes
     * the button clickable again.
     */
    void submitForm() {
        boolean first = true;
        if(diseasesCheckbox.getCurrentValue() == -1) {
            // Both lists are checked before deciding, so each unanswered list gets its backgrounds
            // reset, not just the first one found.
            diseasesCheckbox.resetBackgrounds();
            first = false;
        }
        if(gymMembershipCheckbox.getCurrentValue() == -1) {
            gymMembershipCheckbox.resetBackgrounds();
            first = false;
        }

        if(!first) {
            PopupDialogs.showGenericPopup(getActivity().getSupportFragmentManager(), getString(R.string.dialog_doing_wrong_analysis_title), getString(R.string.dialog_doing_wrong_analysis_subtitle), getString(R.string.dialogs_okay_button));
        }

        if(first) {
            // Position 0 is treated as yes; any other chosen position stores false.
            analysisForm.setHasGymMembership(gymMembershipCheckbox.getCurrentValue() == 0);


            if (getActivity() != null) {
                ((ActivityMain) getActivity()).setIntercomAttribute("Gym Membership", gymMembershipCheckbox.getCurrentValue() == 0);
            }

            // each checked disease sets one bit of the stored value
            int diseaseValue = 0;
            // Box n adds 2 to the power n-1: with boxes 1, 3 and 9 checked the value is 1 + 4 +
            // 256 = 261.
            if (diseaseCheckBox1.isChecked()) {
                diseaseValue ++;
            }
            if (diseaseCheckBox2.isChecked()) {
                diseaseValue += 2;
            }
            if (diseaseCheckBox3.isChecked()) {
                diseaseValue += 4;
            }
            if (diseaseCheckBox4.isChecked()) {
                diseaseValue += 8;
            }
            if (diseaseCheckBox5.isChecked()) {
                diseaseValue += 16;
            }
            if (diseaseCheckBox6.isChecked()) {
                diseaseValue += 32;
            }
            if (diseaseCheckBox7.isChecked()) {
                diseaseValue += 64;
            }
            if (diseaseCheckBox8.isChecked()) {
                diseaseValue += 128;
            }
            if (diseaseCheckBox9.isChecked()) {
                diseaseValue += 256;
            }

            // The bitmask is stored only when the list answer is position 0, the same position
            // that shows the disease boxes in onItemClick; otherwise 0 is stored even if boxes are
            // still checked.
            if (diseasesCheckbox.getCurrentValue() == 0) {
                analysisForm.setJointMuscleDiseases(diseaseValue);
            } else {
                analysisForm.setJointMuscleDiseases(0);
            }

            List<Integer> sportActivities = new ArrayList<>();
            // Stores the array index of each checked sport, so values 0 to 26 map to
            // activityLabelIds in order; reordering that array changes the meaning of stored
            // values.
            for (int i = 0; i < activityCheckBoxes.length; i ++) {
                if (activityCheckBoxes[i].isChecked()) {
                    // The tracking event fires once per checked box, not once per submit.
                    if (getActivity() != null) {
                        ((ActivityMain) getActivity()).trackEvent("Onboarding", "Form Input", "Activity Checkboxes");
                    }
                    sportActivities.add(i);
                }
            }
            analysisForm.setSportActivities(sportActivities);

            // If the fragment is detached the request is not sent, although analysisForm has
            // already been updated.
            if (getActivity() != null) {
                ((ActivityMain) getActivity()).trackEvent("Onboarding", "Form Submit", "Continue");
                ((ActivityMain) getActivity()).showProgress();
                // Blocks a second submit while the request is in flight; the callback sets it
                // clickable again on success or failure.
                nextButton.setClickable(false);
                webService.setRallenixAnalysis(authToken, analysisForm, rallenixCallback);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        BearerStore.getInstance();
        authToken = "Bearer " + BearerStore.getBearerId();
        webService = WebServiceClient.createWebService(getActivity());
    }

    /**
     * Called after the views are bound. Without a HealthProfile under "rallenixAnalysisBundle" it
     * navigates back and returns early; otherwise it styles the texts, wires the disease list,
     * builds the sport checkboxes and restores or clears earlier answers.
     */
    void initView() {
        // read the analysis form passed in the fragment arguments
        Bundle bundle = getArguments();

        if(bundle != null) {
            Serializable object = bundle.getSerializable("rallenixAnalysisBundle");

            if(object != null && object instanceof HealthProfile) {
                analysisForm = (HealthProfile) object;
            } else {
                if (getActivity() != null) {
                    ((ActivityMain) getActivity()).onBackPressed();
                    return;
                }
            }

        } else {
            if (getActivity() != null) {
                ((ActivityMain) getActivity()).onBackPressed();
                return;
            }
        }

        FontUtils.applyFont(getActivity(), diseasesCopy);
        FontUtils.applyFont(getActivity(), gymMembershipCopy);
        FontUtils.applyFont(getActivity(), sportCopy);

        FontUtils.applyFont(getActivity(), diseaseCheckBox1);
        FontUtils.applyFont(getActivity(), diseaseCheckBox2);
        FontUtils.applyFont(getActivity(), diseaseCheckBox3);
        FontUtils.applyFont(getActivity(), diseaseCheckBox4);
        FontUtils.applyFont(getActivity(), diseaseCheckBox5);
        FontUtils.applyFont(getActivity(), diseaseCheckBox6);
        FontUtils.applyFont(getActivity(), diseaseCheckBox7);
        FontUtils.applyFont(getActivity(), diseaseCheckBox8);
        FontUtils.applyFont(getActivity(), diseaseCheckBox9);

        diseasesCheckbox.setType("DISAESE");
        gymMembershipCheckbox.setType("GymMember");

        // Only the disease list reports clicks to this fragment, so onItemClick can show or hide
        // the disease boxes.
        diseasesCheckbox.setObserver(this);

        for (int i = 0; i < activityCheckBoxes.length; i++) {
            // Each box is inflated with no parent and then added to one of the two columns below.
            CheckBox box = (CheckBox) getActivity().getLayoutInflater().inflate(R.layout.default_small_checkbox, null);
            FontUtils.applyFont(getActivity(), box);
            box.setText( getResources().getString( activityLabelIds[i] ));
            activityCheckBoxes[i] = box;

            // Indices 0 through 13 (14 boxes) go to the first column and 14 through 26 (13 boxes)
            // to the second.
            if (i <= 13 ) {
                sportFirstLayout.addView(box);
            } else {
                sportSecondLayout.addView(box);
            }
        }

        analysisForm.updateMaximum(3);
        // Earlier answers are restored when the form is marked complete or its maximum after
        // updateMaximum(3) is above 3; otherwise both lists start with no selection.
        if (analysisForm != null && ((analysisForm.getIsAnalysisComplete() != null &&
                analysisForm.getIsAnalysisComplete()) || analysisForm.getMaximum() > 3 ) ) {   // check to see previous values

            int jointDisease = analysisForm.getJointMuscleDiseases();
            // A stored 0 selects position 1 (no) and leaves the disease boxes as inflated.
            if (jointDisease == 0) {
                diseasesCheckbox.setCurrentPosition(1);
            }else {
                diseasesCheckbox.setCurrentPosition(0);
                // Left-padded to nine digits so charAt(8) is bit 0: 261 gives "100000101", so
                // boxes 1, 3 and 9 are checked and the rest cleared.
                String binaryString = Integer.toBinaryString(jointDisease);
                while (binaryString.length() < 9) {
                    binaryString = "0" + binaryString;
                }
                if (binaryString.charAt(8) == '1') {
                    diseaseCheckBox1.setChecked(true);
                } else {
                    diseaseCheckBox1.setChecked(false);
                }
                if (binaryString.charAt(7) == '1') {
                    diseaseCheckBox2.setChecked(true);
                } else {
                    diseaseCheckBox2.setChecked(false);
                }
                if (binaryString.charAt(6) == '1') {
                    diseaseCheckBox3.setChecked(true);
                } else {
                    diseaseCheckBox3.setChecked(false);
                }
                if (binaryString.charAt(5) == '1') {
                    diseaseCheckBox4.setChecked(true);
                } else {
                    diseaseCheckBox4.setChecked(false);
                }
                if (binaryString.charAt(4) == '1') {
                    diseaseCheckBox5.setChecked(true);
                } else {
                    diseaseCheckBox5.setChecked(false);
                }
                if (binaryString.charAt(3) == '1') {
                    diseaseCheckBox6.setChecked(true);
                } else {
                    diseaseCheckBox6.setChecked(false);
                }
                if (binaryString.charAt(2) == '1') {
                    diseaseCheckBox7.setChecked(true);
                } else {
                    diseaseCheckBox7.setChecked(false);
                }
                if (binaryString.charAt(1) == '1') {
                    diseaseCheckBox8.setChecked(true);
                } else {
                    diseaseCheckBox8.setChecked(false);
                }
                if (binaryString.charAt(0) == '1') {
                    diseaseCheckBox9.setChecked(true);
                } else {
                    diseaseCheckBox9.setChecked(false);
                }
            }

            // Mirrors submitForm: true maps to position 0 and false to position 1.
            if(analysisForm.getHasGymMembership()) {
                gymMembershipCheckbox.setCurrentPosition(0);
            }else {
                gymMembershipCheckbox.setCurrentPosition(1);
            }

            // Must run after the loop above, since it checks boxes by index in activityCheckBoxes.
            restoreActivities();

        } else {
            diseasesCheckbox.setCurrentPosition(-1);
            gymMembershipCheckbox.setCurrentPosition(-1);
        }

        if(getActivity() != null) {
            ((ActivityMain) getActivity()).onContentLoaded();
            ((ActivityMain) getActivity()).trackScreen("Analysis 3 - Sports Activities");
        }

    }

    /**
     * Position 0 of the disease list shows the nine disease boxes and any other position hides
     * them; clicks from other views are ignored.
     */
    @Override
    public void onItemClick(View view, int position) {
        if(view == diseasesCheckbox) {
            if(position == 0){
                diseasesLayout.setVisibility(View.VISIBLE);
            } else {
                diseasesLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Receives the result of setRallenixAnalysis and opens the summary screen or unlocks the
     * button.
     */
    Callback<AnalysisSummary> rallenixCallback = new Callback<AnalysisSummary>() {
        @Override
        public void success(final AnalysisSummary serverAnalysisData, Response response) {
            // Nothing happens if the fragment is detached; the progress view and the button are
            // left as they are.
            if (getActivity() != null) {
                // The activity is captured now because the fragment may be detached by the time
                // the delayed code runs; main is still used to hide progress then.
                final Activity activity = getActivity();
                final ActivityMain main = ((ActivityMain) getActivity());
                // wait five seconds before opening the summary screen
                Thread thread = new Thread() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(5000);

                            // The sleep runs on the worker thread, and the view changes and
                            // fragment switch are posted back to the UI thread.
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    nextButton.setClickable(true);

                                    FragmentAnalysisFourth_ fragmentAnalysisFourth = new FragmentAnalysisFourth_();
                                    Bundle fourthBundle = new Bundle();
                                    // Hands the server summary to the next screen under the key
                                    // "RallenixAnalysisSummary".
                                    fourthBundle.putSerializable("RallenixAnalysisSummary", serverAnalysisData);
                                    if (getActivity() != null) {
                                        ((ActivityMain) getActivity()).showFragmentWithTitleRes(fragmentAnalysisFourth, fourthBundle, R.string.fragment_analysis_fifth_action_bar_label);
                                    }

                                    main.hideProgress();

                                }
                            });

                        } catch (Exception e) {
                            // An interrupted sleep ends here, and the summary screen is not shown.
                            e.printStackTrace();
                        }
                    }
                };

                thread.start();
            }
        }

        @Override
        public void failure(RetrofitError error) {
            if (getActivity() != null) {
                ((ActivityMain) getActivity()).hideProgress();
                // Posted to the UI thread so the button change runs there whichever thread
                // delivers the callback.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        nextButton.setClickable(true);
                    }
                });
            }
        }

    };

    /**
     * Label resources for the sport checkboxes; position i labels activityCheckBoxes[i] and is the
     * number stored for that sport, so the order must stay fixed and the count equal to the array
     * size.
     */
    private int[] activityLabelIds = new int[] {
      R.string.fragment_analysis_sports_jogging, R.string.fragment_analysis_sports_brisk_walking,
      R.string.fragment_analysis_sports_swimming, R.string.fragment_analysis_sports_football,
      R.string.fragment_analysis_sports_basketball, R.string.fragment_analysis_sports_tennis,
      R.string.fragment_analysis_sports_skiing, R.string.fragment_analysis_sports_snowboarding,
      R.string.fragment_analysis_sports_table_tennis, R.string.fragment_analysis_sports_yoga,
      R.string.fragment_analysis_sports_pilates, R.string.fragment_analysis_sports_fitness,
      R.string.fragment_analysis_sports_aerobics, R.string.fragment_analysis_sports_zumba,
      R.string.fragment_analysis_sports_dancing, R.string.fragment_analysis_sports_sailing,
      R.string.fragment_analysis_sports_cycling, R.string.fragment_analysis_sports_boxing,
      R.string.fragment_analysis_sports_martial_arts, R.string.fragment_analysis_sports_crossfit,
      R.string.fragment_analysis_sports_other, R.string.fragment_analysis_sports_rowing,
      R.string.fragment_analysis_sports_riding, R.string.fragment_analysis_sports_surfing,
      R.string.fragment_analysis_sports_volleyball, R.string.fragment_analysis_sports_handball,
       R.string.fragment_analysis_sports_windsurfing
    };

    /**
     * Checks each box whose index is in the stored list, and a null list leaves every box
     * unchecked; indices come from submitForm, so each is below 27.
     */
    private void restoreActivities() {
        if ( analysisForm.getSportActivities() != null ) {
            for ( int index : analysisForm.getSportActivities() ) {
                activityCheckBoxes[index].setChecked(true);
            }
        }
    }
}
