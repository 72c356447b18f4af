/*
 * Response holding three lists of FoodNutrition: meals for the chosen date, the last meal and a
 * suggested meal. Each list is null, not empty, when its key is absent, so callers must check
 * before iterating.
 */
package tr.com.rallenix.app.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class MealsResponse {

    @SerializedName("MealsForSelectedDate")
    List<FoodNutrition> mealsForSelectedDate;
    @SerializedName("LastMeal")
    List<FoodNutrition> lastMeal;
    @SerializedName("SuggestedMeal")
    List<FoodNutrition> suggestedMeal;

    public List<FoodNutrition> getLastMeal() {
        return lastMeal;
    }

    public List<FoodNutrition> getSuggestedMeal() {
        return suggestedMeal;
    }

    public List<FoodNutrition> getMealsForSelectedDate() {
        return mealsForSelectedDate;
    }
}
