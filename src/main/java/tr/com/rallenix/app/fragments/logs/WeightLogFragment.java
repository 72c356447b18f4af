/*
 * Lets the user log a new body weight or edit an existing entry, with a date, a time and a
 * unit-aware weight picker. onCreate reads the mode, entry, card id and dashboard type from the
 * arguments. populateViews runs once the views are bound: it fills in today's date and the profile
 * weight, and shows the log tutorial on first use. The picker dialogs write into calendar,
 * pickedWeight and pickedFraction; saveWeight turns these into a WeightLogEntry, sends it with
 * addWeight and hands the reply to AddWeightCallback or EditWeightCallback, which read
 * userProfile, cardId and dashboardType from this fragment.
 */
package tr.com.rallenix.app.fragments.logs;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import tr.com.rallenix.app.ActivityMain;
import tr.com.rallenix.app.R;
import tr.com.rallenix.app.data.IWebServiceQueries;
import tr.com.rallenix.app.data.WebServiceClient;
import tr.com.rallenix.app.fragments.dailyplan.fragments.DashBoardFragment.EditMode;
import tr.com.rallenix.app.model.BearerStore;
import tr.com.rallenix.app.model.LogTutorialStatus;
import tr.com.rallenix.app.model.UserProfile;
import tr.com.rallenix.app.model.WeightLogEntry;
import tr.com.rallenix.app.utils.AppPreferences;
import tr.com.rallenix.app.utils.DateUtils;
import tr.com.rallenix.app.utils.FontUtils;
import tr.com.rallenix.app.utils.FragmentDatePicker;
import tr.com.rallenix.app.utils.FragmentTimePicker;
import tr.com.rallenix.app.utils.NumberPickerFormatter;
import tr.com.rallenix.app.utils.Tutorial;

public class WeightLogFragment extends Fragment implements FragmentDatePicker.DateSetCallback,
        FragmentTimePicker.TimeSetCallback {

    /**
     * These view fields are assigned by WeightLogFragment_ when its view is created and are null
     * before then.
     */
    TextView weightLabelView;

    TextView weightTextView;

    TextView unitTextView;

    TextView dateTextView;

    LinearLayout dateAndTimeLayout;

    TextView timeTextView;

    TextView addButton;

    private IWebServiceQueries webService;
    /**
     * Built as "Bearer " followed by the stored bearer id and passed with every web service call
     * made here.
     */
    private String authToken;
    /**
     * Holds the chosen log date and time; it is created with the current time in populateViews and
     * adjusted by the date and time pickers.
     */
    private Calendar calendar;
    /**
     * Weight in the user's display unit: the profile value until saveWeight computes a picked one,
     * or 0 when no profile was loaded and nothing was picked.
     */
    private double weight;
    /**
     * Set in populateViews and saveWeight; the overlay calls in onResume, onStop and onDestroy are
     * skipped while it is still null.
     */
    private ActivityMain activity;
    /**
     * The entry being edited, read from the arguments in EDIT mode, or the new entry built by
     * saveWeight in ADD mode.
     */
    private WeightLogEntry weightLog;
    private EditMode action = EditMode.ADD;
    /**
     * Whole units from the first picker; 0 means the user has not confirmed the weight picker, so
     * saveWeight keeps the current weight.
     */
    private double pickedWeight = 0;
    /**
     * Index from the second picker: tenths of a unit for non-stone units, or pounds from 0 to 13
     * when inStones.
     */
    private int pickedFraction = 0;
    private boolean pickerChanged = false;
    /**
     * True when the unit preference is "st.", which makes the second picker count pounds instead
     * of tenths.
     */
    private boolean inStones = false;
    /**
     * Loaded in populateViews; a null or non-premium profile takes the ad path in the success
     * tasks.
     */
    UserProfile userProfile;
    /**
     * When set from the arguments, a successful add also posts a timeline card for this id.
     */
    String cardId = null;
    /**
     * A value of 1 sends the user back to the timeline after saving; any other value goes to the
     * dashboard.
     */
    int dashboardType = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Nothing is read unless the fragment is attached, since the token, the web service and
        // the casts all need the host ActivityMain.
        if (getActivity() != null) {
            authToken = "Bearer " + BearerStore.getInstance().getBearerId();
            webService = WebServiceClient.createWebService(getActivity());
            ((ActivityMain) getActivity()).hideNotification();
            ((ActivityMain) getActivity()).trackScreen("Log - Weight");

            if (getArguments() != null) {
                // The mode defaults to ADD; only an explicit EDIT action makes the fragment read
                // an entry from EditDashboardTimelineItemLOG.
                if (getArguments().getSerializable("EditDashboardTimelineItemAction") != null) {
                    action = (EditMode) getArguments().getSerializable("EditDashboardTimelineItemAction");
                    if (action == EditMode.EDIT) {
                        weightLog = (WeightLogEntry) getArguments().getSerializable("EditDashboardTimelineItemLOG");
                    }
                }
            }
            if (getArguments() != null && getArguments().getString("cardId") != null)
                cardId = getArguments().getString("cardId");

            // A missing DashboardTypeNumber leaves 0, which later means the dashboard.
            if (getArguments() != null && getArguments() != null)
                dashboardType = getArguments().getInt("DashboardTypeNumber", 0);
        }
    }


    /**
     * Called from WeightLogFragment_.onViewChanged after the views are bound, so the TextView
     * fields are ready here.
     */
    void populateViews() {
        if (getActivity() != null) {
            userProfile = UserProfile.loadSavedUser(getActivity());
            activity = (ActivityMain) getActivity();
            calendar = Calendar.getInstance();
            ((ActivityMain) getActivity()).hideNotification();

            FontUtils.setMediumFont(getActivity(), dateTextView);
            FontUtils.setRegularFont(getActivity(), timeTextView);
            FontUtils.setBoldFont(getActivity(), weightLabelView);
            FontUtils.setRegularFont(getActivity(), weightTextView);
            FontUtils.setRegularFont(getActivity(), unitTextView);
            FontUtils.setBoldFont(getActivity(), addButton);

            String weightUnit = AppPreferences.getInstance().getUnitWeight(getActivity());

            // The stone preference "st." shows "lbs" in the unit label and switches the pickers to
            // stone mode; any other unit is shown as stored.
            if (weightUnit.compareToIgnoreCase("st.") == 0) {
                unitTextView.setText("lbs");
                inStones = true;
            } else {
                unitTextView.setText(weightUnit);
                inStones = false;
            }
            dateTextView.setText(DateUtils.toLongDate(System.currentTimeMillis()));
            timeTextView.setText(DateUtils.toTime(System.currentTimeMillis()));

            if (userProfile != null) {
                if (weightUnit.compareToIgnoreCase("st.") == 0) {
                    String weightKG = "" + userProfile.getWeightDisplay();
                    // A display weight of 12.5 becomes the string "12.5" and then "12 st 5", split
                    // at its decimal point.
                    String kgString = weightKG.replace(".", " st ");
                    weightTextView.setText(kgString);
                } else {
                    weightTextView.setText("" + userProfile.getWeightDisplay());
                }
                // This display value is what saveWeight sends when the picker was never confirmed,
                // except when adding in stones.
                weight = userProfile.getWeightDisplay();
            } else {
                weightTextView.setText("");
            }
            // In EDIT mode the calendar and labels move to the entry's own date. A null parse
            // result keeps the current time but still relabels the button; any exception is
            // printed and also skips the relabel.
            if (action == EditMode.EDIT) {
                try {
                    Date date = DateUtils.parseAnyDate(weightLog.getLogDate());
                    if (date != null) {
                        calendar.setTime(date);
                        dateTextView.setText(DateUtils.toLongDate(date.getTime()));
                        timeTextView.setText(DateUtils.toTime(date.getTime()));
                    }
                    addButton.setText(getResources().getString(R.string.fragment_log_edit_button));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (getActivity() != null) {
                boolean isSeen = AppPreferences.getInstance().getIsTutorialLogSeen(getActivity());
                // The seen flag is written before the tutorial is shown, so the tutorial is not
                // offered again even if the server update below fails.
                if (!isSeen) {
                    AppPreferences.getInstance().setIsTutorialLogSeen(getActivity(), true);
                    Tutorial tutorial = Tutorial.newInstance(Tutorial.TutorialType.LOG);
                    tutorial.show(getActivity().getSupportFragmentManager(), "tutorial");
                    ((ActivityMain) getActivity()).logIntercomEventWithData("Started log Tutorial", true);
                    ((ActivityMain) getActivity()).logIntercomEventWithData("Completed log Tutorial", true);

                    LogTutorialStatus tutorialStatus = new LogTutorialStatus();
                    tutorialStatus.completeLogTutorial();

                    authToken = "Bearer " + BearerStore.getInstance().getBearerId();
                    webService = WebServiceClient.createWebService(getActivity());
                    // Tells the server the log tutorial is complete; tutorialCallback stores the
                    // profile it returns.
                    webService.setUserLogTutorial(authToken, tutorialStatus, tutorialCallback);
                }
            }


        }
    }

    /**
     * Failures are ignored; a returned profile is saved only while the fragment is still attached.
     */
    Callback<UserProfile> tutorialCallback = new Callback<UserProfile>() {

        @Override
        public void failure(RetrofitError error) {
        }

        @Override
        public void success(UserProfile profile, Response response) {
            if(getActivity() != null && profile != null) {
                profile.saveUser(getActivity());
            }
        }

    };

    @Override
    public void onDateSet2(int year, int monthOfYear, int dayOfMonth) {
        // The time picker opens first, as a dialog, so its onTimeSet2 arrives only after the date
        // below is applied.
        showTimePicker();
        // Only the year, month and day change; the hour and minute already in calendar stay until
        // a time is set.
        calendar.set(year, monthOfYear, dayOfMonth);
        String day = String.format("%02d", dayOfMonth);
        String[] monthsStrings = new String[]{getResources().getString(R.string.jan),
                getResources().getString(R.string.feb), getResources().getString(R.string.mar),
                getResources().getString(R.string.apr), getResources().getString(R.string.may),
                getResources().getString(R.string.jun), getResources().getString(R.string.jul),
                getResources().getString(R.string.aug), getResources().getString(R.string.sep),
                getResources().getString(R.string.oct), getResources().getString(R.string.nov),
                getResources().getString(R.string.dec)};

        // monthOfYear is zero-based, as Calendar.set expects, so 0 picks the jan string and 11 the
        // dec string; day 5 with month 1 shows "05 " followed by the feb string and the year.
        String month = monthsStrings[monthOfYear + 1 - 1];
        dateTextView.setText(day + " " + month + " " + year);
        pickerChanged = true;
    }

    /**
     * The chosen time comes back through onTimeSet2; getActivity must be non-null when this is
     * called.
     */
    public void showTimePicker() {
        Bundle args = new Bundle();

        DialogFragment addFragment = new FragmentTimePicker();
        addFragment.setArguments(args);
        ((FragmentTimePicker) addFragment).setTimeSetListener(this);
        addFragment.show(getActivity().getSupportFragmentManager(), "timePicker");
    }

    @Override
    public void onTimeSet2(int hourOfDay, int minute) {
        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
        calendar.set(Calendar.MINUTE, minute);
        // Seconds are zeroed so the entry time is the picked minute; milliseconds are left as they
        // were.
        calendar.set(Calendar.SECOND, 0);

        String hour = String.format("%02d", hourOfDay);
        String min = String.format("%02d", minute);
        // Hour 9 and minute 5 show as "09:05".
        timeTextView.setText(hour + ":" + min);
        pickerChanged = true;
    }


    void saveWeight() {
        // Runs only while attached; the failure callbacks hide the progress indicator shown at the
        // end.
        if (getActivity() != null) {
            activity = (ActivityMain) getActivity();
            activity.trackEvent("Log", "add", "logWeightComplete");
            activity.trackEventName("LL_19");
            switch (action) {
                case ADD:
                    if (activity != null) {
                        // A confirmed pick replaces weight: 72 with index 5 gives 72.5, and 11 st
                        // with 7 lbs gives 11 + 7/14 = 11.5.
                        if (pickedWeight != 0) {
                            if (!inStones) {
                                weight = pickedWeight + (pickedFraction * 0.1);
                            } else {
                                // second picker holds pounds, 14 to a stone
                                weight =pickedWeight + (pickedFraction / 14.0f);
                            }
                        } else if(inStones) {
                            // With stones and no pick, the profile's stored weight is sent instead
                            // of the display value set in populateViews.
                            weight = userProfile.getWeight();
                        }

                        activity.logIntercomEventWithData("logWeightComplete", weight);
                        // The new entry takes the current weight and calendar, and is dispatched
                        // to the activity before the request is sent.
                        weightLog = new WeightLogEntry(weight, calendar);
                        activity.dispatchActivityEvent(weightLog);
                        webService.addWeight(authToken, weightLog, addCallback);
                    }
                    break;
                case EDIT:
                    if (activity != null) {
                        // Editing uses the same pick rules but has no stone fallback, so an
                        // unpicked edit sends the display weight set in populateViews.
                        if (pickedWeight != 0) {
                            if (!inStones) {
                                weight = (pickedWeight + (pickedFraction * 0.1));
                            } else {
                                weight = pickedWeight + (pickedFraction / 14.0f);
                            }
                        }
                        activity.logIntercomEventWithData("logWeightComplete", weight);
                        // The existing entry is updated in place and also sent through addWeight;
                        // only editCallback tells the outcome apart from an add.
                        weightLog.setKilograms(weight);
                        weightLog.setDate(calendar);
                        activity.dispatchActivityEvent(weightLog);
                        webService.addWeight(authToken, weightLog, editCallback);
                    }
                    break;
            }
            ((ActivityMain) getActivity()).showProgress();
        }

    }


    /**
     * Both callbacks hold this fragment, so they read cardId, dashboardType and userProfile at the
     * moment a reply arrives.
     */
    Callback<WeightLogEntry> addCallback = new AddWeightCallback(this);

    Callback<WeightLogEntry> editCallback = new EditWeightCallback(this);


    void showWeightPicker() {
        if (getActivity() != null) {
            final FragmentActivity context = getActivity();
            final Dialog dialog = new Dialog(context, R.style.NumberPickerCustomDialog);
            dialog.setContentView(R.layout.fragment_add_activity_number_picker);
            dialog.setCancelable(true);

            // The unit decides the labels and ranges: "st." shows st and lbs, and any other unit
            // shows a dot followed by the unit.
            final String weightUnit = AppPreferences.getInstance().getUnitWeight(getActivity());
            final NumberPicker numberPicker = (NumberPicker) dialog.findViewById(R.id.firstNumberPickers);
            final NumberPicker fractionPicker = (NumberPicker) dialog.findViewById(R.id.secondNumberPickers);

            TextView first = (TextView) dialog.findViewById(R.id.numberPickerHourTextView);
            TextView second = (TextView) dialog.findViewById(R.id.numberPickerMinuteTextView);

            if (weightUnit.compareToIgnoreCase("st.") == 0) {
                first.setText("st");
                second.setText("lbs");
            } else {
                first.setText(".");
                second.setText(weightUnit);
            }

            TextView cancel = (TextView) dialog.findViewById(R.id.numberPickerCancelTextView);
            TextView ok = (TextView) dialog.findViewById(R.id.numberPickerOkayTextView);
            FontUtils.setRegularFont(context, ok);
            FontUtils.setRegularFont(context, cancel);

            //Analytics
            ((ActivityMain) context).trackEvent("Log", "select", "logWeightSelectAmount");
            ((ActivityMain) getActivity()).trackEventName("LL_18");
            // end Analytics
            numberPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
            fractionPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
            // The whole-unit ranges are 30 to 200 for kg, 4 to 31 for stones and 60 to 450 for any
            // other unit.
            if (weightUnit.compareToIgnoreCase("kg") == 0) {
                numberPicker.setMinValue(30);
                numberPicker.setMaxValue(200);
            } else if (weightUnit.compareToIgnoreCase("st.") == 0) {
                numberPicker.setMinValue(4);
                numberPicker.setMaxValue(31);
            } else {
                numberPicker.setMinValue(60);
                numberPicker.setMaxValue(450);
            }
            // The second picker's value is an index in both cases: 0 to 13 pounds for stones,
            // otherwise 0 to 9 tenths shown as 0 to 900.
            if (weightUnit.compareToIgnoreCase("st.") == 0) {
                fractionPicker.setMinValue(0);
                fractionPicker.setMaxValue(13);
                fractionPicker.setDisplayedValues(new String[]{"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13"});
            } else {
                fractionPicker.setMinValue(0);
                fractionPicker.setMaxValue(9);
                fractionPicker.setDisplayedValues(new String[]{"0", "100", "200", "300", "400", "500", "600", "700", "800", "900"});
            }
            // Wrapping is off, so scrolling stops at the ends of each range.
            numberPicker.setWrapSelectorWheel(false);
            fractionPicker.setWrapSelectorWheel(false);
            // The first picker starts at the profile weight truncated to whole units; 72.8 starts
            // at 72.
            if (userProfile != null)
                numberPicker.setValue((int) userProfile.getWeightDisplay());
            NumberPickerFormatter numberPickerFormatter = new NumberPickerFormatter();
            numberPicker.setFormatter(numberPickerFormatter);
            fractionPicker.setFormatter(numberPickerFormatter);


            // Cancelling keeps any earlier pick.
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {


                    // The values are only stored here; nothing is sent until the add button calls
                    // saveWeight.
                    pickedWeight = numberPicker.getValue();
                    pickedFraction = fractionPicker.getValue();

                    if (weightUnit.compareToIgnoreCase("st.") == 0) {
                        // Shows, for example, "11 st 7" in stones, or "72.5" for 72 with index 5
                        // in other units.
                        weightTextView.setText(((int) pickedWeight) + " st " + pickedFraction);
                    } else {
                        weightTextView.setText(((int) pickedWeight) + "." + pickedFraction);
                    }

                    dialog.dismiss();

                }
            });
            dialog.show();
        }

    }

    @Override
    public void onResume() {
        // The activity overlay is hidden while this screen is resumed and shown again on stop or
        // destroy.
        if (activity != null) {
            activity.setOverlayVisible(false);
        }
        super.onResume();

    }

    @Override
    public void onStop() {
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
}
