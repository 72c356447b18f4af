/*
 * Holds one day's summary as Gson reads it. It contains the suggested meals, the logged meals
 * split by slot in MealLogs, and the consumed calories, fat, carbohydrate and protein as indexed
 * value objects. Deserialization is the only thing that sets these fields, and they are read
 * through getters. Any key missing from the JSON leaves its field null, so callers should check
 * each getter's result before using it.
 */
package tr.com.rallenix.app.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public final class DailySummary implements Serializable {

    public final List<SuggestedMeal> getSuggestedMeals() {
        return suggestedMeals;
    }

    public final IndexedIntValues getConsumedCalories() {
        return consumedCalories;
    }

    public final IndexedDoubleValues getConsumedFat() {
        return consumedFat;
    }

    public final IndexedDoubleValues getConsumedCarb() {
        return consumedCarb;
    }

    public final IndexedDoubleValues getConsumedProtein() {
        return consumedProtein;
    }

    public final MealLogs getMealLogs() {
        return mealLogs;
    }

    @SerializedName("SuggestedMeals")
    private List<SuggestedMeal> suggestedMeals;

    @SerializedName("MealLogs")
    private MealLogs mealLogs;

    @SerializedName("ConsumedCalories")
    private IndexedIntValues consumedCalories;

    @SerializedName("ConsumedFat")
    private IndexedDoubleValues consumedFat;

    @SerializedName("ConsumedCarb")
    private IndexedDoubleValues consumedCarb;

    @SerializedName("ConsumedProtein")
    private IndexedDoubleValues consumedProtein;
}
