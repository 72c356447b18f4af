/*
 * Callback pair that MealAdapter invokes when a search result's add button is toggled.
 */
package tr.com.rallenix.app.fragments.logs.meallog.adapters;

import tr.com.rallenix.app.model.FoodSearchResult;

public interface SearchFoodListener {
    void onSearchFoodSelected(FoodSearchResult food);
    void onSearchFoodDeselected(FoodSearchResult food);
}
