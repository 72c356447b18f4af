/*
 * Shows the premium meal plan for an upcoming day with five meal-type views, a day calendar and
 * pull-to-refresh. onCreateView binds the views, builds the web service and bearer token,
 * registers this fragment as listener of the calendar and meal views, and asks the calendar to
 * select day 1. onDaySelected turns a day offset into a date and fetches that day's plan, and
 * dayLoadCallback hands each returned meal to the view for its meal type. Adding on a meal view
 * requests a refreshed meal of that type for the same day, and removing shares the matching meal.
 * mealPlans holds the latest successful response and is shared by both callbacks and findMeal.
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
import retrofit.RetrofitError;
import retrofit.client.Response;

import tr.com.rallenix.app.ActivityMain;
import tr.com.rallenix.app.R;
import tr.com.rallenix.app.data.IWebServiceQueries;
import tr.com.rallenix.app.data.WebServiceClient;
import tr.com.rallenix.app.fragments.logs.meallog.fragments.LogMealFragments;
import tr.com.rallenix.app.fragments.mealplan.listeners.DaySelectionListener;
import tr.com.rallenix.app.fragments.mealplan.listeners.ItemActionListener;
import tr.com.rallenix.app.model.BearerStore;
import tr.com.rallenix.app.model.MealQuery;
import tr.com.rallenix.app.model.SuggestedMeal;
import tr.com.rallenix.app.utils.DateUtils;
import tr.com.rallenix.app.utils.FontUtils;
import tr.com.rallenix.app.view.MealItemTypeView_;
import tr.com.rallenix.app.view.MealNextDaysCalendarView_;

public class NextDaysMealPlanPremiumFragment extends Fragment implements DaySelectionListener, ItemActionListener {

    SwipeRefreshLayout swipeRefresh;

    private MealNextDaysCalendarView_ calendarView;

    private TextView messageView;

    MealItemTypeView_ breakfastView;

    MealItemTypeView_ breakfastSnackView;

    MealItemTypeView_ lunchView;

    MealItemTypeView_ lunchSnackView;

    MealItemTypeView_ dinnerView;

    ActivityMain activity;

    Context context;

    private String authToken;
    private IWebServiceQueries webService;
    /**
     * Replaced as a whole by each successful response from either callback, and null until the
     * first one; findMeal treats null as having no meals.
     */
    List<SuggestedMeal> mealPlans;
    /**
     * Offset in days from the current time, 1 by default. onDaySelected and onItemAdded both use
     * it, so pull-to-refresh and meal refresh target the same day as the last selection.
     */
    private int selectedDay = 1;

    /**
     * Sets an empty arguments bundle, so nothing is passed in this way.
     */
    public static NextDaysMealPlanPremiumFragment newInstance() {
        NextDaysMealPlanPremiumFragment f = new NextDaysMealPlanPremiumFragment();
        Bundle args = new Bundle();
        f.setArguments(args);

        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.next_days_meal_premium_f, container, false);

        swipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.swipeNP);

        calendarView = (MealNextDaysCalendarView_) view.findViewById(R.id.calendarViewP);
        messageView = (TextView) view.findViewById(R.id.mealPlanMessageNextP);

        breakfastView = (MealItemTypeView_) view.findViewById(R.id.breakfastTypeNextP);
        breakfastSnackView = (MealItemTypeView_) view.findViewById(R.id.breakfastSnackTypeNextP);
        lunchView = (MealItemTypeView_) view.findViewById(R.id.lunchTypeNextP);
        lunchSnackView = (MealItemTypeView_) view.findViewById(R.id.lunchSnackTypeNextP);
        dinnerView = (MealItemTypeView_) view.findViewById(R.id.dinnerTypeNextP);

        // Everything below depends on the host activity; without one, the listeners, web service
        // and token stay unset.
        if (getActivity() != null) {
            this.context = getActivity();
            this.activity = (ActivityMain) getActivity();

            webService = WebServiceClient.createWebService(context);
            authToken = String.format("%s %s", "Bearer", BearerStore.getInstance().getBearerId());

            // The listener is set before selectDay1 so that a selection made by the calendar can
            // reach onDaySelected.
            calendarView.setCalendarInterface(this);
            calendarView.selectDay1();

            breakfastView.setMealTypeInterface(this);
            breakfastSnackView.setMealTypeInterface(this);
            lunchView.setMealTypeInterface(this);
            lunchSnackView.setMealTypeInterface(this);
            dinnerView.setMealTypeInterface(this);

            FontUtils.applyFont(context, messageView);

            swipeRefresh.setColorSchemeResources(R.color.activity_login_action_bar_background);
            // Pull-to-refresh reloads the day selected last; either callback of that request stops
            // the spinner.
            swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    onDaySelected(selectedDay);
                }
            });
        }

        return view;
    }

    @Override
    public final void onDaySelected(int day) {
        if (activity != null) {
            activity.trackEventName("MP_8");
            activity.trackEvent("Meal Plan Interaction", "open", "day selection " + day);
            activity.logIntercomEvent("mealPlan selected other date");
        }

        this.selectedDay = day;
        String date = DateUtils.toIsoDateTime(new Date().getTime() + (selectedDay * 24 * 60 * 60 * 1000));
        // The request is asynchronous, and its result arrives in dayLoadCallback.
        webService.getMealPlan(authToken, date, dayLoadCallback);
    }

    /**
     * On success, refreshes context and activity, stores the meals, and then stops the spinner and
     * fills the views on the UI thread. Only meal types 0 to 4 are shown; a view whose type is
     * missing from the response keeps what it showed before.
     */
    private Callback<List<SuggestedMeal>> dayLoadCallback = new Callback<List<SuggestedMeal>>() {
        @Override
        public void success(List<SuggestedMeal> meals, Response response) {
            if (getActivity() != null) {
                context = getActivity();
                activity = (ActivityMain) getActivity();
                mealPlans = meals;
                // View updates are posted to the UI thread, whatever thread delivered the
                // callback.
                getActivity().runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        if (swipeRefresh.isRefreshing())
                            swipeRefresh.setRefreshing(false);

                        // meal types: breakfast, breakfast snack, lunch, lunch snack, dinner
                        for (SuggestedMeal one : mealPlans) {
                            switch (one.getMealType()) {
                                case 0: {
                                    breakfastView.setMealFoods(one);
                                    break;
                                }

                                case 1: {
                                    breakfastSnackView.setMealFoods(one);
                                    break;
                                }

                                case 2: {
                                    lunchView.setMealFoods(one);
                                    break;
                                }

                                case 3: {
                                    lunchSnackView.setMealFoods(one);
                                    break;
                                }

                                case 4: {
                                    dinnerView.setMealFoods(one);
                                    break;
                                }
                            }
                        }
                    }
                });
            }
        }

        @Override
        public void failure(RetrofitError error) {
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        if (swipeRefresh.isRefreshing())
                            swipeRefresh.setRefreshing(false);
                    }
                });
            }
        }
    };

    @Override
    public final void onItemAdded(int mealType) {
        // The date below is today plus the selected day offset.
        if (activity != null) {
            // The integer type is turned into a MealType only to label the tracking event, and
            // only when an activity is present.
            LogMealFragments.MealType type = LogMealFragments.MealType.fromCode(mealType);
            activity.trackEventName("MP_9");
            activity.trackEvent("Meal Plan Interaction", "Refresh / Update", "n7 refresh " + type.getLabel());
        }

        // Uses the same day offset as onDaySelected, so the refreshed meal belongs to the day
        // currently shown.
        String date = DateUtils.toIsoDateTime(new Date().getTime() + (selectedDay * 24 * 60 * 60 * 1000));
        MealQuery query = new MealQuery();
        query.setMealType(mealType);
        query.setDate(date);
        // Asks the service for a new meal of this type; the reply goes to refreshCallback.
        webService.refreshMealPlan(authToken, query, refreshCallback);
    }

    /**
     * Handles a refresh reply the same way dayLoadCallback does: the whole list replaces mealPlans
     * and each meal of type 0 to 4 is sent to its view. findMeal then sees only the refreshed
     * list.
     */
    private Callback<List<SuggestedMeal>> refreshCallback = new Callback<List<SuggestedMeal>>() {
        @Override
        public void success(List<SuggestedMeal> meals, Response response) {
            if (getActivity() != null) {
                context = getActivity();
                activity = (ActivityMain) getActivity();
                mealPlans = meals;
                getActivity().runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        if (swipeRefresh.isRefreshing())
                            swipeRefresh.setRefreshing(false);

                        // meal types: breakfast, breakfast snack, lunch, lunch snack, dinner
                        for (SuggestedMeal one : mealPlans) {
                            switch (one.getMealType()) {
                                case 0: {
                                    breakfastView.setMealFoods(one);
                                    break;
                                }

                                case 1: {
                                    breakfastSnackView.setMealFoods(one);
                                    break;
                                }

                                case 2: {
                                    lunchView.setMealFoods(one);
                                    break;
                                }

                                case 3: {
                                    lunchSnackView.setMealFoods(one);
                                    break;
                                }

                                case 4: {
                                    dinnerView.setMealFoods(one);
                                    break;
                                }
                            }
                        }
                    }
                });
            }
        }

        // A failed refresh is ignored: mealPlans, the views and the spinner are left as they were.
        @Override
        public void failure(RetrofitError error) {

        }
    };

    @Override
    public final void onItemSelected(int mealType) {

    }

    @Override
    public final void onItemRemoved(int mealType) {
        // The meal is looked up in mealPlans by its type.
        SuggestedMeal meal = findMeal(mealType);
        // Shares the meal found for this type, with a "share" tracking event; if there is no
        // activity or no meal of that type, nothing happens.
        if (activity != null && meal != null) {
            LogMealFragments.MealType type = LogMealFragments.MealType.fromCode(mealType);
            activity.trackEventName("MP_10");
            activity.trackEvent("Meal Plan Interaction", "share", "n7 share meal " + type.getLabel());
            activity.shareMealPlan(meal, type.getTitle(activity));
        }
    }

    /**
     * Returns the first meal in mealPlans whose type matches, skipping null entries; returns null
     * when the list is unset or nothing matches.
     */
    private SuggestedMeal findMeal(int mealType) {
        if (mealPlans != null) {
            for (SuggestedMeal one : mealPlans) {
                if (one != null && one.getMealType() == mealType)
                    return one;
            }
        }
        return null;
    }

    @Override
    public final void onItemMoved(int mealType) {

    }

    @Override
    public final void onItemUpdated(int mealType) {

    }
}
