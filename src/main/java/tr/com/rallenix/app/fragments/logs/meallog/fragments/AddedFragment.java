/*
 * Shows the foods already added to a meal log being built, and keeps that log in app preferences
 * as a JSON string. The stored log is the shared state. loadMeals reads it to fill the list or
 * show the empty layout, while onFoodSelected appends a food and onFoodDeselected removes one;
 * each of those two writes the whole log back and asks ActivityMain to refresh. The meal type and
 * premium flag travel in the fragment arguments from newInstance to onCreateView, which sets them
 * along with the context and layout manager before it calls loadMeals.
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
import tr.com.rallenix.app.fragments.logs.meallog.adapters.FoodSelectionListener;
import tr.com.rallenix.app.fragments.logs.meallog.adapters.MealLogAdapter;
import tr.com.rallenix.app.fragments.logs.meallog.adapters.RefreshListener;
import tr.com.rallenix.app.fragments.logs.meallog.fragments.LogMealFragments.MealType;
import tr.com.rallenix.app.model.FoodEntry;
import tr.com.rallenix.app.model.MealLog;
import tr.com.rallenix.app.utils.AppPreferences;
import tr.com.rallenix.app.utils.FontUtils;

public class AddedFragment extends Fragment implements FoodSelectionListener, RefreshListener {

    private Context context;
    private ActivityMain activity;

    private RecyclerView recyclerView;

    private LinearLayout decorLayout;

    private LinearLayout nonEmptyLayout;
    private LinearLayout emptyLayout;
    private TextView premiumMessage;

    /**
     * Read from the arguments in onCreateView. Its code becomes the meal type of a new log when
     * none is stored, so it must be set before loadMeals or onFoodSelected builds one.
     */
    private MealType mealType;

    /**
     * Rebuilt on every loadMeals call. The select and deselect callbacks parse their own copies
     * from preferences and do not touch this field.
     */
    private MealLog mealLog;

    private boolean isPremium = false;

    private LinearLayoutManager layoutManager;
    private MealLogAdapter mealAdapter;
    /**
     * Kept so loadMeals can remove the previous divider before adding a new one.
     */
    private DividerItemDecoration dividerDecoration;
    private Gson gson = new Gson();

    /**
     * Stores the meal type and premium flag under the keys "mealType" and "isPremium", which
     * onCreateView reads back.
     */
    public static AddedFragment newInstance(MealType type, boolean isPremium) {

        AddedFragment added = new AddedFragment();

        Bundle bundle = new Bundle();
        bundle.putSerializable("mealType", type);
        bundle.putBoolean("isPremium", isPremium);

        added.setArguments(bundle);

        return added;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        View view = inflater.inflate(R.layout.added_fragment, container, false);

        recyclerView = (RecyclerView) view.findViewById(R.id.addedRecyclerView);
        decorLayout = (LinearLayout) view.findViewById(R.id.decorView);
        nonEmptyLayout = (LinearLayout) view.findViewById(R.id.nNullL);
        emptyLayout = (LinearLayout) view.findViewById(R.id.nullL);
        premiumMessage = (TextView) view.findViewById(R.id.dailyPlanPremiumMessageS);

        // Without an attached activity nothing below runs, so the view is returned with no layout
        // manager and no data.
        if (getActivity() != null) {

            context = getActivity();
            // The host must be ActivityMain, or the cast throws ClassCastException.
            activity = (ActivityMain) getActivity();
            FontUtils.applyFont(context, premiumMessage);

            layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);

            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setHasFixedSize(true);

            isPremium = getArguments().getBoolean("isPremium");
            mealType = (LogMealFragments.MealType) getArguments().getSerializable("mealType");

            // Runs last because it needs the context, layout manager, meal type and premium flag
            // set above.
            loadMeals();

        }

        return view;
    }


    private void loadMeals() {

        AppPreferences.getInstance();
        // A null string means no log has been stored yet, for example right after
        // ChooseMealTypeFragment has cleared it.
        String tempMealLog = AppPreferences.getCurrentAddMealLog(context);

        if (tempMealLog != null) {

            mealLog = gson.fromJson(tempMealLog, MealLog.class);

        } else {

            mealLog = new MealLog();
            mealLog.setMealType(mealType.getCode());

        }

        // There are three cases. A null food list shows the empty layout and gets an empty list in
        // memory only. A non-empty list gets a new adapter. An empty list only swaps the layouts,
        // so any earlier adapter stays attached under the hidden layout.
        if (mealLog.getFoods() == null) {

            nonEmptyLayout.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);

            mealLog.setFoods(new ArrayList<FoodEntry>());

        } else if (mealLog.getFoods().size() > 0) {

            nonEmptyLayout.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);

            decorLayout.setVisibility(View.VISIBLE);

            // A fresh adapter is built on each load over the log's food list, with this fragment
            // passed as the callback target.
            mealAdapter = new MealLogAdapter(context, mealType.getCode(), mealLog.getFoods(), isPremium, this);
            recyclerView.setAdapter(mealAdapter);
            mealAdapter.notifyDataSetChanged();

            // Removing the old divider first keeps repeated refreshes from stacking dividers
            // between rows.
            if (dividerDecoration != null) {

                recyclerView.removeItemDecoration(dividerDecoration);
                dividerDecoration = null;

            }

            dividerDecoration = new DividerItemDecoration(recyclerView.getContext(), layoutManager.getOrientation());
            recyclerView.addItemDecoration(dividerDecoration);

        } else {

            nonEmptyLayout.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);

        }

    }


    @Override
    public void onRefresh() {

        loadMeals();

    }


    /**
     * Ignored when food is null or the fragment never attached. It records the food as the current
     * item and then appends it to the stored log. There is no duplicate check, so selecting the
     * same food twice stores it twice.
     */
    @Override
    public void onFoodSelected(FoodEntry food) {

        if (food != null && activity != null) {

            AppPreferences.getInstance();
            AppPreferences.clearCurrentAddMealLogItem(activity);
            AppPreferences.getInstance();
            AppPreferences.setCurrentAddMealLogItem(activity, food.toJson3());

            Gson gson = new Gson();

            MealLog log = null;

            AppPreferences.getInstance();
            String tempMealLog = AppPreferences.getCurrentAddMealLog(activity);

            if (tempMealLog != null) {

                log = gson.fromJson(tempMealLog, MealLog.class);

            } else {

                log = new MealLog();
                log.setMealType(mealType.getCode());

            }

            // A parsed log may have no food list, so an empty one is created to give the add below
            // a target.
            if (log.getFoods() == null) {

                log.setFoods(new ArrayList<FoodEntry>());

            }

            List<FoodEntry> foodEntries = log.getFoods();

            foodEntries.add(food);

            log.setFoods(foodEntries);

            // The whole log, including the new food, replaces the stored string, and a later
            // loadMeals reads it back.
            tempMealLog = log.toJson2();

            AppPreferences.getInstance();
            AppPreferences.setCurrentAddMealLog(activity, tempMealLog);

            activity.refreshLogMeal();

        }

    }


    /**
     * Nothing happens when no log is stored. Only the first food whose FatSecret id matches,
     * ignoring case, is removed: with ids "a", "B", "b" and a deselected "b", only index 1 goes.
     */
    @Override
    public void onFoodDeselected(FoodEntry food) {

        if (context != null && activity != null) {

            Gson gson = new Gson();

            AppPreferences.getInstance();
            String removedFoodsString = AppPreferences.getCurrentAddMealLog(context);

            if (removedFoodsString != null) {

                MealLog mealLog = gson.fromJson(removedFoodsString, MealLog.class);

                if (mealLog.getFoods() != null && mealLog.getFoods().size() > 0) {

                    for (int i = 0; i < mealLog.getFoods().size(); i++) {

                        if (mealLog.getFoods().get(i).getFatSecretFoodId().compareToIgnoreCase(food.getFatSecretFoodId()) == 0) {

                            mealLog.getFoods().remove(i);
                            break;

                        }

                    }

                }

                // The stored log is cleared and rewritten even when no food matched, and then the
                // activity is asked to refresh.
                AppPreferences.getInstance();
                AppPreferences.clearCurrentAddMealLog(activity);
                String mealLogJson = mealLog.toJson2();
                AppPreferences.getInstance();
                AppPreferences.setCurrentAddMealLog(activity, mealLogJson);

                activity.refreshLogMeal();

            }

        }

    }


}
