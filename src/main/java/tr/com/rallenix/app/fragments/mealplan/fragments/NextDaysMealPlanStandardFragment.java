/*
 * Shows the suggested meal plan for a chosen day after today in five meal sections, with
 * pull-to-refresh and a premium purchase button. onCreateView binds the views, creates the web
 * service client and bearer header, then requests the plan one day ahead. onDaySelected and
 * swipe-to-refresh request again for the chosen date. Every request goes through the shared
 * MealPlanCallback, which fills mealPlans and the meal views through this class's package-visible
 * fields, so those fields must keep their visibility. Sharing a meal reads the stored list in
 * onItemRemoved.
 */
package tr.com.rallenix.app.fragments.mealplan.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Date;
import java.util.List;

import retrofit.Callback;

import tr.com.rallenix.app.ActivityMain;
import tr.com.rallenix.app.R;
import tr.com.rallenix.app.data.IWebServiceQueries;
import tr.com.rallenix.app.data.WebServiceClient;
import tr.com.rallenix.app.fragments.logs.meallog.fragments.LogMealFragments;
import tr.com.rallenix.app.fragments.mealplan.listeners.DaySelectionListener;
import tr.com.rallenix.app.fragments.mealplan.listeners.ItemActionListener;
import tr.com.rallenix.app.model.BearerStore;
import tr.com.rallenix.app.model.SuggestedMeal;
import tr.com.rallenix.app.utils.AppPreferences;
import tr.com.rallenix.app.utils.DateUtils;
import tr.com.rallenix.app.utils.FontUtils;
import tr.com.rallenix.app.view.MealItemTypeView_;
import tr.com.rallenix.app.view.MealNextDaysCalendarView_;

public class NextDaysMealPlanStandardFragment extends Fragment implements DaySelectionListener, ItemActionListener {

    /**
     * Package-visible so MealPlanCallback can overwrite it and the activity field below.
     */
    Context context;
    ActivityMain activity;
    private IWebServiceQueries webServiceQueries;
    /**
     * Built once per view creation from the BearerStore id and reused for every request.
     */
    private String authHeader;

    SwipeRefreshLayout swipeRefresh;
    private MealNextDaysCalendarView_ calendarView;
    private TextView mealPlanMessage;
    private TextView premiumMessage;
    private TextView premiumButton;
    private TextView sampleMenu;
    MealItemTypeView_ breakfastView;
    MealItemTypeView_ breakfastSnackView;
    MealItemTypeView_ lunchView;
    MealItemTypeView_ lunchSnackView;
    MealItemTypeView_ dinnerView;
    List<SuggestedMeal> mealPlans;
    /**
     * Set to the shown day's date in onCreateView and onDaySelected, and reused by
     * swipe-to-refresh.
     */
    private String selectedDate = "";
    /**
     * Days after today for the requested plan; starts at 1 to match selectDay1 and is replaced by
     * the value the calendar reports.
     */
    private int dayOffset = 1;
    /**
     * The callback carries no date, so each response is applied to the views as it arrives,
     * whichever day it was requested for.
     */
    private Callback<List<SuggestedMeal>> mealPlanCallback = new MealPlanCallback(this);

    /**
     * Attaches an empty argument bundle; this class reads no arguments.
     */
    public static NextDaysMealPlanStandardFragment newInstance() {
        NextDaysMealPlanStandardFragment fragment = new NextDaysMealPlanStandardFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view itself;
        // container only supplies layout parameters.
        View view = inflater.inflate(R.layout.next_days_meal_standard_f, container, false);
        swipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.swipeNS);
        calendarView = (MealNextDaysCalendarView_) view.findViewById(R.id.calendarViewS);
        mealPlanMessage = (TextView) view.findViewById(R.id.mealPlanMessageNextS);
        premiumMessage = (TextView) view.findViewById(R.id.mealPlanPremiumMessageNextS);
        premiumButton = (TextView) view.findViewById(R.id.mealPlanPremiumButtonNextS);
        sampleMenu = (TextView) view.findViewById(R.id.sampleMenuNextS);
        breakfastView = (MealItemTypeView_) view.findViewById(R.id.breakfastTypeNextS);
        breakfastSnackView = (MealItemTypeView_) view.findViewById(R.id.breakfastSnackTypeNextS);
        lunchView = (MealItemTypeView_) view.findViewById(R.id.lunchTypeNextS);
        lunchSnackView = (MealItemTypeView_) view.findViewById(R.id.lunchSnackTypeNextS);
        dinnerView = (MealItemTypeView_) view.findViewById(R.id.dinnerTypeNextS);

        // Without an attached activity the inflated views are returned unbound: no client,
        // listeners, fonts or request.
        if (getActivity() != null) {
            context = getActivity();
            activity = (ActivityMain) getActivity();
            webServiceQueries = WebServiceClient.createWebService(context);
            // Produces the header value "Bearer " followed by the stored id, as sent with each
            // getMealPlan call.
            authHeader = "Bearer " + BearerStore.getInstance().getBearerId();

            calendarView.setCalendarInterface(this);
            // Marks the first calendar day, which matches the initial dayOffset of 1.
            calendarView.selectDay1();

            breakfastView.setMealTypeInterface(this);
            breakfastSnackView.setMealTypeInterface(this);
            lunchView.setMealTypeInterface(this);
            lunchSnackView.setMealTypeInterface(this);
            dinnerView.setMealTypeInterface(this);


            FontUtils.applyRegularFont(context, mealPlanMessage);
            FontUtils.applyRegularFont(context, premiumMessage);
            FontUtils.applyBoldFont(context, premiumButton);
            FontUtils.applyBoldFont(context, sampleMenu);
            // Loads the plan of the day the calendar shows on start.
            selectedDate = DateUtils.toIsoDateTime(new Date().getTime() + dayOffset * 24 * 60 * 60 * 1000);
            webServiceQueries.getMealPlan(authHeader, selectedDate, mealPlanCallback);

            swipeRefresh.setColorSchemeResources(R.color.activity_login_action_bar_background);
            // Refresh sends the stored selectedDate string unchanged rather than computing a new
            // date from dayOffset.
            swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    webServiceQueries.getMealPlan(authHeader, selectedDate, mealPlanCallback);
                }
            });

            premiumButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (activity != null) {
                        // The purchase type is folded into the event name; type 2, for example,
                        // gives "P2_1_1".
                        int purchaseType = AppPreferences.getInstance().getPurchaseType(activity);
                        activity.trackEvent("User Interaction - Premium Conversion Funnel", "Premium Step 1", "Diet Program - Create Customized Program");
                        activity.trackEventName("P" + purchaseType + "_1_1");
                        activity.openPurchaseOrCampaign();
                    }
                }
            });
        }
        return view;
    }

    @Override
    public void onDaySelected(int value) {
        // activity is set only after onCreateView ran with an attached host, which is also when
        // webServiceQueries is created, so this check guards both.
        if (activity != null) {
            activity.trackEventName("MP_8");
            activity.trackEvent("Meal Plan Interaction", "open", "day selection " + value);
            activity.logIntercomEvent("mealPlan selected other date");
            // The offset times 86,400,000 ms is added to the current time; for value 3 that is
            // 259,200,000 ms, the same clock time three days ahead.
            dayOffset = value;
            // date of the day that lies dayOffset days after today
            String date = DateUtils.toIsoDateTime(new Date().getTime() + dayOffset * 24 * 60 * 60 * 1000);
            // Stored so a later swipe-to-refresh requests this same day.
            selectedDate = date;
            webServiceQueries.getMealPlan(authHeader, date, mealPlanCallback);
        }
    }

    /**
     * Empty: selecting an item has no effect on this screen.
     */
    @Override
    public void onItemSelected(int value) {

    }

    /**
     * Empty: adding an item has no effect on this screen.
     */
    @Override
    public void onItemAdded(int value) {

    }

    @Override
    public void onItemRemoved(int value) {
        // value is used both as a list index and as a meal type code. The size check makes sure
        // value is below mealPlans.size() before get is called.
        if (activity != null && mealPlans != null && mealPlans.size() > value && mealPlans.get(value) != null) {

            // fromCode turns the same value into the meal type whose label goes to tracking and
            // whose title goes with the share.
            LogMealFragments.MealType type = LogMealFragments.MealType.fromCode(value);
            activity.trackEventName("MP_10");
            activity.trackEvent("Meal Plan Interaction", "share", "n7 share meal " + type.getLabel());
            // Shares the list entry at position value together with the localized meal title.
            activity.shareMealPlan(mealPlans.get(value), type.getTitle(activity));
        }
    }

    /**
     * Empty: updating an item has no effect on this screen.
     */
    @Override
    public void onItemUpdated(int value) {

    }

    /**
     * Empty: moving an item has no effect on this screen.
     */
    @Override
    public void onItemMoved(int value) {

    }
}
