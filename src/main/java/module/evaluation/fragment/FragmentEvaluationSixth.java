/*
 * Shows the final onboarding summary of daily calorie, step and water targets and the wake and
 * sleep hour windows, then submits the goals. onCreate prepares the token header and web service.
 * afterViews starts a user fetch whose callback saves the user, fills the values on the UI thread
 * and sends an update broadcast. On accept, the user's goals are packed into a GoalRequestItem and
 * posted. On success the returned user is saved, the activity refreshes its user info and moves to
 * the timeline, and the progress indicator is hidden by either callback.
 */
package module.evaluation.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import data.IWebServiceQueries;
import data.WebServiceHelper;

import model.Bearer;
import model.User;

import module.nutrition.model.GoalRequestItem;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

import retrofit.RetrofitError;
import retrofit.client.Response;

import tr.com.rallenix.app.ActivityMain;
import tr.com.rallenix.app.R;

import utils.Fonts;

@EFragment(R.layout.fragment_evaluation_sixth)
public class FragmentEvaluationSixth extends FragmentEvaluationBaseService {

    @ViewById(R.id.mainHeaderTextView)
    TextView mainHeaderTextView;

    @ViewById(R.id.caloriesCopyFirst)
    TextView caloriesCopyFirst;

    @ViewById(R.id.caloriesCopySecond)
    TextView caloriesCopySecond;

    @ViewById(R.id.caloriesCopyThird)
    TextView caloriesCopyThird;

    @ViewById(R.id.caloriesValueCopy)
    TextView caloriesValueCopy;

    @ViewById(R.id.caloriesValue)
    TextView caloriesValueTextView;

    @ViewById(R.id.stepsCopyFirst)
    TextView stepsCopyFirst;

    @ViewById(R.id.stepsCopySecond)
    TextView stepsCopySecond;

    @ViewById(R.id.stepsCopyThird)
    TextView stepsCopyThird;

    @ViewById(R.id.stepsValueCopy)
    TextView stepsValueCopy;

    @ViewById(R.id.stepsValue)
    TextView stepsValueTextView;

    @ViewById(R.id.waterCopyFirst)
    TextView waterCopyFirst;

    @ViewById(R.id.waterCopySecond)
    TextView waterCopySecond;

    @ViewById(R.id.waterCopyThird)
    TextView waterCopyThird;

    @ViewById(R.id.waterValueCopy)
    TextView waterValueCopy;

    @ViewById(R.id.waterValue)
    TextView waterValueTextView;

    @ViewById(R.id.wakeUpHourLabel)
    TextView wakeUpHourCopy;

    @ViewById(R.id.sleepHourLabel)
    TextView sleepHourCopy;

    @ViewById(R.id.wakeUpHourTextView)
    TextView wakeUpHourTextView;

    @ViewById(R.id.sleepHourTextView)
    TextView sleepHourTextView;

    /**
     * Both are set in onCreate, which the fragment lifecycle runs before the views exist, so the
     * fetch started from afterViews finds webService ready.
     */
    private IWebServiceQueries webService;
    private String requestHeader;

    @AfterViews
    void afterViews(){
        Fonts.setBookFont(getActivity(), mainHeaderTextView);

        Fonts.setBookFont(getActivity(), caloriesCopyFirst);
        Fonts.setBoldFont(getActivity(), caloriesCopySecond);
        Fonts.setBookFont(getActivity(), caloriesCopyThird);
        Fonts.setBoldFont(getActivity(), caloriesValueCopy);

        Fonts.setBookFont(getActivity(), stepsCopyFirst);
        Fonts.setBoldFont(getActivity(), stepsCopySecond);
        Fonts.setBookFont(getActivity(), stepsCopyThird);
        Fonts.setBoldFont(getActivity(), stepsValueCopy);

        Fonts.setBookFont(getActivity(), waterCopyFirst);
        Fonts.setBoldFont(getActivity(), waterCopySecond);
        Fonts.setBookFont(getActivity(), waterCopyThird);
        Fonts.setBoldFont(getActivity(), waterValueCopy);

        Fonts.setBookFont(getActivity(), wakeUpHourCopy);
        Fonts.setBookFont(getActivity(), sleepHourCopy);

        Fonts.setBookFont(getActivity(), wakeUpHourTextView);
        Fonts.setBookFont(getActivity(), sleepHourTextView);

        if(getActivity() != null) {
            ((ActivityMain) getActivity()).hideNotificationImageView();
        }

        populateView();
    }

    @Click(R.id.acceptEvaluationBuutton)
    void onClickAccept(){
        // Falls back to the saved user when none is held. The namespace prefix is removed from the
        // goal before sending.
        if(user == null){
            user = User.getSavedUser(getActivity());
        }
        GoalRequestItem goalRequestItem = new GoalRequestItem(user.getDailyStepGoal(),
                user.getDailyWaterGoal(),
                user.getSelectedGoal().replace("Rallenix.BL.Entity.", ""),
                user.getWeightGoal(),
                user.getWeightGoalDate(),
                user.getWakeupTime(),
                user.getSleepTime());

        // The hud shown here is hidden in both the success and failure paths of userCallback.
        if(getActivity() != null) {
            ((ActivityMain) getActivity()).showHud();
        }
        webService.setGoal(requestHeader, goalRequestItem, userCallback);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestHeader = "Bearer " + Bearer.getInstance().getBearer();
        webService = WebServiceHelper.getWebService(FragmentEvaluationSixth.this.getActivity());

        if(getActivity() != null) {
            // Screen name and events are recorded only when the activity has a tracker.
            if(((ActivityMain) getActivity()).getTracker()!=null){
                ((ActivityMain) getActivity()).getTracker().setScreenName("Set Goals Completion");
                ((ActivityMain) getActivity()).setTrackerValues();
                ((ActivityMain) getActivity()).trackMixpanelValues("Goal Set Complete");
            }
        }
    }

    @Override
    protected void onUserUpdated() {
        // Repopulating means a fresh server fetch, not just a redraw.
        populateView();
    }

    private void populateView() {
        getUserValues();
    }

    /**
     * Builds a one-hour window with zero padding: 7 gives "07:00 - 08:00", 9 gives "09:00 -
     * 10:00", and 23 gives "23:00 - 24:00", as no wrap is applied.
     */
    private void setHour(TextView targetTextView, int hour) {
        String hourText = "";
        if (hour < 10) {
            hourText += "0" + hour;
        } else {
            hourText += hour;
        }
        hourText += ":00 - ";
        if (hour + 1 < 10) {
            hourText += "0" + (hour + 1);
        } else {
            hourText += (hour + 1);
        }
        hourText += ":00";
        targetTextView.setText(hourText);
    }

    /**
     * Saves the user, then posts the view update to the UI thread. Once the fragment is detached
     * it does neither.
     */
    private void onGetUserValues(final User user) {
        if (getActivity() != null) {
            user.saveUser(getActivity());
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setDailyTargets(user);
                }
            });
        }
    }

    /**
     * The broadcast follows the text updates. Any exception from it, such as with no activity
     * attached, is printed and ignored so the shown values remain.
     */
    private void setDailyTargets(User user){
        caloriesValueTextView.setText(""+user.getDailyCalorieGoal());
        stepsValueTextView.setText(""+user.getDailyStepGoal());
        waterValueTextView.setText(""+user.getDailyWaterGoal());

        setHour(wakeUpHourTextView, user.getWakeupTime());
        setHour(sleepHourTextView, user.getSleepTime());
        try
        {
            BroadcastIntent();
        }
        catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Answers the goal post. On success the returned user replaces the saved one before the
     * activity refreshes its user info and shows the timeline.
     */
    private retrofit.Callback<User> userCallback = new retrofit.Callback<User>() {
        @Override
        public void success(User user, Response response) {
            if (FragmentEvaluationSixth.this.getActivity() != null) {
                ((ActivityMain) FragmentEvaluationSixth.this.getActivity()).hideHud();
                user.saveUser(FragmentEvaluationSixth.this.getActivity());
                FragmentEvaluationSixth.this.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        if(getActivity() != null) {
                            ((ActivityMain)getActivity()).setEvent("Set Goals Completion", "Onboarding", "Screen Changer", "Continue");
                        }
                        ((ActivityMain) getActivity()).updateUserInfoView();
                        ((ActivityMain) getActivity()).showTimelineAfterAssesment();
                    }
                });
            }
        }

        // Only hides the hud; the screen stays, so accept can be pressed again.
        @Override
        public void failure(RetrofitError error) {
            if (FragmentEvaluationSixth.this.getActivity() != null) {
                ((ActivityMain) FragmentEvaluationSixth.this.getActivity()).hideHud();
            }
        }
    };

    /**
     * The action from setAction replaces the one passed to the constructor, so receivers see
     * BROADCAST_UPDATE.
     */
    public void BroadcastIntent(){
        Intent i = new Intent("BroadcastIntent");
        i.setAction("BROADCAST_UPDATE");
        getActivity().sendBroadcast(i);
    }

    /**
     * On failure the saved user is shown instead; with none saved, the value views are left
     * untouched.
     */
    retrofit.Callback<User> userValuesCallback = new retrofit.Callback<User>() {
        @Override
        public void success(User user, Response response) {
            if (FragmentEvaluationSixth.this.getActivity() != null) {
                user.saveUser(FragmentEvaluationSixth.this.getActivity());
            }
            onGetUserValues(user);
        }

        @Override
        public void failure(RetrofitError error) {
            if (FragmentEvaluationSixth.this.getActivity() != null) {
                User savedUser = User.getSavedUser(FragmentEvaluationSixth.this.getActivity());
                if (savedUser != null) {
                    onGetUserValues(savedUser);
                }
            }
        }
    };

    private void getUserValues() {
        // Rebuilt from the current token on each call, replacing the header made in onCreate.
        requestHeader = "Bearer " + Bearer.getInstance().getBearer();
        webService.getUser(requestHeader, userValuesCallback);
    }


}
