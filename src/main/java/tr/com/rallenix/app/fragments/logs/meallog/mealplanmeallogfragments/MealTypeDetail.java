/*
 * Shows one meal of a day's meal plan and lets the user re-time the logged meal. initViews expects
 * the view fields to be set before it runs. It reads the meal type, user type, optional start date
 * and optional meal id from the arguments, styles the views, then shows progress and requests the
 * day's summary, which MealPlanSummaryCallback and MealPlanSummaryUpdate draw. Picking a date
 * opens the time picker. Setting the time rebuilds dateString, stamps the stored log for this meal
 * with the new time and id, and re-saves it through MealLogCallback. onResume tints the toolbar
 * and views per meal type, and onStop and onDestroy restore the default color.
 */
package tr.com.rallenix.app.fragments.logs.meallog.mealplanmeallogfragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import retrofit.Callback;

import tr.com.rallenix.app.utils.GeneralUtils;
import tr.com.rallenix.app.ActivityMain;
import tr.com.rallenix.app.R;
import tr.com.rallenix.app.data.IWebServiceQueries;
import tr.com.rallenix.app.data.WebServiceClient;
import tr.com.rallenix.app.fragments.logs.meallog.fragments.LogMealFragments;
import tr.com.rallenix.app.fragments.logs.meallog.fragments.LogMealFragments_;
import tr.com.rallenix.app.model.BearerStore;
import tr.com.rallenix.app.model.DailySummary;
import tr.com.rallenix.app.model.MealLog;
import tr.com.rallenix.app.model.UserProfile;
import tr.com.rallenix.app.utils.AppPreferences;
import tr.com.rallenix.app.utils.DateUtils;
import tr.com.rallenix.app.utils.FontUtils;
import tr.com.rallenix.app.utils.FragmentDatePicker;
import tr.com.rallenix.app.utils.FragmentTimePicker;
import tr.com.rallenix.app.view.MealProgressView;

public class MealTypeDetail extends Fragment
        implements FragmentDatePicker.DateSetCallback, FragmentTimePicker.TimeSetCallback {

    LinearLayout headerLayout;
    TextView caloriesLoggedText;
    LinearLayout mealTitleLayout;
    TextView mealTitleText;
    TextView goalText;

    MealProgressView mealProgressView;

    LinearLayout suggestionLayout;
    TextView suggestionTitleText;
    TextView suggestionHintText;

    LinearLayout emptyLayout;
    TextView emptyTitleText;

    LinearLayout addMealLayout;
    TextView mealBadgeText;

    LinearLayout mealListLayout;
    RecyclerView mealRecyclerView;

    LinearLayout summaryLayout;
    TextView typeGoalText;
    TextView calorieUnitText;
    TextView noCaloriesText;
    TextView polyunsaturatedFatText;
    TextView transFatText;
    TextView summarySodiumText;
    TextView fatGramsText;
    TextView proteinGramsText;
    TextView fiberText;
    TextView carbsTitleText;
    TextView potassiumText;
    TextView vitaminAText;
    TextView saturatedFatText;
    TextView monounsaturatedFatText;
    TextView carbsGramsText;
    TextView cholesterolText;
    TextView sugarText;
    TextView proteinTitleText;
    TextView vitaminCText;
    TextView carbsDailyText;
    TextView ironText;
    TextView calorieLeftText;
    TextView fatTitleText;
    TextView mealTotalText;
    TextView calciumText;
    TextView dailyHeaderText;
    TextView fatDailyText;
    TextView dailyTotalText;
    TextView proteinDailyText;

    TextView timeText;
    TextView dateText;

    /**
     * Both are set from getActivity in initViews and again by each callback's success, and stay
     * null until then; several action methods return early while they are null.
     */
    Context context;
    ActivityMain activity;

    IWebServiceQueries webService;
    String authHeader;
    /**
     * Read from the "UserType" argument; when true the summary shows nutrient totals, otherwise
     * the suggestion layout is shown instead.
     */
    boolean isUserType = false;

    /**
     * The last summary received; onTimeSet2 edits and re-saves its log for this meal, and saves
     * nothing while it is null.
     */
    DailySummary dailySummary;
    /**
     * Empty means no id argument was given; onTimeSet2 then takes the id from the summary's log
     * and keeps it here for later edits.
     */
    private String mealId = "";
    /**
     * The saved user's register date, left empty when there is no profile or no date; it is handed
     * to the date picker.
     */
    private String registerDate = "";

    LogMealFragments.MealType mealType;
    /**
     * ISO date-time form of calendar, sent with every summary request; initViews and onTimeSet2
     * rebuild it from calendar.
     */
    String dateString = "";
    /**
     * Created in onCreate at the current time, so initViews and both pickers depend on onCreate
     * having run first; it holds the date and time that are shown, stored and saved.
     */
    private Calendar calendar;

    MealEditAdapter mealEditAdapter;

    /**
     * Each callback is created once per fragment and reused for every request; both keep a
     * reference back to this fragment and write into its fields.
     */
    Callback<DailySummary> mealPlanSummaryCallback = new MealPlanSummaryCallback(this);
    private Callback<MealLog> mealLogCallback = new MealLogCallback(this);

    /**
     * gramUnit and milligramUnit are filled from resources in initViews, so totals drawn before
     * that get no unit suffix; percentUnit is fixed.
     */
    String gramUnit = "";
    String milligramUnit = "";
    String percentUnit = "%";

    /**
     * Used by MealPlanSummaryUpdate for every nutrient total; the result comes from
     * GeneralUtils.floorToHundredths.
     */
    static double roundToTwoDecimals(double d) {
        return GeneralUtils.floorToHundredths(d);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        calendar = Calendar.getInstance();
    }

    /**
     * Does nothing while detached. Argument reads, view styling and the first summary request all
     * happen here, so the "LogMealsMealType" and "UserType" arguments must be present when it
     * runs.
     */
    final void initViews() {
        if (getActivity() != null) {
            context = getActivity();
            activity = (ActivityMain) getActivity();

            // Later summary lookups and onResume's tinting all rely on this meal type's code and
            // value.
            mealType = (LogMealFragments.MealType) getArguments()
                    .getSerializable("LogMealsMealType");
            BearerStore.getInstance();
            // The header is built once here and reused by every request from this fragment and its
            // callbacks.
            authHeader = "Bearer " + BearerStore.getBearerId();
            webService = WebServiceClient.createWebService(getActivity());
            isUserType = getArguments().getBoolean("UserType");

            UserProfile userProfile = UserProfile.loadSavedUser(context);
            if (userProfile != null) {
                if (userProfile.getRegisterDate() != null) {
                    registerDate = userProfile.getRegisterDate();
                }
            }

            // Optional start date in pattern yyyy-MM-dd'T'HH:mm:ss; an empty or unparsable string
            // leaves calendar at the current time, and a parse error is only printed.
            if (getArguments().getSerializable("MealTypeFoodDetailCalendar") != null) {
                String dateStr = getArguments().getString("MealTypeFoodDetailCalendar");
                if (dateStr != null && dateStr.compareToIgnoreCase("") != 0 && calendar != null) {
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                    try {
                        calendar.setTime(format.parse(dateStr));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            }

            // Without this argument mealId stays empty and is later filled from the summary.
            if (getArguments().getSerializable("MealTypeFoodDetailId") != null) {
                mealId = getArguments().getString("MealTypeFoodDetailId");
            }

            activity.hideNotification();

            FontUtils.applyBoldFont(context, dateText);
            FontUtils.applyBoldFont(context, timeText);
            FontUtils.applyRegularFont(context, caloriesLoggedText);
            FontUtils.applyRegularFont(context, mealTitleText);
            FontUtils.applyRegularFont(context, goalText);
            FontUtils.applyBoldFont(context, suggestionTitleText);
            FontUtils.applyRegularFont(context, suggestionHintText);
            FontUtils.applyRegularFont(context, emptyTitleText);
            FontUtils.applyRegularFont(context, mealBadgeText);
            FontUtils.applyRegularFont(context, typeGoalText);
            FontUtils.applyRegularFont(context, calorieUnitText);
            FontUtils.applyRegularFont(context, saturatedFatText);
            FontUtils.applyRegularFont(context, noCaloriesText);
            FontUtils.applyRegularFont(context, polyunsaturatedFatText);
            FontUtils.applyRegularFont(context, fatGramsText);
            FontUtils.applyRegularFont(context, monounsaturatedFatText);
            FontUtils.applyRegularFont(context, carbsGramsText);
            FontUtils.applyRegularFont(context, transFatText);
            FontUtils.applyRegularFont(context, proteinGramsText);
            FontUtils.applyRegularFont(context, cholesterolText);
            FontUtils.applyRegularFont(context, calorieLeftText);
            FontUtils.applyRegularFont(context, summarySodiumText);
            FontUtils.applyRegularFont(context, mealTotalText);
            FontUtils.applyRegularFont(context, potassiumText);
            FontUtils.applyRegularFont(context, fatTitleText);
            FontUtils.applyRegularFont(context, carbsTitleText);
            FontUtils.applyRegularFont(context, fiberText);
            FontUtils.applyRegularFont(context, proteinTitleText);
            FontUtils.applyRegularFont(context, sugarText);
            FontUtils.applyRegularFont(context, dailyHeaderText);
            FontUtils.applyRegularFont(context, vitaminAText);
            FontUtils.applyRegularFont(context, dailyTotalText);
            FontUtils.applyRegularFont(context, vitaminCText);
            FontUtils.applyRegularFont(context, fatDailyText);
            FontUtils.applyRegularFont(context, calciumText);
            FontUtils.applyRegularFont(context, carbsDailyText);
            FontUtils.applyRegularFont(context, ironText);
            FontUtils.applyBoldFont(context, proteinDailyText);

            // Units are read before any summary can arrive, since the request is sent only at the
            // end of this method.
            gramUnit = context.getString(R.string.my_meal_plan_gr);
            milligramUnit = context.getString(R.string.my_meal_plan_mg);

            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context,
                    LinearLayoutManager.VERTICAL, false);

            mealRecyclerView.setLayoutManager(linearLayoutManager);
            mealRecyclerView.setHasFixedSize(true);
            mealRecyclerView.setNestedScrollingEnabled(false);

            // dateString and both header texts come from the same calendar value, so the requested
            // summary matches the date and time on screen.
            dateString = DateUtils.toIsoDateTime(calendar.getTimeInMillis());

            dateText.setText(DateUtils.toLongDate(calendar.getTimeInMillis()));
            timeText.setText(DateUtils.toTime(calendar.getTimeInMillis()));

            AppPreferences.getInstance();
            // The chosen time goes to preferences before the request; logMealEntry and both
            // pickers store it again after each change.
            AppPreferences.setTimes(context, calendar.getTimeInMillis());
            // Progress stays visible until MealPlanSummaryUpdate or the callback's failure hides
            // it.
            activity.showProgress();
            webService.getMealPlanSummary(authHeader, dateString, mealPlanSummaryCallback);
        }
    }

    /**
     * Returns early until initViews has set activity, context and mealType. It tracks the log
     * events, clears any pending meal log and item, stores this screen's time, and opens the
     * log-meal screen for this meal type.
     */
    final void logMealEntry() {
        if (activity != null  && mealType != null && context != null) {
            activity.trackEvent("Meal Plan Interaction", "log",
                    "log" + mealType.getLabel());
            activity.trackEventName("MP_12");
            activity.logIntercomEventWithData("mealPlan log food", mealType.getLabel());

            AppPreferences.getInstance();
            AppPreferences.clearCurrentAddMealLogItem(context);
            AppPreferences.getInstance();
            AppPreferences.clearCurrentAddMealLog(context);
            AppPreferences.getInstance();
            AppPreferences.setTimes(context, calendar.getTimeInMillis());
            Bundle args = new Bundle();
            args.putSerializable("LogMealsMealType", mealType);
            LogMealFragments fragment = new LogMealFragments_();
            activity.showFragmentWithTitle(fragment, args, "");
        }
    }

    /**
     * Opens purchase or campaign and records purchase type 17 with its tracking event; nothing
     * happens before activity is set.
     */
    final void onCloseClicked() {
        if (activity != null) {
            activity.openPurchaseOrCampaign();
            AppPreferences.getInstance();
            AppPreferences.setPurchaseType(activity, 17);
            activity.trackEventName("P17_1_1");
        }
    }

    /**
     * Opens the same log-meal screen as logMealEntry, but tracks nothing and leaves the pending
     * meal log and stored time as they are.
     */
    final void openMealEditor() {
        if (activity != null && mealType != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("LogMealsMealType", mealType);
            LogMealFragments fragment = new LogMealFragments_();
            activity.showFragmentWithTitle(fragment, bundle, "");
        }
    }

    /**
     * Uses getActivity without a check, so it must be called while the fragment is attached; the
     * register date travels under the "FragmentDatePickerIsMealEdit" key.
     */
    final void showDatePicker() {
        Bundle args = new Bundle();
        args.putString("FragmentDatePickerIsMealEdit", registerDate);
        FragmentDatePicker fragment = new FragmentDatePicker();
        fragment.setArguments(args);
        fragment.setDateSetListener(this);
        fragment.show(getActivity().getSupportFragmentManager(), "datePicker");
    }

    /**
     * Opens the time picker first, then applies the picked date to calendar and the date text;
     * nothing is saved until a time is picked in onTimeSet2.
     */
    @Override
    public final void onDateSet2(int year, int month, int day) {
        showTimePicker();

        // Only year, month and day change, so the earlier hour and minute stay until the time
        // picker replaces them.
        calendar.set(year, month, day);

        // month is zero-based, as in Calendar, and indexes months directly; for example, day 5
        // with month 2 gives "05", then the string for R.string.mar, then the year.
        String dayValue = String.format("%02d", day);
        String[] months = {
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
                getResources().getString(R.string.dec),
        };
        String monthValue = months[month + 1 - 1];
        String yearValue = year + "";
        String dateValue = dayValue + " " + monthValue + " " + yearValue;
        dateText.setText(dateValue);

        if (context != null) {
            AppPreferences.getInstance();
            AppPreferences.setTimes(context, calendar.getTimeInMillis());
        }
    }

    public final void showTimePicker() {
        Bundle args = new Bundle();
        FragmentTimePicker fragment = new FragmentTimePicker();
        args.putBoolean("FragmentDatePickerIsMealTime", true);
        fragment.setArguments(args);
        fragment.setTimeSetListener(this);
        fragment.show(getActivity().getSupportFragmentManager(), "timePicker");
    }

    /**
     * Sets hour and minute with seconds zeroed and shows them as HH:mm, so hour 7 and minute 5
     * give "07:05". It stores the time and rebuilds dateString, then re-saves this meal's log if
     * the summary holds one.
     */
    @Override
    public final void onTimeSet2(int hour, int minute) {
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, 0);
        String hourValue = String.format("%02d", hour);
        String minValue = String.format("%02d", minute);
        String timeValue = hourValue + ":" + minValue;
        timeText.setText(timeValue);

        if (context != null) {
            AppPreferences.getInstance();
            AppPreferences.setTimes(context, calendar.getTimeInMillis());
        }

        dateString = DateUtils.toIsoDateTime(calendar.getTimeInMillis());

        if (calendar ==null) {
            calendar = Calendar.getInstance();
        }

        // A save needs a fetched summary that holds a log for this meal; otherwise only the texts,
        // stored time and dateString change.
        if (dailySummary != null && dailySummary.getMealLogs() != null
                && mealType != null
                && dailySummary.getMealLogs().getMealByIndex(mealType.getCode()) != null) {
            MealLog currentLog = dailySummary.getMealLogs().getMealByIndex(
                    mealType.getCode());

            // The log object lives inside dailySummary, so this change also shows up in the stored
            // summary.
            currentLog.setLogDate(DateUtils.toIsoDateTime(calendar));

            // A meal id from the arguments takes priority; without one, the log's own id is used
            // and kept in mealId.
            if (mealId.compareToIgnoreCase("") == 0) {
                mealId = dailySummary.getMealLogs()
                        .getMealByIndex(mealType.getCode()).getId();
            }
            currentLog.setId(mealId);

            activity.dispatchActivityEvent(currentLog);

            // Progress is hidden by MealLogUpdate after a successful save or by MealLogCallback on
            // failure.
            activity.showProgress();
            webService.addMealLogs(authHeader, currentLog, mealLogCallback);
        }
    }

    /**
     * Each meal type gets its own toolbar color and its own backgrounds for the badge, header,
     * date, time and title. Tinting is skipped while activity or mealType is null and relies on
     * context, which initViews sets together with activity. The overlay is hidden while this
     * screen is shown.
     */
    @Override
    public void onResume() {

        if (activity != null) {
            if (mealType != null && activity != null) {
                switch (mealType) {
                    case BREAKFAST:
                        activity.setToolbarColor(
                                R.color.fragment_nutrition_meal_breakfast);
                        mealBadgeText.setBackground(ContextCompat
                                .getDrawable(context, R.drawable.shape_breakfast));
                        headerLayout.setBackground(ContextCompat
                                .getDrawable(context, R.drawable.meal_breakfast_ripple));
                        dateText.setBackground(ContextCompat
                                .getDrawable(context, R.drawable.meal_breakfast_ripple));
                        timeText.setBackground(ContextCompat
                                .getDrawable(context, R.drawable.meal_breakfast_ripple));
                        mealTitleText.setBackground(ContextCompat
                                .getDrawable(context, R.drawable.m_shape_breakfast));
                        break;
                    case SNACK_AFTER_BREAKFAST:
                        activity.setToolbarColor(
                                R.color.fragment_nutrition_meal_snack_after_breakfast);
                        mealBadgeText.setBackground(ContextCompat
                                .getDrawable(context, R.drawable.shape_breakfast_snack));
                        headerLayout.setBackground(ContextCompat
                                .getDrawable(context, R.drawable.meal_breakfastsnack_ripple));
                        dateText.setBackground(ContextCompat
                                .getDrawable(context, R.drawable.meal_breakfastsnack_ripple));
                        timeText.setBackground(ContextCompat
                                .getDrawable(context, R.drawable.meal_breakfastsnack_ripple));
                        mealTitleText.setBackground(ContextCompat
                                .getDrawable(context, R.drawable.m_shape_breakfast_snack));
                        break;
                    case LUNCH:
                        activity.setToolbarColor(
                                R.color.fragment_nutrition_meal_lunch);
                        mealBadgeText.setBackground(ContextCompat
                                .getDrawable(context, R.drawable.shape_lunch));
                        headerLayout.setBackground(ContextCompat
                                .getDrawable(context, R.drawable.meal_lunch_ripple));
                        dateText.setBackground(ContextCompat
                                .getDrawable(context, R.drawable.meal_lunch_ripple));
                        timeText.setBackground(ContextCompat
                                .getDrawable(context, R.drawable.meal_lunch_ripple));
                        mealTitleText.setBackground(ContextCompat
                                .getDrawable(context, R.drawable.m_shape_lunch));
                        break;
                    case SNACK_AFTER_LUNCH:
                        activity.setToolbarColor(
                                R.color.fragment_nutrition_meal_snack_after_lunch);
                        mealBadgeText.setBackground(ContextCompat
                                .getDrawable(context, R.drawable.shape_lunch_snack));
                        headerLayout.setBackground(ContextCompat
                                .getDrawable(context, R.drawable.meal_lunchsnack_ripple));
                        dateText.setBackground(ContextCompat
                                .getDrawable(context, R.drawable.meal_lunchsnack_ripple));
                        timeText.setBackground(ContextCompat
                                .getDrawable(context, R.drawable.meal_lunchsnack_ripple));
                        mealTitleText.setBackground(ContextCompat
                                .getDrawable(context, R.drawable.m_shape_lunch_snack));
                        break;
                    case DINNER:
                        activity.setToolbarColor(
                                R.color.fragment_nutrition_meal_diner);
                        mealBadgeText.setBackground(ContextCompat
                                .getDrawable(context, R.drawable.shape_dinner));
                        headerLayout.setBackground(ContextCompat
                                .getDrawable(context, R.drawable.meal_dinner_ripple));
                        dateText.setBackground(ContextCompat
                                .getDrawable(context, R.drawable.meal_dinner_ripple));
                        timeText.setBackground(ContextCompat
                                .getDrawable(context, R.drawable.meal_dinner_ripple));
                        mealTitleText.setBackground(ContextCompat
                                .getDrawable(context, R.drawable.m_shape_dinner));
                        break;
                    case SNACK_AFTER_DINNER:
                        activity.setToolbarColor(
                                R.color.fragment_nutrition_meal_snack_after_diner);
                        mealBadgeText.setBackground(ContextCompat
                                .getDrawable(context, R.drawable.shape_dinner_snack));
                        headerLayout.setBackground(ContextCompat
                                .getDrawable(context, R.drawable.meal_dinnersnack_ripple));
                        dateText.setBackground(ContextCompat
                                .getDrawable(context, R.drawable.meal_dinnersnack_ripple));
                        timeText.setBackground(ContextCompat
                                .getDrawable(context, R.drawable.meal_dinnersnack_ripple));
                        mealTitleText.setBackground(ContextCompat
                                .getDrawable(context, R.drawable.m_shape_dinner_snack));
                        break;
                }
            }
            activity.setOverlayVisible(false);
        }
        super.onResume();
    }

    /**
     * Undoes onResume by restoring the default toolbar color and showing the overlay again.
     */
    @Override
    public void onStop() {

        if (activity !=  null) {
            activity.setToolbarColor(R.color.activity_login_action_bar_background);
            activity.setOverlayVisible(true);
        }
        super.onStop();
    }


    /**
     * Repeats the onStop reset when the fragment is destroyed.
     */
    @Override
    public void onDestroy() {

        if (activity !=  null) {
            activity.setToolbarColor(R.color.activity_login_action_bar_background);
            activity.setOverlayVisible(true);
        }
        super.onDestroy();
    }
}
