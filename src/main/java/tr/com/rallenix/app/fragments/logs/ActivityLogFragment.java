/*
 * Lets the user record a new exercise entry or change an existing one. The user picks an activity
 * type from a list dialog, a duration from two number pickers, and a date followed by a time, and
 * the entry is then sent to the web service. onCreate reads the mode (ADD or EDIT), the log being
 * edited, a card id and a dashboard type from the arguments, and initViews fills the screen from
 * those values and shows the log tutorial the first time. The pickers and dialogs write into
 * shared fields (calendar, hours, minutes, selectedActivityId), which submitLog reads to build or
 * update an ExerciseLog. The add and edit callbacks then show a confirmation or an interstitial ad
 * and navigate, or go back on failure.
 */
package tr.com.rallenix.app.fragments.logs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import tr.com.rallenix.app.ActivityMain;
import tr.com.rallenix.app.R;
import tr.com.rallenix.app.data.IWebServiceQueries;
import tr.com.rallenix.app.data.WebServiceClient;
import tr.com.rallenix.app.fragments.dailyplan.actions.CardAction;
import tr.com.rallenix.app.fragments.dailyplan.fragments.DashBoardFragment;
import tr.com.rallenix.app.fragments.navigation.MenuItem2;
import tr.com.rallenix.app.model.BearerStore;
import tr.com.rallenix.app.model.ExerciseLog;
import tr.com.rallenix.app.model.LogTutorialStatus;
import tr.com.rallenix.app.model.UserProfile;
import tr.com.rallenix.app.utils.AppPreferences;
import tr.com.rallenix.app.utils.DateUtils;
import tr.com.rallenix.app.utils.FontUtils;
import tr.com.rallenix.app.utils.FragmentDatePicker;
import tr.com.rallenix.app.utils.FragmentTimePicker;
import tr.com.rallenix.app.utils.NumberPickerFormatter;
import tr.com.rallenix.app.utils.PopupDialogs;
import tr.com.rallenix.app.utils.Tutorial;

/**
 * Receives picked dates and times through the two picker callbacks. The values set by those
 * callbacks and by the duration and activity dialogs only become a log when submitLog runs.
 */
public class ActivityLogFragment extends Fragment  implements FragmentDatePicker.DateSetCallback, FragmentTimePicker.TimeSetCallback {

    /**
     * Declaration order is the order of rows in the selection dialog. Each entry pairs a label
     * resource with the numeric code that is stored in ExerciseLog.
     */
    public enum ActivityType {
        AEROBIC_SLOW_PACE(R.string.sport_title_aerobic_slow_pace, 1),
        AEROBIC_HIGH_PACE(R.string.sport_title_aerobic_high_pace, 2),
        WEIGHTLIFTING_REGULAR(R.string.sport_title_weightlifting_regular, 4),
        WEIGHTLIFTING_HEAVY(R.string.sport_title_weightlifting_heavy, 5),
        INDOOR_BICYCLE_MODERATE(R.string.sport_title_indoor_bicycle_moderate, 6),
        INDOOR_BICYCLE_HIGH(R.string.sport_title_indoor_bicycle_high, 7),
        CIRCUIT_TRAINING(R.string.sport_title_circuit_training, 8),
        ELLIPTIC(R.string.sport_title_elliptic, 9),
        YOGA(R.string.sport_title_yoga, 10),
        ROWING(R.string.sport_title_rowing, 13),
        BASKETBALL(R.string.sport_title_basketball, 19),
        BASKETBALL_WHEEL_CHAIR(R.string.sport_title_basketball_wheel_chair, 20),
        EQUESTRIAN_SPORTS(R.string.sport_title_equestriansports, 22),
        BICYCLE_MEDIUM(R.string.sport_title_bicycle_medium, 24),
        BICYCLE_SLOW(R.string.sport_title_bicycle_slow, 25),
        BICYCLE_HIGH(R.string.sport_title_bicycle_high, 26),
        DANCING_FAST(R.string.sport_title_dancing_fast,34),
        DANCING_SLOW(R.string.sport_title_dancing_slow, 35),
        FOOTBALL(R.string.sport_title_football, 39),
        GOLF(R.string.sport_title_golf, 40),
        HANDBALL(R.string.sport_title_handball, 42),
        SKIING(R.string.sport_title_skiing, 51),
        RUNNING_MODERATE(R.string.sport_title_running_moderate, 57),
        RUNNING_SLOW(R.string.sport_title_running_slow, 58),
        RUNNING_HIGH(R.string.sport_title_running_high, 59),
        MARTIAL_ARTS(R.string.sport_title_martial_arts, 65),
        SCUBA_DIVING(R.string.sport_title_scuba_diving, 66),
        WATER_POLO(R.string.sport_title_water_polo, 70),
        TENNIS(R.string.sport_title_tennis, 72),
        VOLLEYBALL(R.string.sport_title_volleyball, 74),
        JOGGING_MODERATE(R.string.sport_title_jogging_moderate, 76),
        JOGGING_HIGH(R.string.sport_title_jogging_high, 77),
        JOGGING_SLOW(R.string.sport_title_jogging_slow, 79),
        SWIMMING_REGULAR(R.string.sport_title_swimming_regular, 82),
        SWIMMING_HIGH(R.string.sport_title_swimming_high, 87),
        CROSS_TRAINING_REGULAR(R.string.sport_title_cross_training_regular, 108),
        CROSS_TRAINING_HEAVY(R.string.sport_title_cross_training_heavy, 109),
        PILATES(R.string.sport_title_pilates, 110),
        SNOWBOARD(R.string.sport_title_snowboard, 111),
        AMERICAN_FOOTBALL(R.string.sport_title_americanfootball, 112),
        BASEBALL(R.string.sport_title_baseball, 113),
        SURFING(R.string.sport_title_surfing, 115)
        ;

        /**
         * Code saved in the log and sent to the web service. The codes are not contiguous, so a
         * list position can never be used in place of a code.
         */
        private int code;
        private int stringResId;

        private ActivityType(int pStringResId, int pCode) {
            stringResId = pStringResId;
            code = pCode;
        }

        public int getCode() {
            return code;
        }

        /**
         * Resolves the label through the given resources, so the text follows the current locale.
         */
        public CharSequence getLabel(Resources pResources) {
            return pResources.getText(stringResId);
        }

        /**
         * Linear search over all values. An unknown code falls back to AEROBIC_SLOW_PACE instead
         * of null, so callers never need a null check. For example, 3 has no entry and yields the
         * code 1 type, and so does 0, which is the initial selectedActivityId.
         */
        public static ActivityType fromCode(int pCode) {
            for (ActivityType type : ActivityType.values()) {
                if (type.code == pCode) {
                    return type;
                }
            }
            return AEROBIC_SLOW_PACE;
        }

        /**
         * Builds labels in declaration order. getCodes uses the same order, so index i in both
         * lists describes the same type, and the adapter and the dialog scroll depend on that
         * pairing.
         */
        public static ArrayList<CharSequence> getLabels(Resources pResources) {
            ArrayList<CharSequence> labels = new ArrayList<CharSequence>();
            for (ActivityType type : ActivityType.values()) {
                labels.add(type.getLabel(pResources));
            }
            return labels;
        }

        public static ArrayList<Integer> getCodes() {
            ArrayList<Integer> codes = new ArrayList<Integer>();
            for (ActivityType type : ActivityType.values()) {
                codes.add(type.getCode());
            }
            return codes;
        }
    }

    /**
     * Created in onCreate and created again before the tutorial status is sent.
     */
    private IWebServiceQueries webService;
    /**
     * Set only in initViews. Until then onResume, onStop, onDestroy and the ADD branch of
     * submitLog skip their work, because this is null.
     */
    private ActivityMain activity;
    /**
     * Stays ADD unless the arguments carry an edit mode.
     */
    private DashBoardFragment.EditMode action = DashBoardFragment.EditMode.ADD;
    /**
     * In EDIT mode this is the log passed in the arguments; in ADD mode it is the new log built by
     * submitLog. The EDIT branch of submitLog writes the new values into this same object.
     */
    private ExerciseLog editLog;
    /**
     * Chosen date and time of the log. initViews creates it at the current moment and may
     * overwrite it from the edited log's date; onDateSet2 and onTimeSet2 change it later.
     */
    private Calendar calendar;
    private boolean dateChanged = false;

    /**
     * Chosen duration, set from the edited log or from the duration picker's OK button. A total of
     * 0 hours and 0 minutes blocks submission.
     */
    private int hours = 0;
    private int minutes = 0;

    UserProfile userProfile;

    TextView dateCaption;
    TextView timeText;
    TextView dateText;
    TextView activityText;
    TextView typeCaption;
    TextView hoursText;
    TextView hoursCaption;
    TextView minutesText;
    TextView minutesCaption;
    TextView durationCaption;
    TextView submitButton;
    LinearLayout containerLayout;

    /**
     * Label and code of the chosen type. The code 0 matches no entry, so in ADD mode no row is
     * highlighted until the user taps one. submitLog still maps 0 to AEROBIC_SLOW_PACE, which is
     * the first label shown.
     */
    CharSequence selectedActivityLabel = "";
    private int selectedActivityId = 0;

    /**
     * Kept as a field so the row click handler in the adapter can dismiss it after its delay.
     */
    private Dialog activityDialog;

    private ArrayList<CharSequence> activityLabels;
    private ArrayList<Integer> activityIds;
    private ActivityAdapter activityAdapter;

    /**
     * When present, a successful add posts a timeline card that links this id to the new entry.
     */
    String cardId = null;

    private String authHeader;

    /**
     * A value of 1 sends the user to the timeline after saving; any other value sends them to the
     * dashboard.
     */
    int dashboardType = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without an activity, webService and authHeader stay null and the arguments are not read.
        if (getActivity() == null) {
            return;
        }

        BearerStore.getInstance();
        // Header used for every web service call from this screen, built from the stored bearer
        // id.
        authHeader = "Bearer " + BearerStore.getBearerId();
        webService = WebServiceClient.createWebService(getActivity());

        ((ActivityMain)getActivity()).hideNotification();
        ((ActivityMain)getActivity()).trackScreen("Log - Activity");

        // The log itself is read only when the mode is EDIT. In ADD mode editLog stays null until
        // submitLog creates one.
        if (getArguments() != null && getArguments().getSerializable("EditDashboardTimelineItemAction") != null) {
            action = (DashBoardFragment.EditMode) getArguments().getSerializable("EditDashboardTimelineItemAction");
            if (action == DashBoardFragment.EditMode.EDIT) {
                editLog = (ExerciseLog)getArguments().getSerializable("EditDashboardTimelineItemLOG");
            }
        }

        if (getArguments() != null && getArguments().getString("cardId") != null) {
            cardId = getArguments().getString("cardId");
        }

        if(getArguments() != null) {
            // A missing key gives 0, which means the dashboard.
            dashboardType = getArguments().getInt("DashboardTypeNumber", 0);
        }
    }

    /**
     * Applies fonts and default texts, builds the activity list and adapter, then loads EDIT
     * values. It uses the TextView fields without null checks, so they must be assigned first. It
     * must also run before the dialogs or submitLog, because it creates calendar and the adapter.
     */
    final void initViews() {

        if (getActivity() == null) {
            return;
        }

        userProfile = UserProfile.loadSavedUser(getActivity());
        activity = (ActivityMain)getActivity();
        calendar = Calendar.getInstance();
        activity.hideNotification();

        FontUtils.applyHeaderFont(getActivity(), dateText);
        FontUtils.applyAccentFont(getActivity(), timeText);

        FontUtils.applyDefaultFont(getActivity(), dateCaption);
        FontUtils.applyDefaultFont(getActivity(), activityText);
        FontUtils.applyDefaultFont(getActivity(), typeCaption);
        FontUtils.applyDefaultFont(getActivity(), hoursText);
        FontUtils.applyDefaultFont(getActivity(), hoursCaption);
        FontUtils.applyDefaultFont(getActivity(), minutesCaption);
        FontUtils.applyDefaultFont(getActivity(), minutesText);
        FontUtils.applyDefaultFont(getActivity(), durationCaption);
        FontUtils.applyDefaultFont(getActivity(), submitButton);

        // The current date and time are the defaults; EDIT mode replaces them below when the log
        // date parses.
        dateText.setText(DateUtils.toLongDate(System.currentTimeMillis()));
        timeText.setText(DateUtils.toTime(System.currentTimeMillis()));

        activityLabels = ActivityType.getLabels(getActivity().getResources());
        activityIds = ActivityType.getCodes();
        // The adapter is built only when labels exist, while showActivityListDialog sets it on the
        // list either way.
        if (activityLabels != null) {
            activityAdapter = new ActivityAdapter(getActivity(), activityLabels, activityIds);
        }

        if (action == DashBoardFragment.EditMode.EDIT) {
            // Any exception while reading the edited log, such as a null editLog, is printed, and
            // the screen keeps whatever values were already set.
            try {
                ActivityType activityType = ActivityType.fromCode(editLog.getActivityType());
                activityText.setText(activityType.getLabel(getActivity().getResources()));
                selectedActivityLabel = activityType.getLabel(getActivity().getResources());
                selectedActivityId = activityType.getCode();
                hours = editLog.getHours();
                minutes = editLog.getMinutes();

                // Pads to two digits: 7 becomes "07", while 12 stays "12".
                if(hours < 10) {
                    hoursText.setText("0" + hours);
                } else {
                    hoursText.setText(hours + "");
                }


                if(minutes < 10) {
                    minutesText.setText("0" + minutes);
                }else {
                    minutesText.setText(minutes + "");
                }

                submitButton.setText(getResources().getString(R.string.fragment_log_edit_button));

                // When parsing returns null, calendar keeps the current moment, so the submitted
                // log then carries that moment instead of the stored date.
                Date date = DateUtils.parseAnyDate(editLog.getLogDate());
                if (date != null) {
                    calendar.setTime(date);
                    dateText.setText(DateUtils.toLongDate(date.getTime()));
                    timeText.setText(DateUtils.toTime(date.getTime()));
                }
            } catch (Exception pExc) {
                pExc.printStackTrace();
            }

        } else {
            // ADD mode shows the first label, AEROBIC_SLOW_PACE, which is what fromCode(0) yields
            // at submit time.
            if (activityLabels != null) {
                activityText.setText(activityLabels.get(0));
            }
        }

        //Show the log tutorial once
        if(activity != null) {
            AppPreferences.getInstance();
            // The seen flag is set before the tutorial is shown, so the tutorial appears at most
            // once, even if the user leaves it early.
            if(!AppPreferences.getIsTutorialLogSeen(activity)) {
                AppPreferences.getInstance();
                AppPreferences.setIsTutorialLogSeen(activity, true);

                Tutorial tutorial = Tutorial.newInstance(Tutorial.TutorialType.LOG);
                tutorial.show(activity.getSupportFragmentManager(), "tutorial");

                //Track the tutorial status events
                activity.logIntercomEventWithData("Started log Tutorial", true);
                // Both events are sent right after the tutorial is shown, before the user has gone
                // through it.
                activity.logIntercomEventWithData("Completed log Tutorial", true);


                LogTutorialStatus logTutorialStatus = new LogTutorialStatus();
                logTutorialStatus.completeLogTutorial();

                // Set auth header for the server call.
                BearerStore.getInstance();
                // Header and service are built again here from the activity that initViews holds.
                authHeader = "Bearer " + BearerStore.getBearerId();
                webService = WebServiceClient.createWebService(activity);

                // Sends the tutorial status to the server, and the reply goes to tutorialCallback.
                webService.setUserLogTutorial(authHeader, logTutorialStatus, tutorialCallback);
            }
        }

    }

    /**
     * On success, the profile returned by the server is saved locally. A failure is ignored, and
     * the local seen flag stays set.
     */
    Callback<UserProfile> tutorialCallback = new Callback<UserProfile>() {
        @Override
        public void success(final UserProfile pProfile, final Response pResponse) {
            if (getActivity() == null || pProfile == null) {
                return;
            }
            pProfile.saveUser(getActivity());
        }

        @Override
        public void failure(final RetrofitError pError) {
        }
    };

    /**
     * Called by the date picker. It opens the time picker at once, so a date choice is always
     * followed by a time choice. It then stores the date in calendar, keeping the old hour and
     * minute until onTimeSet2 runs.
     */
    @Override
    public void onDateSet2(int year, int monthOfYear, int dayOfMonth){
       showTimePicker();

        calendar.set(year, monthOfYear, dayOfMonth);

        // The day is zero-padded: 5 becomes "05".
        String dayOfM = String.format("%02d", dayOfMonth);
        String [] months = {
                getResources().getString(R.string.jan),
                getResources().getString(R.string.feb),
                getResources().getString(R.string.mar),
                getResources().getString(R.string.apr),
                getResources().getString(R.string.may),
                getResources().getString(R.string.jun),
                getResources().getString(R.string.jul),
                getResources().getString(R.string.aug),
                getResources().getString(R.string.sep),
                getResources().getString(R.string.oct),
                getResources().getString(R.string.nov),
                getResources().getString(R.string.dec)};

        String thirdNumber = year + "";

        // monthOfYear is zero-based as in Calendar, so the plus and minus one cancel out and it
        // indexes the array directly. Index 2 picks the third name, giving text like "05", then
        // that name, then the year.
        String dateString = dayOfM + " " +
                months[monthOfYear + 1 - 1] + " " + thirdNumber;

        dateText.setText(dateString);

        dateChanged = true;

    }

    /**
     * The bundle is empty. This fragment registers itself as the listener so the picker calls
     * onTimeSet2, and getActivity must be non-null here.
     */
    public void showTimePicker() {
        Bundle args = new Bundle();

        FragmentTimePicker fragTime = new FragmentTimePicker();
        fragTime.setArguments(args);
        fragTime.setTimeSetListener(this);
        fragTime.show(getActivity().getSupportFragmentManager(), "timePicker");
    }

    @Override
    public void onTimeSet2(int hour, int minute) {
        // HOUR_OF_DAY takes the 24-hour value. Seconds are zeroed so the stored time holds whole
        // minutes.
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, 0);
        // Hour 9 and minute 5 become "09:05".
        String hourS = String.format("%02d", hour);
        String minuteS = String.format("%02d", minute);

        String timeString = hourS + ":" + minuteS;
        timeText.setText(timeString);

        dateChanged = true;
    }

    /**
     * Builds a new dialog on each call but reuses the single adapter, so the row highlight always
     * reflects the current selectedActivityId.
     */
    final void showActivityListDialog() {
        if (getActivity() != null) {
            activityDialog = new Dialog(getActivity(), R.style.NotificationCustomDialog);
            activityDialog.setContentView(R.layout.activity_log_list);
            activityDialog.setCancelable(true);

            TextView title = (TextView)activityDialog.findViewById(R.id.activityPopupTitle);
            final ListView list = (ListView)activityDialog.findViewById(R.id.activityPopupList);
            RelativeLayout popup = (RelativeLayout)activityDialog.findViewById(R.id.activityPopup);
            // Tapping the popup layout closes the dialog without changing the selection.
            popup.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View view) {
                    activityDialog.dismiss();
                }
            });
            list.setAdapter(activityAdapter);

            FontUtils.applyDefaultFont(getActivity(), title);

            // The scroll runs only after the dialog is shown. In EDIT mode it finds the index of
            // the selected code and scrolls to that row.
            activityDialog.setOnShowListener(new DialogInterface.OnShowListener() {

                @Override
                public void onShow(DialogInterface arg0) {
                    if (action == DashBoardFragment.EditMode.EDIT && activityLabels != null) {
                        for (int i = 0; i < activityIds.size(); i++) {
                            // The Integer from the list is unboxed for the comparison with the int
                            // field, so values are compared, not references.
                            if (activityIds.get(i) == selectedActivityId) {
                                list.smoothScrollToPosition(i);
                                break;
                            }
                        }
                    }
                }
            });

            activityDialog.show();
        }
    }

    /**
     * Opens a dialog with two wheels: hours 0 to 9 and minutes 0 to 59. The fields and texts
     * change only when OK is pressed; Cancel keeps the previous duration.
     */
    final void showDurationPicker() {
        if (getActivity() == null) {
            return;
        }

        //setup custom dialog to show number picker
        final Dialog dialog = new Dialog(getActivity(), R.style.NumberPickerCustomDialog);

        dialog.setContentView(R.layout.fragment_add_activity_number_picker);
        dialog.setCancelable(true);
        final NumberPicker firstNumberPicker = (NumberPicker) dialog.findViewById(R.id.firstNumberPickers);
        final NumberPicker secondNumberPicker = (NumberPicker) dialog.findViewById(R.id.secondNumberPickers);

        TextView openFirstPicker = (TextView) dialog.findViewById(R.id.numberPickerHourTextView);
        TextView openSecondPicker = (TextView) dialog.findViewById(R.id.numberPickerMinuteTextView);
        TextView cancelButton = (TextView) dialog.findViewById(R.id.numberPickerCancelTextView);
        TextView okButton = (TextView) dialog.findViewById(R.id.numberPickerOkayTextView);

        FontUtils.applyAccentFont(getActivity(), openFirstPicker);
        FontUtils.applyAccentFont(getActivity(), openSecondPicker);
        FontUtils.applyAccentFont(getActivity(), okButton);
        FontUtils.applyAccentFont(getActivity(), cancelButton);

        int firstM = 0;
        int firstN = 9;

        firstNumberPicker.setMinValue(firstM);
        firstNumberPicker.setMaxValue(firstN);

        int secondM = 0;
        int secondN = 59;

        secondNumberPicker.setMinValue(secondM);
        secondNumberPicker.setMaxValue(secondN);

        // Without wrapping, scrolling past 59 stops there instead of jumping to 0. Blocking
        // descendant focus keeps the picker's inner text field from taking focus, so values are
        // chosen by scrolling.
        firstNumberPicker.setWrapSelectorWheel(false);
        secondNumberPicker.setWrapSelectorWheel(false);
        firstNumberPicker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        secondNumberPicker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);


        NumberPickerFormatter npf = new NumberPickerFormatter();

        firstNumberPicker.setFormatter(npf);
        secondNumberPicker.setFormatter(npf);

        // A zero value leaves the wheel at its minimum, which is 0 anyway.
        if(hours > 0) {
            firstNumberPicker.setValue(hours);
        }

        if(minutes > 0) {
            secondNumberPicker.setValue(minutes);
        }

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Copies the wheel values into the shared fields with the same two-digit padding
                // used in initViews.
                hours = firstNumberPicker.getValue();
                minutes = secondNumberPicker.getValue();

                if(hours < 10) {
                    hoursText.setText("0" + hours);
                } else {
                    hoursText.setText(hours + "");
                }

                if(minutes < 10) {
                    minutesText.setText("0" + minutes);
                }else {
                    minutesText.setText(minutes + "");
                }
                if(getActivity() != null) {
                    ((ActivityMain)getActivity()).trackEvent("Log", "select", "logActivitySelectDuration");
                    ((ActivityMain)getActivity()).trackEventName("LL_15");

                }
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Validates the duration and sends the log. Both branches refuse a zero duration with a popup
     * and send nothing. ADD builds a new log from the selected code, the duration and calendar.
     * EDIT overwrites editLog and sends it through the same addActivity call, but with
     * editLogCallback. A progress indicator is shown after sending, and the failure callbacks hide
     * it.
     */
    final void submitLog() {

        int localHour;
        int localMinute;

        switch (action) {
            case ADD:
                localHour = hours;
                localMinute = minutes;

                // For example, 0 h 0 min is rejected, while 0 h 15 min is accepted.
                if (localHour == 0 && localMinute == 0) {
                    PopupDialogs.showGenericPopupWithIcon(getActivity().getSupportFragmentManager(),
                            getString(R.string.fragment_activity_log_alert_no_duration_title),
                            getString(R.string.fragment_weight_log_alert_no_duration_message),
                            getString(R.string.dialogs_okay_button), R.drawable.user_err);
                    return;
                }

                if (activity != null) {

                    activity.trackEvent("Log", "add", "logActivityComplete");
                    activity.trackEventName("LL_16");

                    // A code of 0 or any unknown code maps to the first type.
                    ActivityType activityType = ActivityType.fromCode(selectedActivityId);

                    editLog = new ExerciseLog(activityType.getCode(), localHour, localMinute, calendar);
                    activity.logIntercomEventWithData("logActivityComplete", activityType.getCode());
                    // The log is dispatched locally before the server answers, so listeners
                    // receive it even if the request later fails.
                    activity.dispatchActivityEvent(editLog);
                    webService.addActivity(authHeader, editLog, addLogCallback);

                    activity.showProgress();
                }

                break;

            case EDIT:
                localHour = hours;
                localMinute = minutes;

                if (localMinute == 0 && localHour == 0) {
                    PopupDialogs.showGenericPopupWithIcon(getActivity().getSupportFragmentManager(),
                            getString(R.string.fragment_activity_log_alert_no_duration_title),
                            getString(R.string.fragment_weight_log_alert_no_duration_message),
                            getString(R.string.dialogs_okay_button), R.drawable.user_err);
                    return;
                }

                if(getActivity() != null) {
                    ((ActivityMain) getActivity()).trackEvent("User Interaction - Log", "Log Step 4", "Activity Log");

                    // The same fallback applies: an unmatched selectedActivityId stores the first
                    // type's code.
                    ActivityType activityType = ActivityType.fromCode(selectedActivityId);
                    editLog.setActivityType(activityType.getCode());
                    editLog.setHours(localHour);
                    editLog.setMinutes(localMinute);
                    editLog.setDate(calendar);
                    webService.addActivity(authHeader, editLog, editLogCallback);
                    ((ActivityMain) getActivity()).dispatchActivityEvent(editLog);

                    ((ActivityMain) getActivity()).showProgress();


                }

                break;
        }
    }

    /**
     * Handles the add response: it may post a timeline card, then shows a confirmation or an ad,
     * then navigates.
     */
    final Callback<ExerciseLog> addLogCallback = new Callback<ExerciseLog>() {

        @Override
        public void success(final ExerciseLog pLog, final Response pResponse) {

            if (getActivity() == null) {
                return;
            }

            final ActivityMain activity = (ActivityMain)getActivity();

            getActivity().runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    try{

                        // A card is posted only when the screen was opened with a card id and the
                        // server returned a log with an entry id.
                        if (cardId != null && pLog != null) {
                            if (pLog.getEntryId() != null) {
                                activity.postTimelineCardWithText(CardAction.WorkoutCardLogActivity.getValue(), cardId, pLog.getEntryId());
                            }
                        }

                        MenuItem2 menuItem = new MenuItem2(MenuItem2.MenuItemType.DASHBOARD);
                        if(dashboardType == 1) {
                            menuItem = new MenuItem2(MenuItem2.MenuItemType.TIMELINE);
                        }

                        // Premium users always get the snackbar and navigation. Other users can
                        // get an ad only when GSM-verified and ads are enabled.
                        if(userProfile != null && userProfile.getPremium()) {
                            activity.showSnackbar(getString(R.string.fragment_activity_log_alert_logged_title), getString(R.string.dialogs_okay_button));
                            activity.navigateTo(menuItem, null);

                        } else {
                            if(activity.isGsmVerified()) {
                                AppPreferences.getInstance();
                                if (AppPreferences.getAdsShow(activity)) {
                                    // Every fourth log shows an interstitial ad instead of the snackbar
                                    AppPreferences.getInstance();
                                    int adsCount = AppPreferences.getAdsShowCount(activity);
                                    if (adsCount % 4 == 0) {
                                        adsCount = 0;
                                        // In this branch the method shows the ad but does not call
                                        // navigateTo itself.
                                        activity.showInterstitialAd(2);
                                    } else {
                                        activity.showSnackbar(getString(R.string.fragment_activity_log_alert_logged_title), getString(R.string.dialogs_okay_button));
                                        activity.navigateTo(menuItem, null);
                                    }
                                    adsCount++;
                                    AppPreferences.getInstance();
                                    AppPreferences.setAdsShowCount(activity, adsCount);
                                } else {
                                    activity.showSnackbar(getString(R.string.fragment_activity_log_alert_logged_title), getString(R.string.dialogs_okay_button));
                                    activity.navigateTo(menuItem, null);
                                }

                            }else {
                                activity.showSnackbar(getString(R.string.fragment_activity_log_alert_logged_title), getString(R.string.dialogs_okay_button));
                                activity.navigateTo(menuItem, null);
                            }
                        }


                    } catch (Exception pExc) {
                        // Any exception in posting, preference access or navigation is printed,
                        // and the rest of the block is skipped.
                        pExc.printStackTrace();
                    }
                }
            });
        }

        // Hides the progress indicator and goes back, so the entered values are not kept on this
        // screen.
        @Override
        public void failure(final RetrofitError pError) {

            if (getActivity() == null) {
                return;
            }

            final ActivityMain activity = (ActivityMain)getActivity();
            ((ActivityMain)getActivity()).hideProgress();
            getActivity().runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    activity.onBackPressed();
                }
            });
        }
    };

    /**
     * Handles the edit response with the same premium, GSM and ad logic as the add callback, but
     * without posting a card.
     */
    final Callback<ExerciseLog> editLogCallback = new Callback<ExerciseLog>() {

        @Override
        public void success(final ExerciseLog pLog, final Response pResponse) {

            if (getActivity() == null) {
                return;
            }

            final ActivityMain activity = (ActivityMain)getActivity();

            getActivity().runOnUiThread(new Runnable(){
                @Override
                public void run() {
                    MenuItem2 menuItem = new MenuItem2(MenuItem2.MenuItemType.DASHBOARD);
                    if(dashboardType == 1) {
                        menuItem = new MenuItem2(MenuItem2.MenuItemType.TIMELINE);
                    }


                    if(userProfile != null && userProfile.getPremium()) {
                        activity.showSnackbar(getString(R.string.fragment_activity_log_alert_logged_title), getString(R.string.dialogs_okay_button));
                        activity.navigateTo(menuItem, null);

                    } else {
                        if(activity.isGsmVerified()) {
                            AppPreferences.getInstance();
                            if (AppPreferences.getAdsShow(activity)) {
                                // Every fourth log shows an interstitial ad instead of the snackbar
                                AppPreferences.getInstance();
                                int adsCount = AppPreferences.getAdsShowCount(activity);
                                // Uses the same preference counter as the add callback, so adds
                                // and edits advance one shared count.
                                if (adsCount % 4 == 0) {
                                    adsCount = 0;
                                    activity.showInterstitialAd(2);
                                } else {
                                    activity.showSnackbar(getString(R.string.fragment_activity_log_alert_logged_title), getString(R.string.dialogs_okay_button));
                                    activity.navigateTo(menuItem, null);
                                }
                                adsCount++;
                                AppPreferences.getInstance();
                                AppPreferences.setAdsShowCount(activity, adsCount);
                            } else {
                                activity.showSnackbar(getString(R.string.fragment_activity_log_alert_logged_title), getString(R.string.dialogs_okay_button));
                                activity.navigateTo(menuItem, null);
                            }
                        }else {
                            activity.showSnackbar(getString(R.string.fragment_activity_log_alert_logged_title), getString(R.string.dialogs_okay_button));
                            activity.navigateTo(menuItem, null);
                        }
                    }

                }
            });
        }

        @Override
        public void failure(final RetrofitError pError) {

            if (getActivity() == null) {
                return;
            }

            final ActivityMain activity = (ActivityMain)getActivity();
            ((ActivityMain)getActivity()).hideProgress();
            getActivity().runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    activity.onBackPressed();
                }
            });
        }
    };

    /**
     * Hides the activity's overlay while this screen is in front. While activity is still null,
     * this does nothing.
     */
    @Override
    public void onResume() {
        if (activity != null) {
            activity.setOverlayVisible(false);
        }
        super.onResume();
    }

    @Override
    public void onStop() {
        // Shows the overlay again when the screen stops. onDestroy repeats this in case the screen
        // is destroyed without stopping.
        if (activity != null) {
            activity.setOverlayVisible(true);
        }
        super.onStop();
    }

    @Override
    public void onDestroy() {
        if (activity != null) {
            activity.setOverlayVisible(true);
        }
        super.onDestroy();
    }

    /**
     * Draws one row per activity type. getCount uses the codes list while getView also reads
     * labels at the same index, so both lists must be the same length and in the same order.
     */
    private final class ActivityAdapter extends BaseAdapter {
        private ArrayList<CharSequence> labels;
        private ArrayList<Integer> activityIds;
        private Context context;
        private LayoutInflater inflater;

        public ActivityAdapter(Context context, ArrayList<CharSequence> labels, ArrayList<Integer> pCodes) {
            this.context = context;
            this.inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.labels = labels;
            this.activityIds = pCodes;
        }

        @Override
        public int getCount() {
            return activityIds.size();
        }

        /**
         * Returns the type code at that position, while getItemId returns the position itself.
         */
        @Override
        public Object getItem(int arg0) {
            return activityIds.get(arg0);
        }

        @Override
        public long getItemId(int arg0) {
            return arg0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            ViewHolder holder;
            final CharSequence label = labels.get(position);
            final int activityId = activityIds.get(position);

            // Recycled rows reuse the ViewHolder stored in their tag. New rows are inflated, and
            // their font is applied once.
            if (convertView != null) {
                holder = (ViewHolder)convertView.getTag();
            } else {
                view = inflater.inflate(R.layout.activity_log_list_item, parent, false);
                holder = new ViewHolder();
                holder.label = (TextView)view.findViewById(R.id.activityListItemText);
                holder.icon = (ImageView)view.findViewById(R.id.activityListItemImage);
                FontUtils.applyDefaultFont(context, holder.label);
                view.setTag(holder);
            }

            // Clickability is restored on every bind because the click handler turns it off, so a
            // recycled row would otherwise stay unclickable.
            view.setClickable(true);
            holder.label.setText(label);
            // The selected code gets the green color and a visible icon. The other rows get the
            // second color and an INVISIBLE icon, which keeps the icon's space so the text stays
            // aligned.
            if (selectedActivityId == activityId) {
                holder.label.setTextColor(ContextCompat.getColor(context, R.color.log_activity_green));
                holder.icon.setVisibility(View.VISIBLE);
            } else {
                holder.label.setTextColor(ContextCompat.getColor(context, R.color.log_question_color));
                holder.icon.setVisibility(View.INVISIBLE);
            }

            final ViewHolder holder2 = holder;
            final View clickedRow = view;
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // Highlights this row immediately, then stores the label and code that
                    // submitLog and the screen text read.
                    holder2.label.setTextColor(ContextCompat.getColor(context, R.color.log_activity_green));
                    holder2.icon.setVisibility(View.VISIBLE);
                    selectedActivityLabel = label;
                    selectedActivityId = activityId;

                    ((ActivityMain)(context)).trackEvent("Log", "selectActType",
                            "" + selectedActivityLabel);
                    ((ActivityMain)(context)).trackEventName("LL_14");

                    // The worker thread waits 500 ms so the highlight is visible before the dialog
                    // closes. The row is made unclickable first, so repeated taps during the wait
                    // are ignored. The label text is posted to the UI thread because the update
                    // happens off it.
                    Thread t = new Thread() {
                        public void run() {
                            try {
                                clickedRow.setClickable(false);
                                Thread.sleep(500);
                                if (activityDialog != null && activityDialog.isShowing()) {
                                    activityDialog.dismiss();
                                }

                                // The screen text is updated only when a label is set and the
                                // fragment is still attached to an activity.
                                if (selectedActivityLabel != null && !selectedActivityLabel.equals("") &&
                                        getActivity() != null) {
                                    getActivity().runOnUiThread(new Runnable() {

                                        @Override
                                        public void run() {
                                            activityText.setText(selectedActivityLabel);
                                        }
                                    });
                                }
                            } catch (Exception pExc) {
                                pExc.printStackTrace();
                            }
                        };
                    };
                    t.start();
                }
            });
            return view;
        }

        /**
         * Holds the row's label and icon so getView avoids repeated view lookups on recycled rows.
         */
        final class ViewHolder {
            TextView label;
            ImageView icon;
        }
    }

}
