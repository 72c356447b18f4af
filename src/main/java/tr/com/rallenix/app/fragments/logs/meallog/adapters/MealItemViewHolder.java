/*
 * Row holder for a food search result or a favorite food. The constructor looks up the row's
 * views, applies title or body fonts and makes the whole row clickable. Before a click does
 * anything, one of the bind methods must supply the backing list, meal type and guest flag. A
 * click finds the item by adapter position and, through the context cast to ActivityMain, logs
 * tracking events and opens a detail screen. A selected search result opens an edit screen; any
 * other item opens the search food detail screen.
 */
package tr.com.rallenix.app.fragments.logs.meallog.adapters;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.Date;
import java.util.List;

import tr.com.rallenix.app.ActivityMain;
import tr.com.rallenix.app.R;
import tr.com.rallenix.app.fragments.dailyplan.actions.DailyPlanViewHolder;
import tr.com.rallenix.app.fragments.logs.meallog.fragments.LogMealFragments;
import tr.com.rallenix.app.fragments.logs.meallog.fragments.SearchFoodDetailFragment_;
import tr.com.rallenix.app.fragments.logs.meallog.mealplanmeallogfragments.MealEditDetailFragment_;
import tr.com.rallenix.app.model.FoodEntry;
import tr.com.rallenix.app.model.FoodItem;
import tr.com.rallenix.app.model.FoodSearchResult;
import tr.com.rallenix.app.model.MealLog;
import tr.com.rallenix.app.utils.AppPreferences;
import tr.com.rallenix.app.utils.DateUtils;
import tr.com.rallenix.app.utils.FontUtils;

public final class MealItemViewHolder extends DailyPlanViewHolder implements View.OnClickListener {

    /**
     * Must be an ActivityMain at click time; onClick casts it to track events and show fragments.
     */
    private Context context;

    /**
     * Converted from the integer code at bind time and passed to the detail screens.
     */
    private LogMealFragments.MealType mealType;
    /**
     * Set by bindSearchMeals and indexed by adapter position, so it must be the same list the
     * adapter displays.
     */
    private List<FoodSearchResult> meals;
    /**
     * Set by bindFavoriteMeals; consulted only when meals is null.
     */
    private List<FoodItem> favoriteMeals;

    private boolean userType = false;

    public MealItemViewHolder(final Context context, View itemView) {
        super(itemView);
        this.context = context;
        // A click anywhere on the row opens the detail screen; the add button gets its own handler
        // from the adapter.
        itemView.setOnClickListener(this);

        foodName = (TextView) itemView.findViewById(R.id.logmealFoodName);
        calorie = (TextView) itemView.findViewById(R.id.logmealFoodCalorie);
        portion = (TextView) itemView.findViewById(R.id.logmealFoodPortion);
        fat = (TextView) itemView.findViewById(R.id.logmealFat);
        fatDetail = (TextView) itemView.findViewById(R.id.logmealFatDetail);
        carbs = (TextView) itemView.findViewById(R.id.logmealCarbs);
        carbsDetail = (TextView) itemView.findViewById(R.id.logmealCarbsDetail);
        protein = (TextView) itemView.findViewById(R.id.logmealProt);
        proteinDetail = (TextView) itemView.findViewById(R.id.logmealProteinDetail);
        addButton = (LinearLayout) itemView.findViewById(R.id.logMealAddButton);
        doneButton = (ImageView) itemView.findViewById(R.id.logMealAddDoneButton);

        // Labels get the title font and values get the body font.
        FontUtils.applyTitleFont(context, foodName);
        FontUtils.applyBodyFont(context, calorie);
        FontUtils.applyBodyFont(context, portion);
        FontUtils.applyTitleFont(context, fat);
        FontUtils.applyBodyFont(context, fatDetail);
        FontUtils.applyTitleFont(context, carbs);
        FontUtils.applyBodyFont(context, carbsDetail);
        FontUtils.applyTitleFont(context, protein);
        FontUtils.applyBodyFont(context, proteinDetail);
    }

    /**
     * Neither bind method clears the other list, and onClick prefers meals when both are set.
     */
    public final void bindSearchMeals(List<FoodSearchResult> meals, int mealtype, boolean usertype) {
        this.meals = meals;
        this.mealType = LogMealFragments.MealType.fromCode(mealtype);
        this.userType = usertype;
    }

    public final void bindFavoriteMeals(int mealtype, boolean usertype, List<FoodItem> favoriteMeals) {
        this.favoriteMeals = favoriteMeals;
        this.mealType = LogMealFragments.MealType.fromCode(mealtype);
        this.userType = usertype;
    }

    @Override
    public final void onClick(View v) {
        // Search results take precedence; a holder bound to neither list ignores clicks.
        if (context != null && meals != null) {
            int position = getAdapterPosition();
            // getAdapterPosition returns NO_POSITION (-1) while the row is detached or its
            // position is pending, so the click is dropped.
            if (position < 0) {
                return;
            }
            final FoodSearchResult meal = meals.get(position);
            // Results without a FatSecret id (null or empty) open nothing.
            if(meal.getFatSecretFoodId() != null && meal.getFatSecretFoodId().compareToIgnoreCase("") != 0) {
                ((ActivityMain) context).trackEventName("LL_20");
                ((ActivityMain) context).trackEvent("Log", "open", "logMealDetail");
                String title = context.getString(R.string.my_meal_plan_food_detail);

                Bundle bundle = new Bundle();
                // Already selected results open the edit screen for the matching saved entry
                // instead of the plain detail screen.
                if (meal.isSelected()) {
                    Gson gson = new Gson();

                    AppPreferences appPreferences = AppPreferences.getInstance();
                    // Re-reads the log from preferences on each click rather than using the
                    // adapter's snapshot; if nothing is stored, no screen opens.
                    String _mealPlanFood = appPreferences.getCurrentAddMealLog(context);
                    if (_mealPlanFood != null) {
                        MealLog mealPlan = gson.fromJson(_mealPlanFood, MealLog.class);
                        FoodEntry item = null;
                        if (mealPlan.getFoods() != null && mealPlan.getFoods().size() > 0) {
                            // Takes the first entry whose id matches ignoring case; item stays
                            // null when none matches and is then passed as null.
                            for (FoodEntry fi : mealPlan.getFoods()) {
                                if (fi.getFatSecretFoodId().compareToIgnoreCase(meal.getFatSecretFoodId()) == 0) {
                                    item = fi;
                                    break;
                                }
                            }


                            // Bundle for the edit fragment: guest flag, meal type, the saved
                            // entry, screen code 3 and the log date.
                            bundle.putBoolean("UserType", userType);
                            bundle.putSerializable("LogMealsMealType", mealType);
                            bundle.putSerializable("LogEditFood", item);
                            bundle.putInt("LogEditScreen", 3);

                            AppPreferences appPrefs = AppPreferences.getInstance();
                            // The stored time value is converted to an ISO date-time string for
                            // the edit screen.
                            long dateVal = appPrefs.getTimes(context);
                            bundle.putString("LogEditDate", DateUtils.toIsoDateTime(dateVal));

                            ((ActivityMain) context).showFragmentWithTitle(new MealEditDetailFragment_(), bundle, title);
                            // Return ends the click once the edit screen opens; when the saved log
                            // has no foods, nothing opens.
                            return;
                        }
                    }

                } else {

                    // Unselected results go to the search detail screen carrying the
                    // FoodSearchResult itself.
                    bundle.putBoolean("UserType", userType);
                    bundle.putSerializable("LogMealsMealType", mealType);
                    bundle.putSerializable("SearchMealsFood", meal);
                    ((ActivityMain) context).showFragmentWithTitle(new SearchFoodDetailFragment_(), bundle, title);
                }
            }
        }else if(context != null && favoriteMeals != null){
            int position = getAdapterPosition();
            if (position < 0) {
                return;
            }
            // Favorites always open the search detail screen, under a different bundle key from
            // search results.
            final FoodItem meal = favoriteMeals.get(position);
            if(meal.getFatSecretFoodId() != null && meal.getFatSecretFoodId().compareToIgnoreCase("") != 0) {
                ((ActivityMain) context).trackEventName("LL_20");
                ((ActivityMain) context).trackEvent("Log", "open", "logMealDetail");

                Bundle bundle = new Bundle();
                bundle.putBoolean("UserType", userType);
                bundle.putSerializable("LogMealsMealType", mealType);
                bundle.putSerializable("FavoriteMealsFood", meal);

                String title = context.getString(R.string.my_meal_plan_food_detail);
                ((ActivityMain) context).showFragmentWithTitle(new SearchFoodDetailFragment_(), bundle, title);
            }
        }
    }

    /**
     * Assigned in the constructor and read directly by MealAdapter, which shares the package.
     */
    protected TextView foodName, calorie, portion, fat, fatDetail, carbs, carbsDetail, protein, proteinDetail;
    protected LinearLayout addButton;
    protected ImageView doneButton;
}
