/*
 * Callback pair for selecting and deselecting a FoodNutrition plan item.
 */
package tr.com.rallenix.app.fragments.logs.meallog.adapters;

import tr.com.rallenix.app.model.FoodNutrition;

public interface MealPlanItemListener {
    void onPlanItemSelected(FoodNutrition food);
    void onPlanItemDeselected(FoodNutrition food);
}
