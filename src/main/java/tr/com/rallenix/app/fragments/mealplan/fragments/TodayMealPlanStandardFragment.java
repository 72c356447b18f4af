/*
 * Shows today's meal plan by chaining two web requests: on view creation it asks for the daily
 * summary, fills the progress view from it, then asks for the meal plan and sets expected calories
 * on five meal-type views. The meal-plan request is only sent from a successful summary response,
 * and whichever step ends the chain stops the swipe spinner and hides the activity's progress
 * indicator. Meal views report taps back through onMealSelected, which opens a detail fragment for
 * that meal type, and a premium button starts the purchase flow. Pull-to-refresh repeats the same
 * chain.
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
import tr.com.rallenix.app.fragments.logs.meallog.mealplanmeallogfragments.MealTypeDetail_;
import tr.com.rallenix.app.fragments.mealplan.listeners.MealSelectionListener;
import tr.com.rallenix.app.model.BearerStore;
import tr.com.rallenix.app.model.DailySummary;
import tr.com.rallenix.app.model.SuggestedMeal;
import tr.com.rallenix.app.utils.AppPreferences;
import tr.com.rallenix.app.utils.DateUtils;
import tr.com.rallenix.app.utils.FontUtils;
import tr.com.rallenix.app.view.MealItemTypeViewStandard_;
import tr.com.rallenix.app.view.MealProgressView_;

/**
 * Registers itself as the MealSelectionListener of every meal view; all view and service fields
 * are filled in onCreateView, so callbacks assume it has run.
 */
public class TodayMealPlanStandardFragment extends Fragment implements MealSelectionListener {

    SwipeRefreshLayout swipeRefresh;
    MealProgressView_ mealProgress;
    private TextView premiumMessage;
    private TextView premiumButton;
    MealItemTypeViewStandard_ breakfastType;
    MealItemTypeViewStandard_ breakfastSnackType;
    MealItemTypeViewStandard_ lunchType;
    MealItemTypeViewStandard_ lunchSnackType;
    MealItemTypeViewStandard_ dinnerType;

    IWebServiceQueries webService;
    Context context;
    ActivityMain activity;
    /**
     * Built once in onCreateView from the stored bearer id and reused by every request, including
     * refreshes.
     */
    String authorization;
    /**
     * Set once at view creation, so a refresh still asks for the day the view was created.
     */
    String date = "";

    /**
     * Replaced by each successful meal-plan response before the UI update reads it.
     */
    List<SuggestedMeal> mealPlanItems;

    /**
     * Second step of the chain, only triggered from summaryCallback's success path.
     */
    Callback<List<SuggestedMeal>> mealPlanCallback = new Callback<List<SuggestedMeal>>() {
        @Override
        public void success(final List<SuggestedMeal> successResponses, Response response) {
            // The fragment may be detached when the response arrives; without this check the cast
            // and runOnUiThread would fail on a null activity.
            if (getActivity() != null) {
                context = getActivity();
                activity = (ActivityMain) getActivity();
                mealPlanItems = successResponses;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Checked again because the activity can go away between posting and
                        // running this task.
                        if (getActivity() != null) {
                            context = getActivity();
                            activity = (ActivityMain) getActivity();
                            if (swipeRefresh.isRefreshing()) {
                                swipeRefresh.setRefreshing(false);
                            }

                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // Entries are ordered breakfast, snack, lunch, snack, dinner
                                        if (mealPlanItems != null) {
                                            // Entries map to views by position. For example, a
                                            // list of three items sets breakfast, breakfast snack
                                            // and lunch, while lunch snack and dinner keep their
                                            // earlier values; null entries are skipped.
                                            if (mealPlanItems.size() > 0 && mealPlanItems.get(0) != null)
                                                breakfastType.setExp(mealPlanItems.get(0).getCalorie());
                                            if (mealPlanItems.size() >= 2 && mealPlanItems.get(1) != null)
                                                breakfastSnackType.setExp(mealPlanItems.get(1).getCalorie());
                                            if (mealPlanItems.size() >= 3 && mealPlanItems.get(2) != null)
                                                lunchType.setExp(mealPlanItems.get(2).getCalorie());
                                            if (mealPlanItems.size() >= 4 && mealPlanItems.get(3) != null)
                                                lunchSnackType.setExp(mealPlanItems.get(3).getCalorie());
                                            if (mealPlanItems.size() >= 5 && mealPlanItems.get(4) != null)
                                                dinnerType.setExp(mealPlanItems.get(4).getCalorie());
                                        }
                                    } catch (Exception exp) {
                                        // Any exception while filling clears all five views, so no
                                        // mix of old and new values is left shown.
                                        breakfastType.reset();
                                        breakfastSnackType.reset();
                                        lunchType.reset();
                                        lunchSnackType.reset();
                                        dinnerType.reset();
                                    }
                                    // Runs on both the normal and exception paths, balancing the
                                    // showProgress call made before the summary request.
                                    activity.hideProgress();
                                }
                            });
                        }
                    }
                });

            }
        }

        @Override
        public void failure(RetrofitError retrofitError) {
            // Uses the activity field set earlier rather than the current activity.
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (swipeRefresh.isRefreshing()) {
                            swipeRefresh.setRefreshing(false);
                        }
                        activity.hideProgress();
                    }
                });
            }
        }
    };

    /**
     * Attaches an empty argument bundle; nothing in this class reads arguments.
     */
    public static TodayMealPlanStandardFragment newInstance() {
        TodayMealPlanStandardFragment fragment = new TodayMealPlanStandardFragment();
        Bundle extras = new Bundle();
        fragment.setArguments(extras);
        return fragment;
    }

    public TodayMealPlanStandardFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Not attached to the container here; the fragment manager adds the returned view itself.
        View view = inflater.inflate(R.layout.today_meal_standard_f, container, false);

        swipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.swipeS);

        mealProgress = (MealProgressView_) view.findViewById(R.id.todayProgressforS);

        premiumMessage = (TextView) view.findViewById(R.id.mealPlanPremiumMessageS);
        premiumButton = (TextView) view.findViewById(R.id.mealPlanPremiumButtonS);
        breakfastType = (MealItemTypeViewStandard_) view.findViewById(R.id.breakfastTypeS);
        breakfastSnackType = (MealItemTypeViewStandard_) view.findViewById(R.id.breakfastSnackTypeS);
        lunchType = (MealItemTypeViewStandard_) view.findViewById(R.id.lunchTypeS);
        lunchSnackType = (MealItemTypeViewStandard_) view.findViewById(R.id.lunchSnackTypeS);
        dinnerType = (MealItemTypeViewStandard_) view.findViewById(R.id.dinnerTypeS);

        // Without an activity the inflated view is returned with no listeners, fonts or request.
        if (getActivity() != null) {
            context = getActivity();
            activity = (ActivityMain) getActivity();
            webService = WebServiceClient.createWebService(context);
            authorization = "Bearer " + BearerStore.getInstance().getBearerId();
            FontUtils.applyMessageFont(context, premiumMessage);
            FontUtils.applyButtonFont(context, premiumButton);
            breakfastType.setInterface(this);
            breakfastSnackType.setInterface(this);
            lunchType.setInterface(this);
            lunchSnackType.setInterface(this);
            dinnerType.setInterface(this);
            // Current time as an ISO date-time string, sent with both the summary and meal-plan
            // requests.
            date = DateUtils.toIsoDateTime(new Date().getTime());
            // Shown before the first request; hidden by whichever callback ends the chain.
            activity.showProgress();
            webService.getMealPlanSummary(authorization, date, summaryCallback);

            swipeRefresh.setColorSchemeResources(R.color.activity_login_action_bar_background);
            swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // Refresh skips showProgress because the layout's own spinner is visible; the
                    // callbacks turn it off.
                    webService.getMealPlanSummary(authorization, date, summaryCallback);
                }
            });

            premiumButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (activity != null) {
                        // The purchase type is folded into the event name, so a purchase type of 2
                        // logs "P2_1_1".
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
    public final void onMealSelected(int meal) {
        // Converts the int code reported by the meal view into a MealType, whose label and title
        // feed the tracking event and the fragment title.
        LogMealFragments.MealType mealType = LogMealFragments.MealType.fromCode(meal);
        activity.trackEventName("MP_6");
        activity.trackEvent("Meal Plan Interaction", "open", "edit " + mealType.getLabel());
        Bundle extras = new Bundle();
        // The detail fragment receives a false user-type flag and the meal type under these keys.
        extras.putBoolean("UserType", false);
        extras.putSerializable("LogMealsMealType", mealType);
        // Uses the context captured at view creation or a later callback for the localized title.
        activity.showFragmentWithTitle(new MealTypeDetail_(), extras, mealType.getTitle(context));
    }

    /**
     * First step of the chain: a non-null summary updates the progress view and triggers the
     * meal-plan request.
     */
    private Callback<DailySummary> summaryCallback = new Callback<DailySummary>() {
        @Override
        public void success(final DailySummary summary, Response response) {
            if (getActivity() != null) {
                context = getActivity();
                activity = (ActivityMain) getActivity();
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Spinner and progress are left running on this path because
                        // mealPlanCallback turns them off; the else branch ends the chain here
                        // when the summary or service is missing.
                        if (summary != null && webService != null) {
                            mealProgress.setProgress(summary);
                            webService.getMealPlan(authorization, date, mealPlanCallback);
                        } else {
                            if (swipeRefresh.isRefreshing()) {
                                swipeRefresh.setRefreshing(false);
                            }
                            activity.hideProgress();
                        }
                    }
                });
            }
        }

        // A failed summary ends the chain without requesting the meal plan, leaving the meal views
        // as they were.
        @Override
        public void failure(final RetrofitError retrofitError) {
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (swipeRefresh.isRefreshing()) {
                            swipeRefresh.setRefreshing(false);
                        }
                        activity.hideProgress();
                    }
                });
            }
        }
    };

}
