/*
 * Shows a list of food items handed in through the fragment arguments and keeps a pending meal log
 * in AppPreferences in step with what the user picks from that list. newInstance packs the foods,
 * meal type and premium flag into a Bundle, and onCreateView unpacks them and calls refreshList,
 * which picks between the content and empty layouts and builds a MealLogAdapter. The adapter
 * reports picks back through onPlanItemSelected and onPlanItemDeselected. Each of these reads the
 * stored log JSON, edits its food list by FatSecret food id, writes it back and asks ActivityMain
 * to refresh. onRefresh rebuilds the list from the same arguments.
 */
package tr.com.rallenix.app.fragments.logs.meallog.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import tr.com.rallenix.app.ActivityMain;
import tr.com.rallenix.app.R;
import tr.com.rallenix.app.fragments.logs.meallog.adapters.MealLogAdapter;
import tr.com.rallenix.app.fragments.logs.meallog.adapters.MealPlanItemListener;
import tr.com.rallenix.app.fragments.logs.meallog.adapters.RefreshListener;
import tr.com.rallenix.app.model.FoodEntry;
import tr.com.rallenix.app.model.FoodList;
import tr.com.rallenix.app.model.FoodNutrition;
import tr.com.rallenix.app.model.MealLog;
import tr.com.rallenix.app.utils.AppPreferences;
import tr.com.rallenix.app.utils.FontUtils;

public class RecentFragment extends Fragment implements RefreshListener, MealPlanItemListener {

    private Context context;

    private MealLogAdapter adapter;
    private RecyclerView recyclerView;
    private LinearLayout contentLayout;
    private LinearLayout emptyLayout;
    private LinearLayout decorLayout;
    private TextView premiumMessage;

    /**
     * Holds the foods deserialized from the arguments; refreshList reads it on each call and never
     * reloads it from elsewhere.
     */
    private FoodList foodHelper;
    private List<FoodNutrition> mealFoods;

    private ActivityMain activity;

    private LogMealFragments.MealType mealType;

    private LinearLayoutManager layoutManager;
    private DividerItemDecoration dividerDecoration;

    /**
     * Stays false until onCreateView reads the flag from the arguments.
     */
    private boolean isPremium = false;

    /**
     * The list is wrapped in a FoodList so it can travel in the Bundle as one Serializable; the
     * keys here must match the ones read in onCreateView. A null or empty list is stored as given
     * and later shows the empty layout.
     */
    public static RecentFragment newInstance(List<FoodNutrition> mealFoodItems, LogMealFragments.MealType type, boolean isPremium) {

        RecentFragment fragment = new RecentFragment();

        FoodList helper = new FoodList();
        helper.setFoods(mealFoodItems);

        Bundle args = new Bundle();
        args.putSerializable("mealPlanFoodHelper", helper);
        args.putSerializable("mealType", type);
        args.putBoolean("isPremium", isPremium);

        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.recent_fragment, container, false);

        recyclerView = (RecyclerView) view.findViewById(R.id.recentRecyclerView);
        contentLayout = (LinearLayout) view.findViewById(R.id.nNullL);
        decorLayout = (LinearLayout) view.findViewById(R.id.decorView);
        emptyLayout = (LinearLayout) view.findViewById(R.id.nullL);

        premiumMessage = (TextView) view.findViewById(R.id.dailyPlanPremiumMessageS);


        // With no host activity nothing is set up, so context and activity stay null and both
        // selection callbacks return at once.
        if (getActivity() != null) {

            context = getActivity();
            // The host must be an ActivityMain, or this cast throws ClassCastException.
            activity = (ActivityMain) getActivity();

            FontUtils.applyFont(context, premiumMessage);

            layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setHasFixedSize(true);

            isPremium = getArguments().getBoolean("isPremium");
            foodHelper = (FoodList) getArguments().getSerializable("mealPlanFoodHelper");
            mealType = (LogMealFragments.MealType) getArguments().getSerializable("mealType");


            refreshList();
        }

        return view;
    }

    /**
     * The content layout is shown only when the helper is non-null, its list has at least one item
     * and mealType is set; any other case shows the empty layout. A new adapter is built on each
     * call instead of updating the old one.
     */
    private void refreshList() {

        if (foodHelper != null) {

            mealFoods = foodHelper.getFoods();


            if (mealFoods != null && mealFoods.size() > 0 && mealType != null) {

                contentLayout.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.GONE);
                decorLayout.setVisibility(View.VISIBLE);


                // The previous divider must be removed before a new one is added, or each refresh
                // would stack another decoration and draw the lines again.
                if (dividerDecoration != null) {
                    recyclerView.removeItemDecoration(dividerDecoration);
                    dividerDecoration = null;
                }


                // Passing this as the listener is what routes item picks to onPlanItemSelected and
                // onPlanItemDeselected.
                adapter = new MealLogAdapter(context, mealFoods, mealType.getCode(), isPremium, this, false);
                recyclerView.setAdapter(adapter);
                adapter.notifyDataSetChanged();

                dividerDecoration = new DividerItemDecoration(recyclerView.getContext(), layoutManager.getOrientation());
                recyclerView.addItemDecoration(dividerDecoration);


            } else {

                // decorLayout is left as it was in both empty branches.
                contentLayout.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
            }


        } else {

            contentLayout.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);

        }

    }


    /**
     * Copies every field of the picked food into a FoodEntry, stores it as the current item, then
     * merges it into the pending meal log and stores that too.
     */
    @Override
    public final void onPlanItemSelected(FoodNutrition food) {

        if (food == null || activity == null) {
            return;
        }

        activity.trackEventName("LL_11");

        activity.trackEvent("Log", "list", "logMealAddtoListPrev");
        activity.logIntercomEvent("logMealAddtoListPrev");

        FoodEntry foodToLog = new FoodEntry();

        foodToLog.setFatSecretFoodId(food.getFatSecretFoodId());
        foodToLog.setFatSecretPortionId(food.getFatSecretPortionId());

        foodToLog.setFoodName(food.getFoodName());
        foodToLog.setBrandName(food.getBrandName());

        foodToLog.setAmount(food.getAmount());
        foodToLog.setNumberOfUnits(food.getNumberOfUnits());
        foodToLog.setPortionName(food.getPortionName());

        foodToLog.setCalories(food.getCalories());
        foodToLog.setCarbohydrate(food.getCarbohydrate());
        foodToLog.setProtein(food.getProtein());
        foodToLog.setFat(food.getFat());

        foodToLog.setSaturatedFat(food.getSaturatedFat());
        foodToLog.setPolyunsaturatedFat(food.getPolyunsaturatedFat());
        foodToLog.setMonounsaturatedFat(food.getMonounsaturatedFat());
        foodToLog.setTransFat(food.getTransFat());
        foodToLog.setCholesterol(food.getCholesterol());
        foodToLog.setSodium(food.getSodium());
        foodToLog.setPotassium(food.getPotassium());
        foodToLog.setFiber(food.getFiber());
        foodToLog.setSugar(food.getSugar());
        foodToLog.setVitaminA(food.getVitaminA());
        foodToLog.setVitaminC(food.getVitaminC());
        foodToLog.setCalcium(food.getCalcium());
        foodToLog.setIron(food.getIron());




        // The current item is cleared before it is set, so only the latest pick is kept under that
        // key, serialized with toJson3.
        AppPreferences.getInstance();
        AppPreferences.clearCurrentAddMealLogItem(activity);
        AppPreferences.getInstance();
        AppPreferences.setCurrentAddMealLogItem(activity, foodToLog.toJson3());

        Gson gson = new Gson();

        MealLog mealLog;
        AppPreferences.getInstance();
        String mealLogJsonString = AppPreferences.getCurrentAddMealLog(activity);
        // When no log is stored yet, a new one is started and tagged with this fragment's meal
        // type code.
        if (mealLogJsonString != null) {
            mealLog = gson.fromJson(mealLogJsonString, MealLog.class);
        } else {
            mealLog = new MealLog();
            mealLog.setMealType(mealType.getCode());
        }

        if (mealLog.getFoods() == null) {
            mealLog.setFoods(new ArrayList<FoodEntry>());
        }

        // Replace an existing entry for the same food instead of adding a duplicate
        List<FoodEntry> tempMealLogFoods = mealLog.getFoods();
        // Ids are compared ignoring case. Removing inside a for-each only works because break
        // leaves the loop at once; going on to the next step would throw
        // ConcurrentModificationException. For example, with foods A and B stored, picking B again
        // removes the old B and appends the new one, giving A then B.
        for (FoodEntry foodInLog : tempMealLogFoods) {

            if (foodInLog.getFatSecretFoodId().compareToIgnoreCase(foodToLog.getFatSecretFoodId()) == 0) {
                tempMealLogFoods.remove(foodInLog);
                break;
            }
        }

        tempMealLogFoods.add(foodToLog);

        mealLog.setFoods(tempMealLogFoods);

        String mealLogString = mealLog.toJson2();

        AppPreferences.getInstance();
        AppPreferences.setCurrentAddMealLog(activity, mealLogString);

        // The activity is asked to refresh only after the updated log has been written.
        activity.refreshLogMeal();
    }

    /**
     * Removes the first entry whose id matches the food, ignoring case, and clears the current
     * item. If no log is stored, nothing is written and no refresh happens.
     */
    @Override
    public final void onPlanItemDeselected(FoodNutrition food) {

        if (context == null || activity == null) {
            return;
        }

        Gson gson = new Gson();

        AppPreferences.getInstance();
        String mealLogJsonString = AppPreferences.getCurrentAddMealLog(context);

        if (mealLogJsonString != null) {

            MealLog tempMealLog = gson.fromJson(mealLogJsonString, MealLog.class);

            if (tempMealLog.getFoods() != null && tempMealLog.getFoods().size() > 0) {

                // An index loop with break removes only the first match, so a second entry with
                // the same id would remain.
                for (int iterator = 0; iterator < tempMealLog.getFoods().size(); iterator++) {
                    if (tempMealLog.getFoods().get(iterator).getFatSecretFoodId().compareToIgnoreCase(food.getFatSecretFoodId()) == 0) {
                        tempMealLog.getFoods().remove(iterator);
                        break;
                    }
                }


            }

            AppPreferences.getInstance();
            AppPreferences.clearCurrentAddMealLogItem(activity);

            String mealLogString = tempMealLog.toJson2();

            AppPreferences.getInstance();
            AppPreferences.setCurrentAddMealLog(activity, mealLogString);

            activity.refreshLogMeal();

        }

    }

    /**
     * Rebuilds the list from the foodHelper already loaded from the arguments; no new data is
     * fetched.
     */
    @Override
    public final void onRefresh() {

        refreshList();

    }
}
