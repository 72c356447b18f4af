/*
 * Callback pair for selecting and deselecting a single FoodEntry.
 */
package tr.com.rallenix.app.fragments.logs.meallog.adapters;

import tr.com.rallenix.app.model.FoodEntry;

public interface FoodSelectionListener {
    void onFoodSelected(FoodEntry food);
    void onFoodDeselected(FoodEntry food);
}
