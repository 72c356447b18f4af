/*
 * Second onboarding step's logic: it reads the workout-count spinner and the body-type radio group
 * into the assessment taken from the fragment arguments, sends it through the web service, and on
 * success opens the third step after a five-second pause. The view fields are not assigned here.
 * The subclass FragmentEvaluationSecond_ fills them once the layout exists, so
 * customSeekBarNextButton can only run after that. onCreate prepares the assessment, the service
 * and the bearer header that the submit path uses. assessmentCallback then turns the button back
 * on and hides the progress that the submit turned on.
 */
package tr.com.rallenix.app.fragments.evaluation;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import tr.com.rallenix.app.ActivityMain;
import tr.com.rallenix.app.R;
import tr.com.rallenix.app.data.IWebServiceQueries;
import tr.com.rallenix.app.data.WebServiceClient;
import tr.com.rallenix.app.model.BearerStore;
import tr.com.rallenix.app.model.UserProfile;
import tr.com.rallenix.app.model.UserProfile2;
import tr.com.rallenix.app.view.DefaultButton;
import tr.com.rallenix.app.view.DefaultListSpinner;

/**
 * Second onboarding step. It collects the weekly workout count and body type into the Assessment
 * (a UserProfile2) passed in the arguments, sends it, and then opens the third step.
 */
public class FragmentEvaluationSecond extends Fragment {

    TextView firstQuestionCopy;
    TextView secondQuestionCopy;

    RadioGroup secondQuestionGroup;
    RadioButton firstRadioButton;
    RadioButton secondRadioButton;
    RadioButton thirdRadioButton;
    RadioButton fourthRadioButton;

    DefaultButton nextButton;

    DefaultListSpinner firstQuestionSpinner;

    /**
     * Copied from the "isProfile" argument in onCreate and passed on unchanged into the third
     * step's arguments.
     */
    boolean isProfile = false;

    /**
     * Taken from the "FragmentEvaluationAssessment" argument in onCreate; customSeekBarNextButton
     * writes into this same object before sending it, so values from an earlier submit stay in it.
     */
    private UserProfile2 assessment;

    private IWebServiceQueries webService;
    /**
     * Built once in onCreate and never reassigned here, so a bearer id stored later is not picked
     * up by this fragment.
     */
    private String authToken;

    /**
     * Both paths check getActivity() first, because the reply can arrive after the fragment is
     * detached; both make nextButton clickable again, since the submit disabled it.
     */
    private Callback<UserProfile> assessmentCallback = new Callback<UserProfile>() {
        @Override
        public void success(final UserProfile userProfile, Response response) {
            if (getActivity() != null) {

                final Activity activity = getActivity();
                // Captured before the thread starts, so hideProgress can still be reached through
                // it even if the fragment detaches during the pause.
                final ActivityMain main = (ActivityMain) activity;
                // Waits five seconds before moving on to the next step
                new Thread() {
                    @Override
                    public void run() {
                        try {
                            sleep(5000);
                            // The sleep runs on a worker thread; the fragment and view changes are
                            // posted back to the UI thread, because Android views must not be
                            // touched from another thread.
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Checked again after the pause: if the fragment has been
                                    // detached, the third step is not shown, but the button and
                                    // progress are still reset below.
                                    if (getActivity() != null) {
                                        getActivity().runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                FragmentEvaluationThird fragment = new FragmentEvaluationThird_();
                                                Bundle b = new Bundle();
                                                // The profile returned by the server, not the
                                                // submitted assessment, is what the third step
                                                // receives.
                                                b.putSerializable("FragmentEvaluationUser", userProfile);
                                                b.putBoolean("isProfile", isProfile);

                                                ((ActivityMain) getActivity()).showFragmentWithTitleRes(fragment, b, R.string.fragment_evaluation_third_action_bar);
                                            }
                                        });
                                    }
                                    nextButton.setClickable(true);
                                    main.hideProgress();
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }.start();
            }
        }

        @Override
        public void failure(RetrofitError error) {

            // Only the UI is reset on failure; the assessment keeps the values just written, so
            // tapping again resends them.
            if (getActivity() != null) {
                ((ActivityMain) getActivity()).hideProgress();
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
     * Click handler for the next button. The spinner position is stored directly as the weekly
     * count, so position 0 ("none") gives 0 and position 7 gives 7 days.
     */
    final void customSeekBarNextButton() {
        assessment.setWeeklyWorkoutCount(firstQuestionSpinner.getSelectedItemPosition());

        if (getActivity() != null) {
            ((ActivityMain) getActivity()).trackEvent("Onboarding", "Form Input", "Body Type");
        }

        // Maps the checked button to body type 0 to 3; if the checked id matches none of the four
        // cases, the body type keeps its previous value.
        switch (secondQuestionGroup.getCheckedRadioButtonId()) {
            case R.id.secondQuestionFirstRadioButton:
                assessment.setBodyType(0);
                break;
            case R.id.secondQuestionSecondRadioButton:
                assessment.setBodyType(1);
                break;
            case R.id.secondQuestionThirdRadioButton:
                assessment.setBodyType(2);
                break;
            case R.id.secondQuestionFourthRadioButton:
                assessment.setBodyType(3);
                break;
        }

        if (getActivity() != null) {
            ((ActivityMain) getActivity()).trackEvent("Onboarding", "Form Submit", "Continue");
            // Turned off before the request so repeated taps cannot send the assessment twice;
            // assessmentCallback turns it back on.
            nextButton.setClickable(false);
            ((ActivityMain) getActivity()).showProgress();

            ((ActivityMain) getActivity()).dispatchActivityEvent(assessment);

            // When no activity is attached, the answers are still written into the assessment
            // above, but nothing is sent.
            webService.setAssessment(authToken, assessment, assessmentCallback);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments must exist and hold a UserProfile2 under this key, otherwise the cast or
        // the later writes in customSeekBarNextButton fail.
        assessment = (UserProfile2) getArguments().getSerializable("FragmentEvaluationAssessment");
        isProfile = getArguments().getBoolean("isProfile");
        webService = WebServiceClient.createWebService(getActivity());
        BearerStore.getInstance();
        // Java string concatenation turns a null id into "Bearer null".
        authToken = "Bearer " + BearerStore.getBearerId();
    }
}
