/*
 * Goal-summary step: it loads the user from the server, shows the daily calorie, step and water
 * goals and the wake-up and sleep hours, and on accept sends the goals back. onCreate builds the
 * web service and bearer header and reads profileMode from the arguments. setupViews runs once the
 * views are bound, styles the text and calls loadUser, and onProfileLoaded calls loadUser too.
 * userCallback saves the fetched user and fills the value views. submitGoal builds a GoalRequest
 * from the inherited profile and hands the reply to GoalSetCallback, which reads profileMode.
 */
package tr.com.rallenix.app.fragments.evaluation;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import tr.com.rallenix.app.ActivityMain;
import tr.com.rallenix.app.data.IWebServiceQueries;
import tr.com.rallenix.app.data.WebServiceClient;
import tr.com.rallenix.app.model.BearerStore;
import tr.com.rallenix.app.model.GoalRequest;
import tr.com.rallenix.app.model.UserProfile;
import tr.com.rallenix.app.utils.FontUtils;

public class FragmentEvaluationSixth extends FragmentEvaluationBaseService {

    TextView mainHeader;

    TextView caloriesFirstCopy;
    TextView caloriesSecondCopy;
    TextView caloriesThirdCopy;

    TextView caloriesValue;
    TextView caloriesValueCopy;

    TextView stepsFirstCopy;
    TextView stepsSecondCopy;
    TextView stepsThirdCopy;

    TextView stepsValue;
    TextView stepsValueCopy;

    TextView waterFirstCopy;
    TextView waterSecondCopy;
    TextView waterThirdCopy;

    TextView waterValue;
    TextView waterValueCopy;

    TextView wakeUpHourLabel;
    TextView sleepHourLabel;

    TextView wakeUpHourValue;
    TextView sleepHourValue;

    /**
     * Stays true when the fragment has no arguments; otherwise it is taken from "isProfile".
     * GoalSetCallback passes it to setUiFlag after a successful save.
     */
    boolean profileMode = true;

    @Override
    protected final void onProfileLoaded() {
        // Refetches the user through the same path setupViews uses, so the shown values follow the
        // server copy.
        loadUser();
    }

    /**
     * Needs every view field bound and webService created, so it must run after onCreate; the
     * loadUser call at its end uses webService.
     */
    final void setupViews() {

        FontUtils.applyPrimaryFont(getActivity(), mainHeader);
        FontUtils.applyPrimaryFont(getActivity(), caloriesFirstCopy);
        FontUtils.applySecondaryFont(getActivity(), caloriesSecondCopy);
        FontUtils.applyPrimaryFont(getActivity(), caloriesThirdCopy);
        FontUtils.applySecondaryFont(getActivity(), caloriesValueCopy);
        FontUtils.applyPrimaryFont(getActivity(), stepsFirstCopy);
        FontUtils.applySecondaryFont(getActivity(), stepsSecondCopy);
        FontUtils.applyPrimaryFont(getActivity(), stepsThirdCopy);
        FontUtils.applySecondaryFont(getActivity(), stepsValueCopy);
        FontUtils.applyPrimaryFont(getActivity(), waterFirstCopy);
        FontUtils.applySecondaryFont(getActivity(), waterSecondCopy);
        FontUtils.applyPrimaryFont(getActivity(), waterThirdCopy);
        FontUtils.applySecondaryFont(getActivity(), waterValueCopy);
        FontUtils.applyPrimaryFont(getActivity(), wakeUpHourLabel);
        FontUtils.applyPrimaryFont(getActivity(), sleepHourLabel);
        FontUtils.applyPrimaryFont(getActivity(), wakeUpHourValue);
        FontUtils.applyPrimaryFont(getActivity(), sleepHourValue);

        if (getActivity() != null) {
            ((ActivityMain) getActivity()).hideNotification();
        }

        loadUser();
    }
    private IWebServiceQueries webService;
    private String authToken;

    /**
     * Given this fragment so that, when the reply arrives, it can reach the activity and read
     * profileMode.
     */
    private Callback<UserProfile> goalCallback = new GoalSetCallback(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        BearerStore.getInstance();
        authToken = "Bearer " + BearerStore.getBearerId();
        webService = WebServiceClient.createWebService(getActivity());

        if (getArguments() != null) {
            profileMode = getArguments().getBoolean("isProfile");
        }

        if (getActivity() != null) {
            ((ActivityMain) getActivity()).trackScreen("Set Goals Completion");
            ((ActivityMain) getActivity()).trackEventName("Goal Set Complete");
        }
    }

    /**
     * Falls back to the saved user when the profile is not set, and does nothing if neither
     * exists. The selected goal must be non-null. Its "Rallenix.BL.Entity." prefix is stripped
     * before sending.
     */
    final void submitGoal() {
        if (profile == null) profile = UserProfile.loadSavedUser(getActivity());
        if (profile != null) {
            // Goal values are taken from the profile as they are; only the goal name is changed,
            // for example "Rallenix.BL.Entity.X" becomes "X".
            GoalRequest request = new GoalRequest(profile.getDailyStepGoal(),
                    profile.getDailyWaterGoal(), profile.getSelectedGoal().replace("Rallenix.BL.Entity.", ""),
                    profile.getWeightGoal(), profile.getWeightGoalDate(), profile.getWakeupTime(),
                    profile.getSleepTime());
            if (getActivity() != null) {
                ((ActivityMain) getActivity()).showProgress();
            }
            // The progress shown above is hidden by GoalSetCallback on both success and failure.
            webService.setGoal(authToken, request, goalCallback);
        }
    }

    /**
     * Fills the summary from the fetched user. The user is saved before refreshUserInfo is called
     * and before the views are updated.
     */
    Callback<UserProfile> userCallback = new Callback<UserProfile>() {
        @Override
        public void success(final UserProfile userProfile, Response response) {
            if (getActivity() != null) {
                userProfile.saveUser(getActivity());
            }
            if (getActivity() != null) {
                userProfile.saveUser(getActivity());
                ((ActivityMain) getActivity()).refreshUserInfo();

                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Concatenating with "" turns the numeric goals into text.
                        caloriesValue.setText("" + userProfile.getDailyCalorieGoal());
                        stepsValue.setText("" + userProfile.getDailyStepGoal());
                        waterValue.setText("" + userProfile.getDailyWaterGoal());

                        setHourRange(wakeUpHourValue, userProfile.getWakeupTime());
                        setHourRange(sleepHourValue, userProfile.getSleepTime());

                        try {
                            // setAction replaces the action given to the constructor, so the
                            // broadcast carries BROADCAST_UPDATE. An exception is only printed,
                            // and the values already set stay shown.
                            Intent i = new Intent("BroadcastIntent");
                            i.setAction("BROADCAST_UPDATE");
                            getActivity().sendBroadcast(i);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }

        // A failed fetch changes nothing, so the views keep whatever they last showed.
        @Override
        public void failure(RetrofitError error) {
        }
    };


    /**
     * Builds the header again on each call, so a bearer id stored after onCreate is used. It also
     * updates the shared authToken that submitGoal sends.
     */
    private void loadUser() {
        BearerStore.getInstance();
        authToken = "Bearer " + BearerStore.getBearerId();
        webService.getUser(authToken, userCallback);
    }

    /**
     * Formats a one-hour window with two-digit hours: 7 gives "07:00-08:00", 9 gives
     * "09:00-10:00", and 23 gives "23:00-24:00", since the end hour is startingHour plus one
     * without wrapping.
     */
    static void setHourRange(TextView label, int startingHour) {
        String value = "";
        if (startingHour < 10) {
            value += "0" + startingHour;
        } else {
            value += String.valueOf(startingHour);
        }

        value += ":00-";


        if (startingHour + 1 < 10) {
            value += "0" + (startingHour + 1);
        } else {
            value += (startingHour + 1);
        }

        value += ":00";

        label.setText(value);
    }


}
