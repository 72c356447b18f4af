/*
 * Holds one logged food with its portion and nutrient values, filled by Gson from the capitalised
 * keys or set field by field, and turned back into JSON by toJson3. Numeric keys missing from the
 * JSON leave the doubles and calories at zero, while missing strings stay null. The food id getter
 * is the one exception: it swaps a null for an empty string and keeps it. The selected flag has no
 * serialized name, so Gson reads and writes it as selected alongside the nutrient data. MealLog
 * carries these entries in its Foods list.
 */
package tr.com.rallenix.app.model;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class FoodEntry implements Serializable {
    @SerializedName("Amount")
    private double amount;
    @SerializedName("FatSecretFoodId")
    private String fatSecretFoodId;
    @SerializedName("FatSecretPortionId")
    private String fatSecretPortionId;
    @SerializedName("NumberOfUnits")
    private double numberOfUnits;
    /**
     * An int, unlike the other nutrients, so the JSON value must be a whole number; Gson rejects a
     * fractional value for an int field.
     */
    @SerializedName("Calories")
    private int calories;
    @SerializedName("Carbohydrate")
    private double carbohydrate;
    @SerializedName("Protein")
    private double protein;
    /**
     * Fat and the four fat subtypes below are independent values; nothing here checks that the
     * subtypes add up to Fat.
     */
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
    @SerializedName("FoodName")
    private String foodName;
    @SerializedName("PortionName")
    private String portionName;
    @SerializedName("BrandName")
    private String brandName;

    /**
     * No SerializedName, so Gson uses the field name selected as the key; being non-transient, it
     * appears in toJson3 output and survives Java serialization.
     */
    private boolean selected;

    /**
     * Replaces a null id with an empty string and stores it, so calling this changes the object:
     * after one call, toJson3 writes the food id key as an empty string instead of leaving it out,
     * as Gson does for nulls by default.
     */
    public final String getFatSecretFoodId() {
        if (fatSecretFoodId == null) {
            fatSecretFoodId = "";
        }
        return fatSecretFoodId;
    }

    /**
     * Accepts null, which the getter later turns into an empty string.
     */
    public final void setFatSecretFoodId(String manualFoodServiceId) {
        this.fatSecretFoodId = manualFoodServiceId;
    }

    /**
     * Unlike the food id getter, returns null as stored when the portion id is missing.
     */
    public final String getFatSecretPortionId() {
        return fatSecretPortionId;
    }

    public final void setFatSecretPortionId(String manualFoodServicePortionId) {
        this.fatSecretPortionId = manualFoodServicePortionId;
    }

    /**
     * Kept apart from numberOfUnits; the two are stored and sent independently, and nothing here
     * derives one from the other.
     */
    public final double getAmount() {
        return amount;
    }

    public final double getNumberOfUnits() {
        return numberOfUnits;
    }

    public final void setNumberOfUnits(double numberOfUnits) {
        this.numberOfUnits = numberOfUnits;
    }

    public final int getCalories() {
        return calories;
    }

    public final void setCalories(int calories) {
        this.calories = calories;
    }

    public final double getCarbohydrate() {
        return carbohydrate;
    }

    public final void setCarbohydrate(double carbohydrate) {
        this.carbohydrate = carbohydrate;
    }

    public final double getFat() {
        return fat;
    }

    public final void setFat(double fat) {
        this.fat = fat;
    }

    public final double getProtein() {
        return protein;
    }

    public final void setProtein(double protein) {
        this.protein = protein;
    }

    public final double getSaturatedFat() {
        return saturatedFat;
    }

    public final void setSaturatedFat(double saturatedFat) {
        this.saturatedFat = saturatedFat;
    }

    public final double getPolyunsaturatedFat() {
        return polyunsaturatedFat;
    }

    public final void setPolyunsaturatedFat(double polyunsaturatedFat) {
        this.polyunsaturatedFat = polyunsaturatedFat;
    }

    public final double getMonounsaturatedFat() {
        return monounsaturatedFat;
    }

    public final void setMonounsaturatedFat(double monounsaturatedFat) {
        this.monounsaturatedFat = monounsaturatedFat;
    }

    public final double getTransFat() {
        return transFat;
    }

    public final void setTransFat(double transFat) {
        this.transFat = transFat;
    }

    public final double getCholesterol() {
        return cholesterol;
    }

    public final void setCholesterol(double cholesterol) {
        this.cholesterol = cholesterol;
    }

    public final double getSodium() {
        return sodium;
    }

    public final void setSodium(double sodium) {
        this.sodium = sodium;
    }

    public final double getPotassium() {
        return potassium;
    }

    public final void setPotassium(double potassium) {
        this.potassium = potassium;
    }

    public final double getFiber() {
        return fiber;
    }

    public final void setFiber(double fiber) {
        this.fiber = fiber;
    }

    public final double getSugar() {
        return sugar;
    }

    public final void setSugar(double sugar) {
        this.sugar = sugar;
    }

    public final double getVitaminA() {
        return vitaminA;
    }

    public final void setVitaminA(double vitaminA) {
        this.vitaminA = vitaminA;
    }

    public final double getVitaminC() {
        return vitaminC;
    }

    public final void setVitaminC(double vitaminC) {
        this.vitaminC = vitaminC;
    }

    public final double getCalcium() {
        return calcium;
    }

    public final void setCalcium(double calcium) {
        this.calcium = calcium;
    }

    public final double getIron() {
        return iron;
    }

    public final void setIron(double iron) {
        this.iron = iron;
    }

    public final void setAmount(double amount) {
        this.amount = amount;
    }

    public final String getFoodName() {
        return foodName;
    }

    public final void setFoodName(String foodName) {
        this.foodName = foodName;
    }

    public final String getPortionName() {
        return portionName;
    }

    public final void setPortionName(String portionName) {
        this.portionName = portionName;
    }

    public final String getBrandName() {
        return brandName;
    }

    public final void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public final boolean isSelected() {
        return selected;
    }

    public final void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Builds a new Gson per call and writes every non-transient field. Example: an entry with only
     * setCalories(120) and setFoodName("Rice") yields Calories 120, FoodName Rice, every double
     * key as 0.0, selected false, and no PortionName or BrandName keys.
     */
    public final String toJson3() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }
}
