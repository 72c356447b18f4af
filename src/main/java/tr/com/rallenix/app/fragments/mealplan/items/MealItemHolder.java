/*
 * Row view holder for the meal plan list: it caches the row's text views and divider, sets fonts,
 * and stores the list, meal type and readOnly flag passed in by the adapter's bind calls. A click,
 * ignored when read-only, finds the row by adapter position and, if its FatSecret food id is
 * non-empty, clears the in-progress meal log in AppPreferences and opens a detail fragment through
 * ActivityMain. For logged entries it first rebuilds a draft MealLog from every entry in the list
 * and stores it as JSON. A bind method must run before clicks do anything.
 */
package tr.com.rallenix.app.fragments.mealplan.items;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import tr.com.rallenix.app.ActivityMain;
import tr.com.rallenix.app.R;
import tr.com.rallenix.app.fragments.dailyplan.actions.DailyPlanViewHolder;
import tr.com.rallenix.app.fragments.logs.meallog.fragments.LogMealFragments;
import tr.com.rallenix.app.fragments.logs.meallog.mealplanmeallogfragments.FoodDetailFragments_;
import tr.com.rallenix.app.fragments.logs.meallog.mealplanmeallogfragments.MealEditDetailFragment_;
import tr.com.rallenix.app.model.FoodEntry;
import tr.com.rallenix.app.model.FoodNutrition;
import tr.com.rallenix.app.model.MealLog;
import tr.com.rallenix.app.utils.AppPreferences;
import tr.com.rallenix.app.utils.DateUtils;
import tr.com.rallenix.app.utils.FontUtils;

public final class MealItemHolder extends DailyPlanViewHolder implements View.OnClickListener {
    /**
     * The view fields are protected, so MealItemAdapter in the same package fills them directly.
     */
    protected TextView foodNameView;
    protected TextView calorieView;
    protected TextView portionView;
    protected TextView fatView;
    protected TextView carbsView;
    protected TextView proteinView;
    protected LinearLayout itemDivider;
    private View itemView = null;
    private Context context;
    private LogMealFragments.MealType mealType;
    private List<FoodNutrition> foods;
    private List<FoodEntry> mealItems;
    private boolean readOnly;

    public MealItemHolder(Context mContext, View itemView) {
        super(itemView);

        context = mContext;

        // The holder itself handles clicks on the whole row.
        itemView.setOnClickListener(this);
        this.itemView = itemView;

        foodNameView = (TextView) itemView.findViewById(R.id.mealFoodName);
        calorieView = (TextView) itemView.findViewById(R.id.mealFoodCalorie);
        portionView = (TextView) itemView.findViewById(R.id.mealFoodPortion);

        fatView = (TextView) itemView.findViewById(R.id.mealFatDetail);
        carbsView = (TextView) itemView.findViewById(R.id.mealCarbsDetail);
        proteinView = (TextView) itemView.findViewById(R.id.mealProteinDetail);

        itemDivider = (LinearLayout) itemView.findViewById(R.id.mealItemDivider);

        FontUtils.applyBoldFont(mContext, foodNameView);
        FontUtils.applyFont(mContext, calorieView);
        FontUtils.applyFont(mContext, portionView);

        FontUtils.applyFont(mContext, fatView);
        FontUtils.applyFont(mContext, carbsView);
        FontUtils.applyFont(mContext, proteinView);
    }

    /**
     * Used on the FoodNutrition path; it sets only foods, so onClick takes its first branch, and
     * the int code becomes a MealType through fromCode.
     */
    public void bindFoods(List<FoodNutrition> foods, int mealType, boolean readOnly) {
        this.foods = foods;
        this.mealType = LogMealFragments.MealType.fromCode(mealType);
        this.readOnly = readOnly;
    }

    /**
     * Used on the FoodEntry path; it sets only mealItems, leaving foods null so onClick reaches
     * the second branch.
     */
    public void bindMealItems(boolean readOnly, List<FoodEntry> mealItems, int mealType) {
        this.mealItems = mealItems;
        this.mealType = LogMealFragments.MealType.fromCode(mealType);
        this.readOnly = readOnly;
    }

    @Override
    public void onClick(View v) {

        // A null context, read-only mode or no bound list makes the click do nothing; foods is
        // checked before mealItems.
        if (context != null && !readOnly && foods != null) {

            int pos = getAdapterPosition();
            // getAdapterPosition returns RecyclerView.NO_POSITION (-1) when the row's position is
            // unknown, such as during removal or a pending layout, so the click is dropped instead
            // of indexing the list.
            if (pos < 0) {
                return;
            }
            FoodNutrition food = foods.get(pos);

            // Items whose FatSecret food id is null or empty do nothing on click.
            if (food.getFatSecretFoodId() != null && food.getFatSecretFoodId().compareToIgnoreCase("") != 0) {
                Calendar c = Calendar.getInstance();
                // Stores the current time and clears any in-progress meal log and log item before
                // the detail screen opens.
                AppPreferences.getInstance().setTimes(context, c.getTimeInMillis());
                AppPreferences.getInstance().clearCurrentAddMealLogItem(context);
                AppPreferences.getInstance().clearCurrentAddMealLog(context);

                Fragment f = new FoodDetailFragments_();
                Bundle data = new Bundle();
                data.putBoolean("UserType", true);
                data.putSerializable("LogMealsMealType", mealType);
                data.putSerializable("LogMealsFood", food);
                data.putInt("LogMealPage", 1);

                // The cast needs context to be the ActivityMain instance; any other Context throws
                // ClassCastException.
                String title = context.getString(R.string.my_meal_plan_food_detail);
                ((ActivityMain) context).showFragmentWithTitle(f, data, title);
            }


        } else if (context != null && !readOnly && mealItems != null) {
            int position = getAdapterPosition();
            if (position < 0) {
                return;
            }
            // Only the clicked entry goes to the edit screen, while the loop below copies every
            // entry in the list into the draft log.
            FoodEntry foodEntry = mealItems.get(position);

            if (foodEntry.getFatSecretFoodId() != null && foodEntry.getFatSecretFoodId().compareToIgnoreCase("") != 0) {

                ((ActivityMain) context).trackEventName("MP_7");
                ((ActivityMain) context).trackEvent("Meal Plan Interaction", "open", "log" + mealType.getLabel());

                Calendar c = Calendar.getInstance();

                AppPreferences.getInstance().setTimes(context, c.getTimeInMillis());
                AppPreferences.getInstance().clearCurrentAddMealLogItem(context);
                AppPreferences.getInstance().clearCurrentAddMealLog(context);


                // Read after the clears above: a stored log, if one is returned, is parsed;
                // otherwise a new MealLog is tagged with this meal type's code.
                String currentAddMealLog = AppPreferences.getInstance().getCurrentAddMealLog(context);
                Gson gson = new Gson();
                MealLog mealLog = null;
                if (currentAddMealLog != null) {
                    mealLog = gson.fromJson(currentAddMealLog, MealLog.class);
                } else {
                    mealLog = new MealLog();
                    mealLog.setMealType(mealType.getCode());
                }

                // Both a parsed and a new log may lack a food list, so one is made before
                // appending.
                if (mealLog.getFoods() == null)
                    mealLog.setFoods(new ArrayList<>());

                // Each entry is copied field by field into a new FoodEntry, so the draft shares no
                // entry objects with the adapter's list; the brand is set only when non-null.
                for (FoodEntry copyingFoodEntry : mealItems) {
                    FoodEntry f = new FoodEntry();

                    f.setFatSecretFoodId(copyingFoodEntry.getFatSecretFoodId());

                    if (copyingFoodEntry.getBrandName() != null) {
                        f.setBrandName(copyingFoodEntry.getBrandName());
                    }

                    f.setFatSecretPortionId(copyingFoodEntry.getFatSecretPortionId());
                    f.setAmount(copyingFoodEntry.getAmount());
                    f.setNumberOfUnits(copyingFoodEntry.getNumberOfUnits());
                    f.setCalories(copyingFoodEntry.getCalories());
                    f.setCarbohydrate(copyingFoodEntry.getCarbohydrate());
                    f.setFat(copyingFoodEntry.getFat());
                    f.setProtein(copyingFoodEntry.getProtein());
                    f.setSaturatedFat(copyingFoodEntry.getSaturatedFat());
                    f.setPolyunsaturatedFat(copyingFoodEntry.getPolyunsaturatedFat());
                    f.setMonounsaturatedFat(copyingFoodEntry.getMonounsaturatedFat());
                    f.setTransFat(copyingFoodEntry.getTransFat());
                    f.setCholesterol(copyingFoodEntry.getCholesterol());
                    f.setSodium(copyingFoodEntry.getSodium());
                    f.setPotassium(copyingFoodEntry.getPotassium());
                    f.setFiber(copyingFoodEntry.getFiber());
                    f.setSugar(copyingFoodEntry.getSugar());
                    f.setVitaminA(copyingFoodEntry.getVitaminA());
                    f.setVitaminC(copyingFoodEntry.getVitaminC());
                    f.setCalcium(copyingFoodEntry.getCalcium());
                    f.setIron(copyingFoodEntry.getIron());

                    f.setFoodName(copyingFoodEntry.getFoodName());
                    f.setPortionName(copyingFoodEntry.getPortionName());

                    List<FoodEntry> foods = mealLog.getFoods();

                    foods.add(f);

                    mealLog.setFoods(foods);
                }

                // The draft is serialized with toJson2 and saved in preferences before
                // MealEditDetailFragment_ is shown.
                String mealLogStr = mealLog.toJson2();
                AppPreferences.getInstance().setCurrentAddMealLog(context, mealLogStr);

                Fragment f = new MealEditDetailFragment_();
                Bundle data = new Bundle();
                data.putSerializable("LogEditFood", foodEntry);
                data.putBoolean("UserType", true);
                data.putSerializable("LogMealsMealType", mealType);
                // The edit date is the moment of the click, formatted by DateUtils.toIsoDateTime.
                data.putString("LogEditDate", DateUtils.toIsoDateTime(System.currentTimeMillis()));
                data.putInt("LogEditScreen", 2);

                // The title comes from the meal type, not from the fixed string resource used in
                // the food branch.
                String title = mealType.getTitle(context);


                ((ActivityMain) context).showFragmentWithTitle(f, data, title);
            }

        }
    }


}
