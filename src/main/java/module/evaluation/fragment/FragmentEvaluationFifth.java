/*
 * Lets the user pick a wake-up hour and a bedtime from two spinners, prefilled from the saved
 * user, and sends them with the user's other goals to the web service. afterViews fills both
 * spinners from the Time and SleepTime enums, whose declaration order fixes the spinner positions,
 * then selects the user's stored hours. The accept click runs updateUserValues, which maps the
 * chosen positions back to hours, moves a bedtime that is too close after wake-up, and posts the
 * goal. userCallback then saves the returned user and moves to the sixth evaluation screen, or
 * only hides the progress indicator on failure. The user field is inherited from the base class
 * and shared by all of these steps.
 */
package module.evaluation.fragment;

import android.app.Fragment;
import android.content.res.Resources;
import android.widget.TextView;

import data.IWebServiceQueries;
import data.WebServiceHelper;

import java.util.ArrayList;
import java.util.List;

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

import view.DefaultListSpinner;
import view.DefaultListSpinnerAdapterItem;

/**
 * Gets user wakeup and go sleep hours
 */

@EFragment(R.layout.fragment_evaluation_fifth)
public class FragmentEvaluationFifth extends FragmentEvaluationBaseService {

    @ViewById(R.id.mainHeaderTextView)
    TextView mainHeaderTextView;

    @ViewById(R.id.wakeUpHourLabel)
    TextView wakeUpHourTextView;

    @ViewById(R.id.wakeUpHourSpinner)
    DefaultListSpinner wakeUpHourSpinner;

    @ViewById(R.id.goSleepHourLabel)
    TextView goSleepHourTextView;

    @ViewById(R.id.goSleepHourSpinner)
    DefaultListSpinner goSleepHourSpinner;

    /**
     * Both fields are assigned in updateUserValues just before each goal request is sent.
     */
    private IWebServiceQueries webService;
    private String requestHeader;

    @AfterViews
    void afterViews() {
        Fonts.setBookFont(getActivity(), mainHeaderTextView);
        Fonts.setBookFont(getActivity(), wakeUpHourTextView);
        Fonts.setBookFont(getActivity(), goSleepHourTextView);
        // The screen name is set only when the host activity and its tracker both exist.
        if (getActivity() != null){
            if(((ActivityMain) getActivity()).getTracker() != null ) {
                ((ActivityMain) getActivity()).getTracker().setScreenName("Set Goals 2");
                ((ActivityMain) getActivity()).setTrackerValues();
            }
        }

        wakeUpHourSpinner.setType("WakeUpTime");
        goSleepHourSpinner.setType("SleepTime");

        // The spinners are filled before setCurrentParams runs, because selecting a position needs
        // the items to be in place.
        setWakeUpSpinner();
        setGoSleepSpinner();

        // The inherited user field is loaded from saved storage. If none is saved, the spinners
        // keep their default selection.
        user = User.getSavedUser(getActivity());
        if (user != null){
            setCurrentParams();
        }

        if (getActivity() != null) {
            ((ActivityMain) getActivity()).hideNotificationImageView();
        }
    }

    /**
     * Logs an analytics event when the fragment is attached, then sends the chosen hours. The
     * screen changes only after the service answers, in userCallback.
     */
    @Click(R.id.acceptButton)
    void onClickAccept() {

       if (getActivity() != null){
           ((ActivityMain) getActivity()).setEvent("Set Goals 2", "Onboarding", "Form Submit", "Continue");
       }

        updateUserValues();
    }

    /**
     * Reapplies the spinner selection whenever the base class reports a changed user, with the
     * same null guard as afterViews.
     */
    @Override
    protected void onUserUpdated() {
        if (user != null) {
            setCurrentParams();
        }
    }

    /**
     * Finds each position by walking the enum in declaration order and counting until the service
     * id matches. The count equals the spinner position because the items were added in that
     * order. Defaults are 7 for wake-up and 22 for sleep. Example: wake 7 matches Time.S2, so
     * position 1; sleep 22 matches SleepTime.S1, so position 0. If no constant matches,
     * setSelection is never called and the current selection stays.
     */
    private void setCurrentParams(){
        int defaultValue = 7;
        int preselectedpos = 0;
        if (user.getWakeupTime() != null){
            defaultValue = user.getWakeupTime();
        }

        for (Time element: Time.values()) {
            if (element.getServiceId() == defaultValue) {
                wakeUpHourSpinner.setSelection(preselectedpos);
                break;
            } else {
                preselectedpos++;
            }
        }

        defaultValue = 22;
        preselectedpos = 0;

        if(user.getSleepTime() != null){
            defaultValue = user.getSleepTime();
        }

        SleepTime[] items = SleepTime.values();

        for (SleepTime element: items) {
            if (element.getServiceId() == defaultValue) {
                goSleepHourSpinner.setSelection(preselectedpos);
                break;
            } else {
                preselectedpos++;
            }
        }
    }

    /**
     * Adds one item per Time constant in declaration order, so position n is Time.values()[n].
     * updateUserValues relies on this when reading the selection back.
     */
    private void setWakeUpSpinner(){
        List<DefaultListSpinnerAdapterItem> items = new ArrayList<DefaultListSpinnerAdapterItem>();

        for (Time sport : Time.values()) {

            DefaultListSpinnerAdapterItem sportItem = new DefaultListSpinnerAdapterItem(sport.getName(getResources()));

            items.add(sportItem);
        }

        wakeUpHourSpinner.setItems(items);
    }

    /**
     * Same construction as the wake-up list, so here position n is SleepTime.values()[n] and the
     * list starts at hour 22.
     */
    private void setGoSleepSpinner(){
        List<DefaultListSpinnerAdapterItem> items = new ArrayList<DefaultListSpinnerAdapterItem>();

        for (SleepTime sport : SleepTime.values()) {
            DefaultListSpinnerAdapterItem sportItem = new DefaultListSpinnerAdapterItem(sport.getName(getResources()));

            items.add(sportItem);
        }

        goSleepHourSpinner.setItems(items);
    }

    /**
     * Each constant pairs a label resource with the hour of day (0 to 23) sent to the service. The
     * list runs from 6 through 23 and then wraps to 0 through 5, and that order is the order the
     * spinner shows.
     */
    public enum Time {
        S1(R.string.evaluation_wakeup_time_one,6),
        S2(R.string.evaluation_wakeup_time_two,7),
        S3(R.string.evaluation_wakeup_time_three,8),
        S4(R.string.evaluation_wakeup_time_four,9),
        S5(R.string.evaluation_wakeup_time_five,10),
        S6(R.string.evaluation_wakeup_time_6,11),
        S7(R.string.evaluation_wakeup_time_7,12),
        S8(R.string.evaluation_wakeup_time_8,13),
        S9(R.string.evaluation_wakeup_time_9,14),
        S10(R.string.evaluation_wakeup_time_10,15),
        S11(R.string.evaluation_wakeup_time_11,16),
        S12(R.string.evaluation_wakeup_time_12,17),
        S13(R.string.evaluation_wakeup_time_13,18),
        S14(R.string.evaluation_wakeup_time_14,19),
        S15(R.string.evaluation_wakeup_time_15,20),
        S16(R.string.evaluation_sleep_time_one,21),
        S17(R.string.evaluation_sleep_time_two,22),
        S18(R.string.evaluation_sleep_time_three,23),
        S19(R.string.evaluation_sleep_time_four,0),
        S20(R.string.evaluation_sleep_time_five,1),
        S21(R.string.evaluation_wakeup_time_16,2),
        S22(R.string.evaluation_wakeup_time_17,3),
        S23(R.string.evaluation_wakeup_time_18,4),
        S24(R.string.evaluation_wakeup_time_19,5);

        private int resourceId;
        private int id;

        Time (int resourceId, int id) {
            this.resourceId = resourceId;
            this.id = id;
        }

        public int getServiceId() {
            return this.id;
        }

        public String getName(Resources resources) {
            return resources.getString(resourceId);
        }

        /**
         * Linear search comparing each localized label with the given name. It falls back to S1
         * (hour 6) when nothing matches, so callers cannot tell a miss from a real S1.
         */
        public static Time getSportByName(Resources resources, String name) {
            for (Time item : Time.values()) {
                if (item.getName(resources).equals(name)) {
                    return item;
                }
            }

            return Time.S1;
        }

        /**
         * Any id outside 0 to 23 finds no constant and yields S1, hour 6.
         */
        public static Time getSportByServiceId(int id) {
            for (Time item : Time.values()) {
                if (item.getServiceId() == id) {
                    return item;
                }
            }

            return Time.S1;
        }
    }

    /**
     * Holds the same 24 hours and the same label resource per hour as Time, but starts at 22 and
     * wraps to 21, so the bedtime spinner opens on late evening.
     */
    public enum SleepTime {

        S1(R.string.evaluation_sleep_time_two,22),
        S2(R.string.evaluation_sleep_time_three,23),
        S3(R.string.evaluation_sleep_time_four,0),
        S4(R.string.evaluation_sleep_time_five,1),
        S5(R.string.evaluation_wakeup_time_16,2),
        S6(R.string.evaluation_wakeup_time_17,3),
        S7(R.string.evaluation_wakeup_time_18,4),
        S8(R.string.evaluation_wakeup_time_19,5),
        S9(R.string.evaluation_wakeup_time_one,6),
        S10(R.string.evaluation_wakeup_time_two,7),
        S11(R.string.evaluation_wakeup_time_three,8),
        S12(R.string.evaluation_wakeup_time_four,9),
        S13(R.string.evaluation_wakeup_time_five,10),
        S14(R.string.evaluation_wakeup_time_6,11),
        S15(R.string.evaluation_wakeup_time_7,12),
        S16(R.string.evaluation_wakeup_time_8,13),
        S17(R.string.evaluation_wakeup_time_9,14),
        S18(R.string.evaluation_wakeup_time_10,15),
        S19(R.string.evaluation_wakeup_time_11,16),
        S20(R.string.evaluation_wakeup_time_12,17),
        S21(R.string.evaluation_wakeup_time_13,18),
        S22(R.string.evaluation_wakeup_time_14,19),
        S23(R.string.evaluation_wakeup_time_15,20),
        S24(R.string.evaluation_sleep_time_one,21);

        private int resourceId;
        private int id;

        SleepTime (int resourceId, int id) {
            this.resourceId = resourceId;
            this.id = id;
        }

        public int getServiceId() {
            return this.id;
        }

        public String getName(Resources resources) {
            return resources.getString(resourceId);
        }

        /**
         * Like Time.getSportByName, but the fallback here is S1, hour 22.
         */
        public static SleepTime getSportByName(Resources resources, String name) {
            for (SleepTime item : SleepTime.values()) {
                if (item.getName(resources).equals(name)) {
                    return item;
                }
            }

            return SleepTime.S1;
        }

        public static SleepTime getSportByServiceId(int id) {
            for (SleepTime item : SleepTime.values()) {
                if (item.getServiceId() == id) {
                    return item;
                }
            }

            return SleepTime.S1;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }


    /**
     * Reads the spinner positions and indexes the enum arrays directly, relying on spinner order
     * matching enum order. Returns without sending anything when no user is in memory or in
     * storage. The wake-up hour is stored as chosen, and the bedtime may be adjusted below.
     */
    private void updateUserValues(){

        int spinnerPosition = wakeUpHourSpinner.getSelectedItemPosition();
        if (user == null){
            user = User.getSavedUser(getActivity());
        }
        if (user == null) {
            return;
        }

        user.setWakeupTime(Time.values()[spinnerPosition].getServiceId());

        int wakeTime = Time.values()[spinnerPosition].getServiceId();

        int spinnersleepPosition = goSleepHourSpinner.getSelectedItemPosition();

        int bedTime = SleepTime.values()[spinnersleepPosition].getServiceId();

        // A bed time less than 12 hours after wake up is replaced by wake up + 12 hours
         if (wakeTime == bedTime){
             // The branches test offsets 0, 11, then 1 through 10 hours after wake-up, each
             // wrapped by setHour, and every match stores wake plus 12. Example: with wake 20 and
             // bed 2 the offset is 6, so the stored sleep time becomes setHour(32) = 8.
             user.setSleepTime(setHour(wakeTime + 12));
        } else if (setHour(wakeTime + 11) == bedTime){
            user.setSleepTime(setHour(wakeTime + 12));
        } else if (setHour(wakeTime + 1) == bedTime){
            user.setSleepTime(setHour(wakeTime + 12));
        } else if (setHour(wakeTime + 2) == bedTime){
            user.setSleepTime(setHour(wakeTime + 12));
        } else if (setHour(wakeTime + 3) == bedTime){
            user.setSleepTime(setHour(wakeTime + 12));
        } else if (setHour(wakeTime + 4) == bedTime){
            user.setSleepTime(setHour(wakeTime + 12));
        } else if (setHour(wakeTime + 5) == bedTime){
            user.setSleepTime(setHour(wakeTime + 12));
        } else if (setHour(wakeTime + 6) == bedTime){
            user.setSleepTime(setHour(wakeTime + 12));
        } else if (setHour(wakeTime + 7) == bedTime){
            user.setSleepTime(setHour(wakeTime + 12));
        } else if (setHour(wakeTime + 8) == bedTime){
            user.setSleepTime(setHour(wakeTime + 12));
        } else if (setHour(wakeTime + 9) == bedTime){
            user.setSleepTime(setHour(wakeTime + 12));
        } else if (setHour(wakeTime + 10) == bedTime){
            user.setSleepTime(setHour(wakeTime + 12));
        }else {
             // Offsets of 12 to 23 hours keep the selected bedtime. Example: wake 7 and bed 23 is
             // 16 hours apart, so 23 is stored.
             user.setSleepTime(SleepTime.values()[spinnersleepPosition].getServiceId());
        }

        // The token from the Bearer singleton, prefixed with "Bearer ", is used as the
        // authorization header value.
        requestHeader = "Bearer " + Bearer.getInstance().getBearer();
        webService = WebServiceHelper.getWebService(getActivity());

        // The request carries all of the user's goals, not just the two hours, so the other goals
        // are resent as they stand on the user object. A fixed namespace prefix is stripped from
        // the selected goal before sending.
        GoalRequestItem goal = new GoalRequestItem(user.getDailyStepGoal(),user.getDailyWaterGoal(),
                user.getSelectedGoal().replace("Rallenix.BL.Entity.",""),user.getWeightGoal(),
                user.getWeightGoalDate(),user.getWakeupTime(),user.getSleepTime());

        // The progress indicator shown here is hidden in both callback branches when the activity
        // is still attached.
        if (getActivity() != null) {
            ((ActivityMain) getActivity()).showHud();
        }
        webService.setGoal(requestHeader,goal, userCallback);
    }

    /**
     * Maps 0 to 47 to an hour of day: values below 24 are returned as they are, and 24 to 47 lose
     * 24. Any other value, negative or 48 and up, returns 0. Callers pass wake plus 1 to 12 with
     * wake in 0 to 23, so they pass at most 35. Example: setHour(30) = 6.
     */
    int setHour(int h) {
         int result = 0;

        if (h == 0){
            result =  0;
        } else if (h == 1){
            result =  1;
        } else if (h == 2){
            result =  2;
        } else if (h == 3){
            result = 3;
        } else if (h == 4){
            result = 4;
        } else if (h == 5){
            result = 5;
        } else if (h == 6){
            result = 6;
        } else if (h == 7){
            result = 7;
        } else if (h == 8){
            result = 8;
        } else if (h == 9){
            result = 9;
        } else if (h == 10){
            result = 10;
        } else if (h == 11){
            result = 11;
        } else if (h == 12){
            result = 12;
        } else if (h == 13){
            result = 13;
        } else if (h == 14){
            result = 14;
        } else if (h == 15){
            result = 15;
        } else if (h == 16){
            result = 16;
        } else if (h == 17){
            result = 17;
        } else if (h == 18){
            result = 18;
        } else if (h == 19){
            result = 19;
        } else if (h == 20){
            result = 20;
        } else if (h == 21){
            result = 21;
        } else if (h == 22){
            result = 22;
        } else if (h == 23){
            result = 23;
        } else if (h == 24){
            result = 0;
        } else if (h == 25){
            result = 1;
        } else if (h == 26){
            result = 2;
        } else if (h == 27){
            result = 3;
        } else if(h == 28){
            result = 4;
        } else if (h == 29){
            result = 5;
        } else if (h == 30){
            result = 6;
        } else if (h == 31){
            result = 7;
        } else if (h == 32){
            result = 8;
        } else if (h == 33){
            result = 9;
        } else if (h == 34){
            result = 10;
        } else if (h == 35){
            result = 11;
        } else if (h == 36){
            result = 12;
        } else if (h == 37){
            result = 13;
        } else if (h == 38){
            result = 14;
        } else if (h == 39){
            result = 15;
        } else if (h == 40){
            result = 16;
        } else if (h == 41){
            result = 17;
        } else if (h == 42){
            result = 18;
        } else if (h == 43){
            result = 19;
        } else if (h == 44){
            result = 20;
        } else if (h == 45){
            result = 21;
        } else if (h == 46){
            result = 22;
        } else if (h == 47){
            result = 23;
        }

        return  result;
    }

    /**
     * On success the user returned by the server (the parameter shadows the field) is saved to
     * storage and the screen is replaced by the sixth evaluation fragment. Nothing happens if the
     * fragment is no longer attached.
     */
    private retrofit.Callback<User> userCallback = new retrofit.Callback<User>() {
        @Override
        public void success(User user, Response response) {
            if (getActivity() != null) {
                ((ActivityMain) getActivity()).hideHud();
                user.saveUser(getActivity());
                // The screen switch is posted to the UI thread, and getActivity() is read again
                // when the runnable executes.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Fragment evaluationFragment = new FragmentEvaluationSixth_();
                        ((ActivityMain) getActivity()).switchContent(evaluationFragment, null, true, R.string.fragment_evaluation_sixth_action_bar);
                    }

                });

            }

        }

        // On failure only the indicator is hidden. The user field already holds the new hours in
        // memory, and the screen stays so accept can be pressed again.
        @Override
        public void failure(RetrofitError retrofitError) {
            if (getActivity() != null) {
                ((ActivityMain) getActivity()).hideHud();
            }
        }
    };
}
