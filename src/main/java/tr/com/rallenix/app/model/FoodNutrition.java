/*
 * Holds one food portion's nutrition as Gson reads it. It covers amount and unit count, calories,
 * macronutrients, the fat breakdown, cholesterol, minerals, vitamins, identifiers, names and
 * brand. All of these are read-only; only the selected flag can change after parsing. Numeric
 * fields missing from the JSON stay 0 and string fields stay null. The exception is the food id,
 * whose getter turns null into an empty string.
 */
package tr.com.rallenix.app.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class FoodNutrition implements Serializable {

    public final float getAmount() {
        return amount;
    }

    public final float getNumberOfUnits() {
        return numberOfUnits;
    }

    /**
     * Calories is an int here, while FoodSearchResult and ServingSize hold it as a double. Values
     * taken from those types need converting before they are compared with this one.
     */
    public final int getCalories() {
        return calories;
    }

    public final double getCarbohydrate() {
        return carbohydrate;
    }

    public final double getProtein() {
        return protein;
    }

    public final double getFat() {
        return fat;
    }

    public final double getSaturatedFat() {
        return saturatedFat;
    }

    public final double getPolyunsaturatedFat() {
        return polyunsaturatedFat;
    }

    public final double getMonounsaturatedFat() {
        return monounsaturatedFat;
    }

    public final double getTransFat() {
        return transFat;
    }

    public final double getCholesterol() {
        return cholesterol;
    }

    public final double getSodium() {
        return sodium;
    }

    public final double getPotassium() {
        return potassium;
    }

    public final double getFiber() {
        return fiber;
    }

    public final double getSugar() {
        return sugar;
    }

    public final double getVitaminA() {
        return vitaminA;
    }

    public final double getVitaminC() {
        return vitaminC;
    }

    public final double getCalcium() {
        return calcium;
    }

    public final double getIron() {
        return iron;
    }

    /**
     * Lazily replaces a null id with an empty string and stores it. Callers can then compare or
     * concatenate without a null check, and the field is no longer null when the object is
     * serialized again.
     */
    public final String getFatSecretFoodId() {
        if (fatSecretFoodId == null)
        {
            fatSecretFoodId = "";
        }

        return fatSecretFoodId;
    }

    public final String getFatSecretPortionId() {
        return fatSecretPortionId;
    }

    public final String getFoodName() {
        return foodName;
    }

    public final String getPortionName() {
        return portionName;
    }

    /**
     * Gson builds this class through its default constructor, so the false initializer applies
     * when the JSON has no selected key. After setSelected(null) the flag is null, and unboxing it
     * throws NullPointerException.
     */
    public final Boolean getSelected() {
        return selected;
    }

    public final void setSelected(Boolean value) {
        selected = value;
    }

    public final String getBrandName() { return brandName; }

    @SerializedName("Amount")
    private float amount;

    @SerializedName("NumberOfUnits")
    private float numberOfUnits;

    @SerializedName("Calories")
    private int calories;

    @SerializedName("Carbohydrate")
    private double carbohydrate;

    @SerializedName("Protein")
    private double protein;

    @SerializedName("Fat")
    private double fat;

    @SerializedName("SaturatedFat")
    private double saturatedFat;

    @SerializedName("PolyunsaturatedFat")
    private double polyunsaturatedFat;

    @SerializedName("MonounsaturatedFat")
    private double monounsaturatedFat;

    @SerializedName("TransFat")
    private double transFat;

    @SerializedName("Cholesterol")
    private double cholesterol;

    @SerializedName("Sodium")
    private double sodium;

    @SerializedName("Potassium")
    private double potassium;

    @SerializedName("Fiber")
    private double fiber;

    @SerializedName("Sugar")
    private double sugar;

    @SerializedName("VitaminA")
    private double vitaminA;

    @SerializedName("VitaminC")
    private double vitaminC;

    @SerializedName("Calcium")
    private double calcium;

    @SerializedName("Iron")
    private double iron;

    @SerializedName("FatSecretFoodId")
    private String fatSecretFoodId;

    @SerializedName("FatSecretPortionId")
    private String fatSecretPortionId;

    @SerializedName("FoodName")
    private String foodName;

    @SerializedName("PortionName")
    private String portionName;

    @SerializedName("BrandName")
    private String brandName;

    private Boolean selected = false;
}
