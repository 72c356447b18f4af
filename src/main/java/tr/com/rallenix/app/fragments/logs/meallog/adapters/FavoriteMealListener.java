/*
 * Callback pair reporting when a favorite food item is selected or deselected.
 */
package tr.com.rallenix.app.fragments.logs.meallog.adapters;

import tr.com.rallenix.app.model.FoodItem;

public interface FavoriteMealListener {
    void onFavoriteSelected(FoodItem food);
    void onFavoriteDeselected(FoodItem food);
}
