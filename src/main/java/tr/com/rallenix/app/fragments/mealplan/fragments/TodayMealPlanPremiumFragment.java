/*
 * Shows today's premium meal plan: it first fetches the daily summary for the current date and,
 * only when that summary carries suggested meals, fetches the plan itself and fills five meal-slot
 * views keyed by meal-type codes 0 to 4. The slot views report user actions back through the
 * ItemActionListener methods, which log a suggested meal, open the meal editor, share a meal or
 * ask the server for a new suggestion for one slot. The summary and mealPlans fields are shared
 * state, and a plan is drawn only once both are set, so the summary request must succeed before
 * any plan is shown. Swipe-to-refresh and a successful meal log both restart the chain from the
 * summary request.
 */
package tr.com.rallenix.app.fragments.mealplan.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import tr.com.rallenix.app.utils.GeneralUtils;
import tr.com.rallenix.app.ActivityMain;
import tr.com.rallenix.app.R;
import tr.com.rallenix.app.data.IWebServiceQueries;
import tr.com.rallenix.app.data.WebServiceClient;
import tr.com.rallenix.app.fragments.logs.meallog.fragments.LogMealFragments.MealType;
import tr.com.rallenix.app.fragments.logs.meallog.mealplanmeallogfragments.MealTypeDetail_;
import tr.com.rallenix.app.fragments.mealplan.listeners.ItemActionListener;
import tr.com.rallenix.app.model.BearerStore;
import tr.com.rallenix.app.model.DailySummary;
import tr.com.rallenix.app.model.FoodEntry;
import tr.com.rallenix.app.model.FoodNutrition;
import tr.com.rallenix.app.model.MealLog;
import tr.com.rallenix.app.model.MealQuery;
import tr.com.rallenix.app.model.SuggestedMeal;
import tr.com.rallenix.app.utils.DateUtils;
import tr.com.rallenix.app.utils.FontUtils;
import tr.com.rallenix.app.view.MealItemTypeView_;
import tr.com.rallenix.app.view.MealProgressView_;

public class TodayMealPlanPremiumFragment extends Fragment
        implements ItemActionListener {

    /**
     * Set in init and set again from getActivity() in each success callback; the listener methods
     * check these for null so that they do nothing once the fragment has no activity.
     */
    Context context;
    ActivityMain mainActivity;

    IWebServiceQueries webService;
    /**
     * Built once in init as "Bearer " plus the stored id and sent with every request this fragment
     * makes.
     */
    String authToken;
    /**
     * Empty until init sets it to the time init ran; the summary, plan and refresh requests all
     * reuse this value, so a later swipe refresh still asks for that same moment.
     */
    String date = "";

    SwipeRefreshLayout refreshLayout;

    /**
     * Receives the daily summary once a summary with suggested meals arrives.
     */
    MealProgressView_ progressView;

    private TextView messageView;

    /**
     * The five slot views match meal-type codes 0 to 4 in the render switch, from breakfast
     * through dinner, and each sends its actions back to this fragment.
     */
    MealItemTypeView_ breakfastView;

    MealItemTypeView_ breakfastSnackView;

    MealItemTypeView_ lunchView;

    MealItemTypeView_ lunchSnackView;

    MealItemTypeView_ dinnerView;

    /**
     * onItemMoved and onItemSelected index this list directly by meal-type code behind a size() >
     * mealType guard, so code 3 needs at least four entries; rendering instead dispatches on each
     * item's own getMealType().
     */
    List<SuggestedMeal> mealPlans;
    /**
     * Assigned only from a summary that has at least one suggested meal; both plan callbacks draw
     * nothing while it is null.
     */
    DailySummary summary;

    /**
     * Attaches an empty arguments bundle, so getArguments() returns a non-null value on a new
     * instance.
     */
    public static TodayMealPlanPremiumFragment newInstance() {
        TodayMealPlanPremiumFragment fragment
                = new TodayMealPlanPremiumFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // All views are looked up before init runs, because init attaches listeners to them and
        // starts the first request.
        View view = inflater.inflate(R.layout.today_meal_premium_f, container, false);

        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe);
        messageView = (TextView) view.findViewById(R.id.mealPlanMessage);
        progressView = (MealProgressView_) view.findViewById(R.id.todayProgressforP);
        breakfastView = (MealItemTypeView_) view.findViewById(R.id.breakfastType);
        breakfastSnackView = (MealItemTypeView_) view.findViewById(R.id.breakfastSnackType);
        lunchView = (MealItemTypeView_) view.findViewById(R.id.lunchType);
        lunchSnackView = (MealItemTypeView_) view.findViewById(R.id.lunchSnackType);
        dinnerView = (MealItemTypeView_) view.findViewById(R.id.dinnerType);

        init();
        return view;
    }

    /**
     * Does nothing while the fragment is detached; the listeners and the first request are set up
     * only when an activity exists.
     */
    final void init() {
        if (getActivity() != null) {
            context = getActivity();
            mainActivity = (ActivityMain) getActivity();

            webService = WebServiceClient.createWebService(context);
            authToken = "Bearer " + BearerStore.getInstance().getBearerId();

            breakfastView.setMealTypeInterface(this);
            breakfastSnackView.setMealTypeInterface(this);
            lunchView.setMealTypeInterface(this);
            lunchSnackView.setMealTypeInterface(this);
            dinnerView.setMealTypeInterface(this);

            FontUtils.applyFont(context, messageView);

            refreshLayout.setColorSchemeResources(R.color.activity_login_action_bar_background);
            // A swipe asks for the summary again with the same date; the spinner is stopped by the
            // plan success callbacks or by either failure callback.
            refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    webService.getMealPlanSummary(authToken, date, summaryCallback);

                    messageView.setClickable(false);
                }
            });

            // Fixes the request date to the current time in milliseconds, converted to an ISO
            // date-time string.
            date = DateUtils.toIsoDateTime(new Date().getTime());
            // The progress indicator stays up until a plan is drawn or a summary or plan request
            // fails.
            mainActivity.showProgress();
            webService.getMealPlanSummary(authToken, date, summaryCallback);

            messageView.setClickable(false);

            messageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the message opens the meal plan instructions screen under the
                    // nutrition program title.
                    mainActivity.showFragmentWithTitleRes(new MealPlanInstructions_(), null, R.string.fragment_nutrition_program_main_action_bar_label);
                }
            });
        }
    }

    @Override
    public final void onItemRemoved(int mealType) {

    }

    /**
     * Logs every food of the suggested meal for this slot as a new meal log, scales each nutrient
     * by the food's amount, and then posts the log to the server.
     */
    @Override
    public final void onItemMoved(int mealType) {
        // The size check stops an out-of-range lookup: with three plans loaded, code 3 fails the
        // guard and the call does nothing.
        if (context != null && mainActivity != null && mealPlans != null && mealPlans.size() > mealType) {
            mainActivity.trackEventName("MP_2");
            mainActivity.trackEvent("Meal Plan Interaction", "add", "suggested food " + MealType.fromCode(mealType).getLabel());

            MealLog logItem = new MealLog();
            logItem.setMealType(mealType);
            // Log date and user log time are both set to the current moment, not to the fragment's
            // fixed date.
            logItem.setLogDate(DateUtils.nowIsoDateTime());
            logItem.setUserLogTime(DateUtils.nowIsoDateTime());

            // Starts from an empty list so that the loop only appends; an empty food list still
            // posts a log with no entries.
            logItem.setFoods(new ArrayList<FoodEntry>());

            for (FoodNutrition item : mealPlans.get(mealType).getFoods()) {
                FoodEntry addItem = new FoodEntry();
                addItem.setFatSecretFoodId(item.getFatSecretFoodId());

                // The brand is copied only when present, so the entry keeps whatever default
                // FoodEntry has.
                if (item.getBrandName() != null)
                    addItem.setBrandName(item.getBrandName());

                addItem.setFatSecretPortionId(item.getFatSecretPortionId());
                addItem.setAmount(item.getAmount());
                addItem.setNumberOfUnits(item.getNumberOfUnits());
                // The cast truncates toward zero: amount 1.5 times 121 calories is 181.5, which is
                // stored as 181.
                addItem.setCalories((int) (item.getAmount() * item.getCalories()));

                // The other nutrients keep two decimals and use the same product of amount and the
                // per-unit value.
                addItem.setCarbohydrate(floorTwoDecimals(item.getAmount() * item.getCarbohydrate()));
                addItem.setFat(floorTwoDecimals(item.getAmount() * item.getFat()));
                addItem.setProtein(floorTwoDecimals(item.getAmount() * item.getProtein()));
                addItem.setSaturatedFat(floorTwoDecimals(item.getAmount() * item.getSaturatedFat()));
                addItem.setPolyunsaturatedFat(floorTwoDecimals(item.getAmount() * item.getPolyunsaturatedFat()));
                addItem.setMonounsaturatedFat(floorTwoDecimals(item.getAmount() * item.getMonounsaturatedFat()));
                addItem.setTransFat(floorTwoDecimals(item.getAmount() * item.getTransFat()));
                addItem.setCholesterol(floorTwoDecimals(item.getAmount() * item.getCholesterol()));
                addItem.setSodium(floorTwoDecimals(item.getAmount() * item.getSodium()));
                addItem.setPotassium(floorTwoDecimals(item.getAmount() * item.getPotassium()));
                addItem.setFiber(floorTwoDecimals(item.getAmount() * item.getFiber()));
                addItem.setSugar(floorTwoDecimals(item.getAmount() * item.getSugar()));
                addItem.setVitaminA(floorTwoDecimals(item.getAmount() * item.getVitaminA()));
                addItem.setVitaminC(floorTwoDecimals(item.getAmount() * item.getVitaminC()));
                addItem.setCalcium(floorTwoDecimals(item.getAmount() * item.getCalcium()));
                addItem.setIron(floorTwoDecimals(item.getAmount() * item.getIron()));

                addItem.setFoodName(item.getFoodName());
                addItem.setPortionName(item.getPortionName());

                List<FoodEntry> currentFoods = logItem.getFoods();
                currentFoods.add(addItem);

                logItem.setFoods(currentFoods);
            }

            // The activity gets the log object before the server answers; the server result is
            // handled in addLogCallback.
            mainActivity.dispatchActivityEvent(logItem);
            webService.addMealLogs(authToken, logItem, addLogCallback);
        }
    }

    // Truncates the value to two decimal places.
    private static double floorTwoDecimals(double value) {
        return GeneralUtils.floorToHundredths(value);
    }

    /**
     * Opens the meal detail editor for the slot; unlike the add and share actions it does not need
     * any plan data to be loaded.
     */
    @Override
    public final void onItemUpdated(int mealType) {
        if (context != null && mainActivity != null) {
            MealType type = MealType.fromCode(mealType);
            mainActivity.trackEventName("MP_6");
            mainActivity.trackEvent("Meal Plan Interaction", "open", "edit " + type.getLabel());

            Bundle bundle = new Bundle();
            // The editor gets a true "UserType" flag and the MealType value under
            // "LogMealsMealType".
            bundle.putBoolean("UserType", true);
            bundle.putSerializable("LogMealsMealType", type);

            mainActivity.showFragmentWithTitle(new MealTypeDetail_(), bundle, type.getTitle(context));
        }
    }

    /**
     * Shares the suggested meal for the slot with its localized title, and only when a plan exists
     * at that index.
     */
    @Override
    public final void onItemSelected(int mealType) {
        if (mainActivity != null && mealPlans != null && mealPlans.size() > mealType) {
            if (mealPlans.get(mealType) != null) {
                MealType type = MealType.fromCode(mealType);
                mainActivity.trackEventName("MP_3");
                mainActivity.trackEvent("Meal Plan Interaction", "share", "today share meal " + type.getLabel());
                mainActivity.trackParamEvent("mealPlan share meal", "mealPlan share meal", type.getLabel());

                mainActivity.shareMealPlan(mealPlans.get(mealType), type.getTitle(mainActivity));
            }
        }
    }

    /**
     * Handles the plan fetched after a summary; the list is stored before the UI-thread post, so
     * it is kept even when the summary check then skips drawing.
     */
    Callback<List<SuggestedMeal>> mealPlanCallback = new Callback<List<SuggestedMeal>>() {
        @Override
        public void success(final List<SuggestedMeal> suggestedMeals, Response response) {
            if (getActivity() != null) {
                context = getActivity();
                mainActivity = (ActivityMain) getActivity();

                mealPlans = suggestedMeals;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mainActivity != null &&
                                mealPlans != null &&
                                summary != null) {

                            if (refreshLayout.isRefreshing()) {
                                refreshLayout.setRefreshing(false);
                            }

                            mainActivity.hideProgress();

                            for (SuggestedMeal item : mealPlans) {
                                // Items are drawn in list order, so a second item with the same
                                // code overwrites the first, and codes outside 0 to 4 are ignored.
                                switch (item.getMealType()) {
                                    case 0:
                                        breakfastView.setMealData(item, summary);
                                        break;
                                    case 1:
                                        breakfastSnackView.setMealData(item, summary);
                                        break;
                                    case 2:
                                        lunchView.setMealData(item, summary);
                                        break;
                                    case 3:
                                        lunchSnackView.setMealData(item, summary);
                                        break;
                                    case 4:
                                        dinnerView.setMealData(item, summary);
                                        break;
                                    default:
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
                        if (refreshLayout.isRefreshing()) {
                            refreshLayout.setRefreshing(false);
                        }
                        if (mainActivity != null) {
                            mainActivity.hideProgress();
                        }
                    }
                });
            }
        }
    };

    Callback<DailySummary> summaryCallback = new Callback<DailySummary>() {
        // A summary with suggested meals is stored, the plan for the same date is requested, and
        // the progress view is updated while that request is in flight.
        @Override
        public void success(final DailySummary dailySummary, Response response) {
            if (getActivity() != null) {
                context = getActivity();
                mainActivity = (ActivityMain) getActivity();

                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (dailySummary != null &&
                                dailySummary.getSuggestedMeals() != null &&
                                dailySummary.getSuggestedMeals().size() > 0) {
                            summary = dailySummary;
                            webService.getMealPlan(authToken, date, mealPlanCallback);

                            progressView.setProgress(dailySummary);
                        } else
                            // No suggested meals yet: ask for the summary again
                            webService.getMealPlanSummary(authToken, date, summaryCallback);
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
                        if (refreshLayout.isRefreshing()) {
                            refreshLayout.setRefreshing(false);
                        }
                        if (mainActivity != null) {
                            mainActivity.hideProgress();
                        }
                    }
                });
            }
        }
    };

    /**
     * Handles a single-slot refresh: the returned list replaces mealPlans as a whole and is drawn
     * with the summary already held, without loading a new summary.
     */
    private Callback<List<SuggestedMeal>> refreshCallback = new Callback<List<SuggestedMeal>>() {
        @Override
        public void success(final List<SuggestedMeal> suggestedMeals, Response response) {
            if (getActivity() != null) {
                context = getActivity();
                mainActivity = (ActivityMain) getActivity();

                mealPlans = suggestedMeals;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mainActivity != null &&
                                mealPlans != null &&
                                summary != null) {

                            if (refreshLayout.isRefreshing()) {
                                refreshLayout.setRefreshing(false);
                            }

                            mainActivity.hideProgress();

                            // Only slots that appear in the returned list are redrawn; the other
                            // views keep their earlier data.
                            for (SuggestedMeal item : mealPlans) {
                                switch (item.getMealType()) {
                                    case 0:
                                        breakfastView.setMealData(item, summary);
                                        break;
                                    case 1:
                                        breakfastSnackView.setMealData(item, summary);
                                        break;
                                    case 2:
                                        lunchView.setMealData(item, summary);
                                        break;
                                    case 3:
                                        lunchSnackView.setMealData(item, summary);
                                        break;
                                    case 4:
                                        dinnerView.setMealData(item, summary);
                                        break;
                                    default:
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

        }
    };

    /**
     * Asks the server for a new suggestion for one slot on the fixed date; analytics are sent only
     * while the activity is known, but the request is always made.
     */
    @Override
    public final void onItemAdded(int mealType) {
        if (mainActivity != null) {
            mainActivity.trackEventName("MP_1");
            mainActivity.trackEvent("Meal Plan Interaction", "Refresh / Update", "today refresh " + MealType.fromCode(mealType).getLabel());
            mainActivity.trackParamEvent("mealPlan today refresh", "mealPlan today refresh", MealType.fromCode(mealType).getLabel());
        }

        MealQuery mealQuery = new MealQuery();
        mealQuery.setMealType(mealType);
        mealQuery.setDate(date);

        webService.refreshMealPlan(authToken, mealQuery, refreshCallback);
    }

    private Callback<MealLog> addLogCallback = new Callback<MealLog>() {
        @Override
        public void success(MealLog mealLog, Response response) {
            // The broadcast and the summary reload run only while the fragment is attached;
            // refreshDailyPlan is posted to the UI thread.
            if (getActivity() != null) {
                doBroadcast();

                final ActivityMain activity = (ActivityMain) getActivity();
                // Reloading the summary leads to a new plan request and a redraw, so the newly
                // logged meal shows up in the progress view and the slots.
                webService.getMealPlanSummary(authToken, date, summaryCallback);

                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        activity.refreshDailyPlan();
                    }
                });
            }
        }

        @Override
        public void failure(RetrofitError error) {
            // A failed log post only shows a generic error snackbar; nothing is retried.
            if (getActivity() != null) {
                ((ActivityMain) getActivity()).showSnackbar(getString(R.string.dialog_generic_error_message), null);
            }
        }
    };

    /**
     * Callers reach this only while attached, because getActivity() is used without a check.
     */
    private void doBroadcast() {
        Intent broadcast = new Intent("BroadcastIntent");
        // setAction replaces the action given to the constructor, so receivers have to filter on
        // "BROADCAST_UPDATE" rather than on "BroadcastIntent".
        broadcast.setAction("BROADCAST_UPDATE");

        getActivity().sendBroadcast(broadcast);
    }
}
