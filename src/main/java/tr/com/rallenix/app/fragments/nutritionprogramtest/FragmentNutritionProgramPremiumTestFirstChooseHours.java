/*
 * Lets the user pick a wake-up hour and a bedtime from two spinners, sends them to the web service
 * and, once the server replies, saves the returned profile and opens the meal-times fragment.
 * setUpViews fills both spinners from the WakeUpHour and BedHour enums and preselects the saved
 * profile's hours, so the four view fields must already be bound when it runs. saveHours reads the
 * spinner positions back through the same enum orderings and moves a bedtime that falls too soon
 * after waking. It then sends a SleepSchedule whose reply is handled by hoursCallback. Spinner
 * positions and enum ordinals are used as the same index in both directions, so item order must
 * match enum declaration order.
 */
package tr.com.rallenix.app.fragments.nutritionprogramtest;

import android.content.Context;
import android.content.res.Resources;
import android.support.v4.app.Fragment;
import android.widget.TextView;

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
import tr.com.rallenix.app.model.SleepSchedule;
import tr.com.rallenix.app.model.UserProfile;
import tr.com.rallenix.app.utils.FontUtils;
import tr.com.rallenix.app.utils.GeneralUtils;
import tr.com.rallenix.app.view.DefaultListSpinner;
import tr.com.rallenix.app.view.SpinnerItem;

/**
 * Base fragment whose view fields are assigned by a subclass before setUpViews runs; that subclass
 * also wires the accept button to saveHours.
 */
public class FragmentNutritionProgramPremiumTestFirstChooseHours extends Fragment {
    DefaultListSpinner wakeUpHourSpinner;
    DefaultListSpinner goSleepHourSpinner;

    TextView goSleepHourLabel;
    TextView wakeUpHourLabel;

    /**
     * Loaded from saved storage in setUpViews and may be null when nothing was saved, in which
     * case saveHours creates a fresh profile.
     */
    UserProfile userProfile;

    /**
     * Created in setUpViews, so saveHours can only send a request after the views have been set
     * up.
     */
    private IWebServiceQueries webService;
    /**
     * Rebuilt on every save from whatever bearer id BearerStore holds at that moment.
     */
    private String authorization;

    /**
     * Order matters here: both spinners get their items before selectSavedHours, because selection
     * is done by index into those items. With no saved profile the method returns early and the
     * spinners keep their initial selection.
     */
    final void setUpViews() {

        userProfile = UserProfile.loadSavedUser(getActivity());
        webService = WebServiceClient.createWebService(getActivity());

        FontUtils.setFont(getActivity(), wakeUpHourLabel);
        FontUtils.setFont(getActivity(), goSleepHourLabel);

        // The ActivityMain calls are guarded because getActivity() returns null when the fragment
        // is not attached.
        if (getActivity() != null) {
            ((ActivityMain) getActivity()).hideNotification();
            ((ActivityMain) getActivity()).hideBottomBar();
            ((ActivityMain)getActivity()).trackScreen("Diet Assessment 1 - Waking Up Sleeping Times");
        }

        List<SpinnerItem> items = new ArrayList<SpinnerItem>();

        // Items are added in enum declaration order, so position n stands for
        // WakeUpHour.values()[n]; the list starts at 6 and wraps round to 5.
        for (WakeUpHour hour : WakeUpHour.values()) {
            items.add(new SpinnerItem(hour.getLabel(getResources())));
        }

        wakeUpHourSpinner.setItems(items);

        populateBedHourSpinner();

        if (userProfile == null) {
            return;
        }

        selectSavedHours();
    }

    /**
     * When offline it only shows a snackbar. Otherwise it writes both hours into userProfile
     * locally, sends them, and shows the progress indicator that hoursCallback hides on success
     * and on failure alike.
     */
    final void saveHours() {

        if(GeneralUtils.isInternetAvailable((Context) getActivity())) {

            if (userProfile == null) {
                userProfile = new UserProfile();
            }
            // The selected position is used directly as an index into values(), relying on the
            // spinner listing the enum in order.
            int selectedHour = wakeUpHourSpinner.getSelectedItemPosition();
            userProfile.setWakeupTime(WakeUpHour.values()[selectedHour].getHour());
            int wakeUpHour = WakeUpHour.values()[selectedHour].getHour();

            int selectedBedPosition = goSleepHourSpinner.getSelectedItemPosition();
            int bedTimeHour = BedHour.values()[selectedBedPosition].getHour();
            // a bedtime within 12 hours after waking up is moved to 12 hours after waking up
            if(wakeUpHour == bedTimeHour) {
                // Offsets 0 through 11 are distinct modulo 24, so at most one branch can match and
                // their order does not change the result. Every matching branch stores the same
                // value; for example, wake 14 with bed 23 matches the +9 case and stores
                // toHourOfDay(26) = 2, and wake 6 with bed 6 stores 18.
                userProfile.setSleepTime(toHourOfDay(wakeUpHour + 12));
            } else if(toHourOfDay(wakeUpHour + 11) == bedTimeHour) {
                userProfile.setSleepTime(toHourOfDay(wakeUpHour + 12));
            } else if (toHourOfDay(wakeUpHour + 1) == bedTimeHour) {
                userProfile.setSleepTime(toHourOfDay(wakeUpHour + 12));
            } else if (toHourOfDay(wakeUpHour + 2) == bedTimeHour) {
                userProfile.setSleepTime(toHourOfDay(wakeUpHour + 12));
            } else if (toHourOfDay(wakeUpHour + 3) == bedTimeHour) {
                userProfile.setSleepTime(toHourOfDay(wakeUpHour + 12));
            } else if (toHourOfDay(wakeUpHour + 4) == bedTimeHour) {
                userProfile.setSleepTime(toHourOfDay(wakeUpHour + 12));
            } else if (toHourOfDay(wakeUpHour + 5) == bedTimeHour) {
                userProfile.setSleepTime(toHourOfDay(wakeUpHour + 12));
            } else if (toHourOfDay(wakeUpHour + 6) == bedTimeHour) {
                userProfile.setSleepTime(toHourOfDay(wakeUpHour + 12));
            } else if (toHourOfDay(wakeUpHour + 7) == bedTimeHour) {
                userProfile.setSleepTime(toHourOfDay(wakeUpHour + 12));
            } else if (toHourOfDay(wakeUpHour + 8) == bedTimeHour) {
                userProfile.setSleepTime(toHourOfDay(wakeUpHour + 12));
            } else if (toHourOfDay(wakeUpHour + 9) == bedTimeHour) {
                userProfile.setSleepTime(toHourOfDay(wakeUpHour + 12));
            } else if (toHourOfDay(wakeUpHour + 10) == bedTimeHour) {
                userProfile.setSleepTime(toHourOfDay(wakeUpHour + 12));
            } else {
                // Reached only when the bedtime is 12 to 23 hours after waking. For example, with
                // wake 7 and bed 22 the checks cover 7 through 18, none equals 22, and 22 is kept.
                userProfile.setSleepTime(BedHour.values()[selectedBedPosition].getHour());
            }

            // The request body is built from userProfile after the adjustment, so the server
            // receives the moved bedtime and not the raw spinner value.
            SleepSchedule schedule = new SleepSchedule();
            schedule.setSleepTime(userProfile.getSleepTime());
            schedule.setWakeupTime(userProfile.getWakeupTime());

            // The header value is the word Bearer, a space, then the stored id.
            authorization = "Bearer " + BearerStore.getInstance().getBearerId();
            // Retrofit delivers the result through hoursCallback, and this fragment is only
            // replaced in success, so the user stays on this screen until the server answers.
            webService.setuserHours(authorization, schedule, hoursCallback);

            ((ActivityMain) getActivity()).showProgress();
        } else {
            ((ActivityMain)getActivity()).showSnackbar(getString(R.string.alert_no_internet_connection_title), null);
        }

    }

    /**
     * Falls back to 7 for waking and 22 for bedtime when the profile holds no value. Each enum
     * lists every hour from 0 to 23 exactly once, so any stored value in that range finds one
     * entry, and index tracks its ordinal. For example, the default 22 selects bedtime position 0
     * (BedHour.S1) and wake 7 selects position 1. A stored value outside 0 to 23 leaves that
     * spinner unchanged.
     */
    private void selectSavedHours() {
        int userWakeUpHour = 7;
        if (userProfile.getWakeupTime() != null) {
            userWakeUpHour = userProfile.getWakeupTime();
        }

        int index = 0;
        for (WakeUpHour hour : WakeUpHour.values()) {
            if (hour.getHour() == userWakeUpHour) {
                wakeUpHourSpinner.setSelection(index);

                break;
            }

            ++index;
        }

        int userBedHour = 22;
        if (userProfile.getSleepTime() != null) {
            userBedHour = userProfile.getSleepTime();
        }

        index = 0;
        for (BedHour hour : BedHour.values()) {
            if (hour.getHour() == userBedHour) {
                goSleepHourSpinner.setSelection(index);

                break;
            }
            ++index;
        }
    }

    /**
     * Uses the same scheme as the wake-up list, but BedHour starts at 22, so the bedtime list
     * opens at 22 and wraps round to 21.
     */
    private void populateBedHourSpinner() {
        List<SpinnerItem> goSleepHours = new ArrayList<SpinnerItem>();
        for (BedHour hour : BedHour.values()) {
            goSleepHours.add(new SpinnerItem(hour.getLabel(getResources())));
        }

        goSleepHourSpinner.setItems(goSleepHours);
    }

    /**
     * Handles the setuserHours reply; the getActivity() checks skip all UI work when the fragment
     * has been detached while the request was in flight.
     */
    Callback<UserProfile> hoursCallback = new Callback<UserProfile>() {
        @Override
        public void success(UserProfile profile, Response response) {
            if (getActivity() != null) {
                // The profile returned by the server, not the local userProfile, is what gets
                // persisted.
                profile.saveUser(getActivity());

                // runOnUiThread runs the block at once when already on the UI thread and posts it
                // there otherwise.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // Opens a new meal-times instance, whose two chooser buttons in turn open
                        // a new instance of this screen.
                        Fragment next = new FragmentNutritionProgramPremiumTestFirst_();

                        ((ActivityMain) getActivity()).showFragmentWithTitleRes(next, null, R.string.fragment_nt_habits_two_action_bar);
                        ((ActivityMain) getActivity()).hideProgress();

                    }
                });
            }
        }

        @Override
        public void failure(RetrofitError error) {
            // On failure only the progress indicator is hidden; nothing is saved and the user can
            // press accept again.
            if (getActivity() != null) {
                ((ActivityMain) getActivity()).hideProgress();
            }
        }
    };

    /**
     * Declaration order is the wake-up spinner order, running from 6 through 23 and then 0 to 5.
     * Each hour uses the same label resource as the BedHour constant with that hour, so both lists
     * show the same text for the same hour.
     */
    public enum WakeUpHour {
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

        private int labelResId;
        private int hour;

        private WakeUpHour(final int labelResId, final int hour) {
            this.labelResId = labelResId;
            this.hour = hour;
        }

        public final int getHour() {
            return hour;
        }

        /**
         * Needs a Resources instance, so it is called while the fragment is attached; setUpViews
         * passes getResources().
         */
        public final String getLabel(final Resources resources) {
            return resources.getString(labelResId);
        }
    }

    /**
     * Holds the same 24 hours as WakeUpHour, rotated to start at 22. Reordering constants changes
     * which hour each spinner position saves and which position selectSavedHours picks.
     */
    public enum BedHour {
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

        private int labelResId;
        private int hour;

        private BedHour(final int labelResId, final int hour) {
            this.labelResId = labelResId;
            this.hour = hour;
        }

        public final int getHour() {
            return hour;
        }

        public final String getLabel(final Resources resources) {
            return resources.getString(labelResId);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    // wraps an hour in 0..47 onto 0..23; any other value gives 0
    private static int toHourOfDay(int hour) {
        int result;

        // From saveHours the argument is at most 23 + 12 = 35, so the default branch is not
        // reached from there; for example 26 maps to 2 and 24 maps to 0.
        switch (hour) {
            case 0:
                result = 0;
                break;
            case 1:
                result = 1;
                break;
            case 2:result= 2;
                break;
            case 3:result= 3;
                break;
            case 4:result= 4;
                break;
            case 5:result= 5;
                break;
            case 6:result= 6;
                break;
            case 7:result= 7;
                break;
            case 8:result= 8;
                break;
            case 9:result= 9;
                break;
            case 10:result= 10;
                break;
            case 11:result= 11;
                break;
            case 12:result= 12;
                break;
            case 13:result= 13;
                break;
            case 14:result= 14;
                break;
            case 15:result= 15;
                break;
            case 16:result= 16;
                break;
            case 17:result= 17;
                break;
            case 18:result= 18;
                break;
            case 19:result= 19;
                break;
            case 20:result= 20;
                break;
            case 21:result= 21;
                break;
            case 22:result= 22;
                break;
            case 23:result= 23;
                break;
            case 24:result= 0;
                break;
            case 25:result= 1;
                break;
            case 26:result= 2;
                break;
            case 27:result= 3;
                break;
            case 28:result= 4;
                break;
            case 29:result= 5;
                break;
            case 30:result= 6;
                break;
            case 31:result= 7;
                break;
            case 32:result= 8;
                break;
            case 33:result= 9;
                break;
            case 34:result= 10;
                break;
            case 35:result= 11;
                break;
            case 36:result= 12;
                break;
            case 37:result= 13;
                break;
            case 38:result= 14;
                break;
            case 39:result= 15;
                break;
            case 40:result= 16;
                break;
            case 41:result= 17;
                break;
            case 42:result= 18;
                break;
            case 43:result= 19;
                break;
            case 44:result= 20;
                break;
            case 45:result= 21;
                break;
            case 46:result= 22;
                break;
            case 47:result= 23;
                break;

            default:
                result = 0;
        }
        return result;
    }



}
