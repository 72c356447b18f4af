/*
 * Lets the user pick a wake-up hour and a bed hour from two spinners, sends both hours to the web
 * service, and on success saves the user locally and moves on to the next assessment screen.
 * afterViews loads the saved user, fills each spinner from its enum in declaration order, then
 * preselects the saved hours. onClickAccept maps the selected spinner positions back to enum
 * constants by index, so spinner order and enum order must stay in step. The user field is shared
 * by the setup code, the click handler and updateCallback, which saves whatever onClickAccept
 * wrote into it. Hours are whole numbers from 0 to 23.
 */
package module.nutrition.fragment;

import android.app.Fragment;
import android.content.res.Resources;
import android.widget.TextView;

import com.newrelic.agent.android.api.v2.TraceFieldInterface;
import com.newrelic.agent.android.background.ApplicationStateMonitor;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.tracing.Trace;

import data.IWebServiceQueries;
import data.WebServiceHelper;

import java.util.ArrayList;
import java.util.List;

import model.Bearer;
import model.User;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import tr.com.rallenix.app.ActivityMain;
import tr.com.rallenix.app.R;

import utils.FitwellPopupDialogManager;
import utils.Fonts;
import utils.Utils;

import view.DefaultListSpinner;
import view.DefaultListSpinnerAdapterItem;

@Instrumented
@EFragment(R.layout.fragment_nutrition_program_premium_test_first_change_hours)
public class FragmentNutritionProgramPremiumTestFirstChooseHours extends Fragment implements TraceFieldInterface{

    @ViewById(R.id.wakeUpHourLabel)
    TextView wakeUpHourTextView;
    @ViewById(R.id.goSleepHourLabel)
    TextView goSleepHourTextView;

    @ViewById(R.id.wakeUpHourSpinner)
    DefaultListSpinner wakeUpHourSpinner;
    @ViewById(R.id.goSleepHourSpinner)
    DefaultListSpinner goSleepHourSpinner;

    /**
     * This is the saved user, or null when none is stored; onClickAccept creates a fresh one in
     * that case, and updateCallback saves it.
     */
    User user;
    private IWebServiceQueries webService;
    /**
     * This header is built on each accept from the current bearer token and is used only for the
     * setuserHours call.
     */
    private String requestHeader;

    @AfterViews
    void afterViews() {
        user = User.getSavedUser(getActivity());
        webService = WebServiceHelper.getWebService(getActivity());

        Fonts.setBookFont(getActivity(), wakeUpHourTextView);
        Fonts.setBookFont(getActivity(), goSleepHourTextView);

        if (getActivity() != null) {
            ((ActivityMain) getActivity()).hideNotificationImageView();
        }

        // The screen name is reported only when the host activity exposes a tracker.
        if (getActivity() != null && ((ActivityMain)getActivity()).getTracker()
            != null) {
            ((ActivityMain)getActivity()).getTracker()
                .setScreenName("Diet Assessment 1 - Waking Up Sleeping Times");
            ((ActivityMain)getActivity()).setTrackerValues();
        }

        // Both spinners must be filled before setCurrentParams selects positions in them.
        setWakeUpSpinner();
        setGoSleepSpinner();

        // With no saved user the spinners keep their default first entries.
        if (user != null) {
            setCurrentParams();
        }

    }

    @Click(R.id.btnUpdateSleepPlan)
    void onClickAccept() {
        // When offline, the user is left untouched and only the no-internet popup appears.
        if (Utils.isInternetConnection(getActivity())) {
            if (user == null) {
                user = new User();
            }

            // New user sleep plans
            int spinnerPosition = wakeUpHourSpinner.getSelectedItemPosition();
            // The spinner position indexes Time.values() directly because setWakeUpSpinner added
            // its items in that same order.
            user.setWakeupTime(FragmentNutritionProgramPremiumTestFirstChooseHours.Time.values()[spinnerPosition]
                .getServiceId());

            // The same wake hour is read again as a plain int for the comparisons below.
            int wakeTime = FragmentNutritionProgramPremiumTestFirstChooseHours.Time.values()[spinnerPosition]
                .getServiceId();
            // This position indexes SleepTime.values(), matching the order used by
            // setGoSleepSpinner.
            int spinnersleepPosition = goSleepHourSpinner.getSelectedItemPosition();
            int bedTime = SleepTime.values()[spinnersleepPosition].getServiceId();

            // A bed time less than 12 hours after waking up is pushed to 12 hours after waking up
            if(wakeTime ==  bedTime) {
                user.setSleepTime(setHour(wakeTime + 12));
            } else if (setHour(wakeTime + 11 ) == bedTime) {
                user.setSleepTime(setHour(wakeTime + 12));
            } else if(setHour(wakeTime + 1) == bedTime ) {
                user.setSleepTime(setHour(wakeTime + 12));
            } else if(setHour(wakeTime + 2) == bedTime ) {
                user.setSleepTime(setHour(wakeTime + 12));
            } else if(setHour(wakeTime + 3) == bedTime ) {
                user.setSleepTime(setHour(wakeTime + 12));
            } else if(setHour(wakeTime + 4) == bedTime ) {
                user.setSleepTime(setHour(wakeTime + 12));
            } else if(setHour(wakeTime + 5) == bedTime ) {
                user.setSleepTime(setHour(wakeTime + 12));
            } else if(setHour(wakeTime + 6) == bedTime ) {
                user.setSleepTime(setHour(wakeTime + 12));
            } else if(setHour(wakeTime + 7) == bedTime ) {
                user.setSleepTime(setHour(wakeTime + 12));
            } else if(setHour(wakeTime + 8) == bedTime ) {
                user.setSleepTime(setHour(wakeTime + 12));
            } else if(setHour(wakeTime + 9) == bedTime) {
                user.setSleepTime(setHour(wakeTime + 12));
            } else if(setHour(wakeTime + 10) == bedTime) {
                user.setSleepTime(setHour(wakeTime + 12));
            } else {
                // Here the selected hour is at least 12 hours after waking, so it is stored
                // unchanged.
                user.setSleepTime(SleepTime.values()[spinnersleepPosition].getServiceId());
            }
            // The token is read each time the button is pressed, not cached at setup.
            requestHeader = "Bearer " + Bearer.getInstance().getBearer();

            // The stored sleep time is sent, so a pushed bed time reaches the server rather than
            // the spinner's value.
            webService.setuserHours(requestHeader,user.getSleepTime(), user.getWakeupTime(), updateCallback);

            ((ActivityMain) getActivity()).showHud();
        } else {
            FitwellPopupDialogManager.showPopupNoInternet(getActivity());
        }
    }

    /**
     * This runs when setuserHours completes. The user is written to local storage only on success,
     * so a failed request leaves the stored copy unchanged even though the in-memory user already
     * holds the new hours.
     */
    Callback<Object> updateCallback = new Callback<Object>() {
        @Override
        public void success(Object objectResponse, Response response) {
            // A detached fragment has no activity, so the result is dropped and nothing is saved.
            if (getActivity() != null) {
                user.saveUser(getActivity());

                // Replacing the screen with the assessment fragment and hiding the progress
                // indicator both happen on the UI thread.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Fragment evaluationFragment = new FragmentNutritionProgramPremiumTestFirst_();

                        ((ActivityMain)getActivity()).replaceContent(evaluationFragment, null,
                            true, R.string.fragment_nt_habits_two_action_bar);

                        ((ActivityMain) getActivity()).hideHud();
                    }
                });
            }
        }

        @Override
        public void failure(RetrofitError error) {
            // On failure the progress indicator is hidden and the user stays on this screen with
            // no message.
            if (getActivity() != null) {
                ((ActivityMain) getActivity()).hideHud();
            }
        }
    };

    /**
     * Moves each spinner to the entry whose service id equals the user's hour, defaulting to 7 for
     * waking and 22 for sleeping when unset. For example, 7 is index 1 in Time and 22 is index 0
     * in SleepTime. If no entry matches, the spinner's selection is left as it was.
     */
    private void setCurrentParams() {
        int wakeupTime;

        if (user.getWakeupTime() != null) {
            wakeupTime = user.getWakeupTime();
        } else {
            wakeupTime = 7;
        }

        int i = 0;
        for (FragmentNutritionProgramPremiumTestFirstChooseHours.Time goal : FragmentNutritionProgramPremiumTestFirstChooseHours.Time
                .values()) {
            if (goal.getServiceId() == wakeupTime) {
                wakeUpHourSpinner.setSelection(i);
                break;
            }
            i++;
        }

        int goSleepTime;

        if (user.getSleepTime() != null) {
            goSleepTime = user.getSleepTime();
        } else {
            goSleepTime = 22;
        }

        int j = 0;
        for (SleepTime goal : SleepTime.values()) {
            if (goal.getServiceId() == goSleepTime) {
                goSleepHourSpinner.setSelection(j);
                break;
            }
            j++;
        }
    }

    /**
     * Labels come from string resources in Time declaration order, which is the index order
     * onClickAccept relies on.
     */
    private void setWakeUpSpinner() {
        List<DefaultListSpinnerAdapterItem> items = new ArrayList<DefaultListSpinnerAdapterItem>();
        for (FragmentNutritionProgramPremiumTestFirstChooseHours.Time sport : FragmentNutritionProgramPremiumTestFirstChooseHours.Time
                .values()) {
            DefaultListSpinnerAdapterItem sportItem = new DefaultListSpinnerAdapterItem(sport.getName(getResources()));
            items.add(sportItem);
        }
        this.wakeUpHourSpinner.setItems(items);
    }

    /**
     * The bed-hour list is built the same way, in SleepTime order starting at hour 22.
     */
    private void setGoSleepSpinner() {
        List<DefaultListSpinnerAdapterItem> items = new ArrayList<DefaultListSpinnerAdapterItem>();
        for (SleepTime sport : SleepTime.values()) {
            DefaultListSpinnerAdapterItem sportItem = new DefaultListSpinnerAdapterItem(sport.getName(getResources()));
            items.add(sportItem);
        }
        this.goSleepHourSpinner.setItems(items);
    }

    /**
     * These are the bed-hour choices: 24 entries covering each hour from 0 to 23 exactly once,
     * listed from 22 round to 21. The id is the hour sent to the service and the resource id is
     * the label, and labels are shared with Time entries of the same hour.
     */
    public enum SleepTime {
        S1(R.string.evaluation_sleep_time_two, 22),
        S2(R.string.evaluation_sleep_time_three, 23),
        S3(R.string.evaluation_sleep_time_four, 0),
        S4(R.string.evaluation_sleep_time_five, 1),
        S5(R.string.evaluation_wakeup_time_16, 2),
        S6(R.string.evaluation_wakeup_time_17, 3),
        S7(R.string.evaluation_wakeup_time_18, 4),
        S8(R.string.evaluation_wakeup_time_19, 5),
        S9(R.string.evaluation_wakeup_time_one, 6),
        S10(R.string.evaluation_wakeup_time_two, 7),
        S11(R.string.evaluation_wakeup_time_three, 8),
        S12(R.string.evaluation_wakeup_time_four, 9),
        S13(R.string.evaluation_wakeup_time_five, 10),
        S14(R.string.evaluation_wakeup_time_6, 11),
        S15(R.string.evaluation_wakeup_time_7, 12),
        S16(R.string.evaluation_wakeup_time_8, 13),
        S17(R.string.evaluation_wakeup_time_9, 14),
        S18(R.string.evaluation_wakeup_time_10, 15),
        S19(R.string.evaluation_wakeup_time_11, 16),
        S20(R.string.evaluation_wakeup_time_12, 17),
        S21(R.string.evaluation_wakeup_time_13, 18),
        S22(R.string.evaluation_wakeup_time_14, 19),
        S23(R.string.evaluation_wakeup_time_15, 20),
        S24(R.string.evaluation_sleep_time_one, 21);

        private int resourceId;
        private int id;

        SleepTime(int resourceId, int id) {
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
         * This matches against the localized label, so the result depends on the current locale;
         * it falls back to S1 (hour 22) when nothing matches.
         */
        public static SleepTime getSportByName(Resources resources, String name) {
            for (SleepTime sport : SleepTime.values()) {
                if (sport.getName(resources)
                        .equals(name)) {
                    return sport;
                }
            }

            return SleepTime.S1;
        }

        /**
         * This falls back to S1 (hour 22) for ids outside 0 to 23.
         */
        public static SleepTime getSportByServiceId(int id) {
            for (SleepTime sport : SleepTime.values()) {
                if (sport.getServiceId() == id) {
                    return sport;
                }
            }

            return SleepTime.S1;
        }
    }

    /**
     * These are the wake-hour choices: 24 entries covering each hour from 0 to 23 exactly once,
     * listed from 6 round to 5; an entry's position in this order is its wake spinner position.
     */
    public enum Time {
        S1(R.string.evaluation_wakeup_time_one, 6),
        S2(R.string.evaluation_wakeup_time_two, 7),
        S3(R.string.evaluation_wakeup_time_three, 8),
        S4(R.string.evaluation_wakeup_time_four, 9),
        S5(R.string.evaluation_wakeup_time_five, 10),
        S6(R.string.evaluation_wakeup_time_6, 11),
        S7(R.string.evaluation_wakeup_time_7, 12),
        S8(R.string.evaluation_wakeup_time_8, 13),
        S9(R.string.evaluation_wakeup_time_9, 14),
        S10(R.string.evaluation_wakeup_time_10, 15),
        S11(R.string.evaluation_wakeup_time_11, 16),
        S12(R.string.evaluation_wakeup_time_12, 17),
        S13(R.string.evaluation_wakeup_time_13, 18),
        S14(R.string.evaluation_wakeup_time_14, 19),
        S15(R.string.evaluation_wakeup_time_15, 20),
        S16(R.string.evaluation_sleep_time_one, 21),
        S17(R.string.evaluation_sleep_time_two, 22),
        S18(R.string.evaluation_sleep_time_three, 23),
        S19(R.string.evaluation_sleep_time_four, 0),
        S20(R.string.evaluation_sleep_time_five, 1),
        S21(R.string.evaluation_wakeup_time_16, 2),
        S22(R.string.evaluation_wakeup_time_17, 3),
        S23(R.string.evaluation_wakeup_time_18, 4),
        S24(R.string.evaluation_wakeup_time_19, 5);

        private int resourceId;
        private int id;

        Time(int resourceId, int id) {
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
         * This falls back to S1 (hour 6) when no label equals name.
         */
        public static Time getSportByName(Resources resources, String name) {
            for (Time sport : Time.values()) {
                if (sport.getName(resources)
                        .equals(name)) {
                    return sport;
                }
            }

            return Time.S1;
        }

        /**
         * This falls back to S1 (hour 6) for an unknown id.
         */
        public static Time getSportByServiceId(int id) {
            for (Time sport : Time.values()) {
                if (sport.getServiceId() == id) {
                    return sport;
                }
            }

            return Time.S1;
        }
    }

    // Wraps hours 24..47 back into 0..23; anything outside 0..47 gives 0
    int setHour(int time) {
        int hour = 0;
        // For 0 to 47 this gives the same result as time % 24. onClickAccept passes at most 23 +
        // 12 = 35; for example, 31 gives 7.
        switch (time) {
            case 0: hour = 0;
                break;
            case 1: hour = 1;
                break;
            case 2: hour = 2;
                break;
            case 3: hour = 3;
                break;
            case 4: hour = 4;
                break;
            case 5: hour = 5;
                break;
            case 6: hour = 6;
                break;
            case 7: hour = 7;
                break;
            case 8: hour = 8;
                break;
            case 9: hour = 9;
                break;
            case 10: hour = 10;
                break;
            case 11: hour = 11;
                break;
            case 12: hour = 12;
                break;
            case 13: hour = 13;
                break;
            case 14: hour = 14;
                break;
            case 15: hour = 15;
                break;
            case 16: hour = 16;
                break;
            case 17: hour = 17;
                break;
            case 18: hour = 18;
                break;
            case 19: hour = 19;
                break;
            case 20: hour = 20;
                break;
            case 21: hour = 21;
                break;
            case 22: hour = 22;
                break;
            case 23: hour = 23;
                break;
            case 24: hour = 0;
                break;
            case 25: hour = 1;
                break;
            case 26: hour = 2;
                break;
            case 27: hour = 3;
                break;
            case 28: hour = 4;
                break;
            case 29: hour = 5;
                break;
            case 30: hour = 6;
                break;
            case 31: hour = 7;
                break;
            case 32: hour = 8;
                break;
            case 33: hour = 9;
                break;
            case 34: hour = 10;
                break;
            case 35: hour = 11;
                break;
            case 36: hour = 12;
                break;
            case 37: hour = 13;
                break;
            case 38: hour = 14;
                break;
            case 39: hour = 15;
                break;
            case 40: hour = 16;
                break;
            case 41: hour = 17;
                break;
            case 42: hour = 18;
                break;
            case 43: hour = 19;
                break;
            case 44: hour = 20;
                break;
            case 45: hour = 21;
                break;
            case 46: hour = 22;
                break;
            case 47: hour = 23;
                break;
        }

        return hour;
    }

    /**
     * This is required by TraceFieldInterface; the trace passed in is ignored.
     */
    @Override
    public void _nr_setTrace(Trace trace) {
    }

    @Override
    public void onStart() {
        super.onStart();
        // The application state monitor is told a screen started; the matching activityStopped
        // call in onStop runs before super.onStop.
        ApplicationStateMonitor.getInstance().activityStarted();
    }

    @Override
    public void onStop() {
        ApplicationStateMonitor.getInstance().activityStopped();
        super.onStop();
    }
}
