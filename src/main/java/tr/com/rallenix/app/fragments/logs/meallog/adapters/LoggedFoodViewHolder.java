/*
 * Binds one row of meal-plan foods in the meal log list, and opens a detail screen when the row is
 * tapped. The constructor looks up the row's text views and add button in the shared row layout
 * and applies label or value fonts to them. The adapter then fills those views directly and calls
 * setData on every bind. onClick reads the food at the holder's adapter position from the list
 * that setData supplied. When that food has a non-empty food id, it asks the hosting activity to
 * show the food detail fragment, with the meal type and food in its arguments.
 */
package tr.com.rallenix.app.fragments.logs.meallog.adapters;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import tr.com.rallenix.app.ActivityMain;
import tr.com.rallenix.app.R;
import tr.com.rallenix.app.fragments.dailyplan.actions.DailyPlanViewHolder;
import tr.com.rallenix.app.fragments.logs.meallog.fragments.LogMealFragments;
import tr.com.rallenix.app.fragments.logs.meallog.mealplanmeallogfragments.FoodDetailFragments_;
import tr.com.rallenix.app.model.FoodNutrition;
import tr.com.rallenix.app.utils.FontUtils;

public final class LoggedFoodViewHolder extends DailyPlanViewHolder implements View.OnClickListener {
    protected TextView foodName;
    protected TextView calorie;
    protected TextView portion;
    protected TextView fat;
    protected TextView fatDetail;
    protected TextView carbs;
    protected TextView carbsDetail;
    protected TextView protein;
    protected TextView proteinDetail;
    protected LinearLayout addButton;
    protected ImageView addDoneButton;

    /**
     * Holds the adapter's whole list, not just this row's food, so onClick can index it by adapter
     * position. It stays null until setData runs, and a tap before then would fail on the lookup.
     */
    private List<FoodNutrition> foods;

    private Context context;
    private LogMealFragments.MealType mealType;
    private boolean userType = false;

    public LoggedFoodViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        // The whole row is the tap target; the add button gets its own listener from the adapter.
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
        addDoneButton = (ImageView) itemView.findViewById(R.id.logMealAddDoneButton);

        FontUtils.applyLabelFont(context, foodName);
        FontUtils.applyValueFont(context, calorie);
        FontUtils.applyValueFont(context, portion);
        FontUtils.applyLabelFont(context, fat);
        FontUtils.applyValueFont(context, fatDetail);
        FontUtils.applyLabelFont(context, carbs);
        FontUtils.applyValueFont(context, carbsDetail);
        FontUtils.applyLabelFont(context, protein);
        FontUtils.applyValueFont(context, proteinDetail);
    }

    public void setData(List<FoodNutrition> foods, int id, boolean userType) {
        this.foods = foods;
        // Turns the adapter's integer meal type code into the MealType value passed on to the
        // detail screen.
        this.mealType = LogMealFragments.MealType.fromCode(id);
        this.userType = userType;
    }


    @Override
    public void onClick(View v) {
        // The context is cast to ActivityMain for tracking and navigation, so the holder must be
        // created with that activity as its context.
        if (context != null) {
            ((ActivityMain) context).trackEventName("LL_20");
            ((ActivityMain) context).trackEvent("Log", "open", "logMealDetail");
            // Tracking has already fired at this point, so a tap is counted even when no screen
            // opens below.
            int position = getAdapterPosition();
            // getAdapterPosition returns a negative value while the row is being removed or laid
            // out, and the list lookup would throw on it.
            if (position < 0) {
                return;
            }
            FoodNutrition foodItm = foods.get(position);
            if (foodItm != null) {
                // Foods with a null or empty id have no detail to open, so a tap on them does
                // nothing beyond the tracking above.
                if (foodItm.getFatSecretFoodId() != null && foodItm.getFatSecretFoodId().compareToIgnoreCase("") != 0) {
                    Bundle args = new Bundle();
                    args.putBoolean("UserType", userType);
                    args.putSerializable("LogMealsMealType", mealType);
                    args.putSerializable("LogMealsFood", foodItm);
                    args.putInt("LogMealPage", 0);
                    String fragmentTitle = context.getString(R.string.my_meal_plan_food_detail);
                    ((ActivityMain) context).showFragmentWithTitle(new FoodDetailFragments_(), args, fragmentTitle);
                }
            }
        }
    }
}
