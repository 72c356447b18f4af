/*
 * Holds a suggested meal as Gson reads it: the foods it contains, its meal type number, its actual
 * calorie and macronutrient totals, and target totals for the same four measures. All fields are
 * read-only after parsing.
 */
package tr.com.rallenix.app.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public final class SuggestedMeal implements Serializable {

    public final List<FoodNutrition> getFoods() {
        return foods;
    }

    public final int getMealType() {
        return mealType;
    }

    /**
     * Returns an int, while getTargetCalorie returns a double. In a comparison the int is widened,
     * so 450 against a target of 452.5 gives a difference of -2.5.
     */
    public final int getCalorie() {
        return calorie;
    }

    public final double getFat() {
        return fat;
    }

    public final double getProtein() {
        return protein;
    }

    public final double getCarbohydrate() {
        return carbohydrate;
    }

    public final double getTargetCalorie() {
        return targetCalorie;
    }

    public final double getTargetFat() {
        return targetFat;
    }

    public final double getTargetProtein() {
        return targetProtein;
    }

    public final double getTargetCarbohydrate() {
        return targetCarbohydrate;
    }

    @SerializedName("Foods")
    private List<FoodNutrition> foods;

    @SerializedName("MealType")
    private int mealType;

    @SerializedName("Calorie")
    private int calorie;

    @SerializedName("Fat")
    private double fat;

    @SerializedName("Protein")
    private double protein;

    @SerializedName("Carbohydrate")
    private double carbohydrate;

    @SerializedName("TargetCalorie")
    private double targetCalorie;

    @SerializedName("TargetFat")
    private double targetFat;

    @SerializedName("TargetProtein")
    private double targetProtein;

    @SerializedName("TargetCarbohydrate")
    private double targetCarbohydrate;
}
