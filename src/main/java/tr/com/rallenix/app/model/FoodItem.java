/*
 * Holds one food entry: identifiers, name, brand and portion, plus the amount and its calories,
 * carbohydrate, protein and fat as doubles, mapped by Gson and editable through setters. Only the
 * id has no setter, and foodType has a setter but no getter.
 */
package tr.com.rallenix.app.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class FoodItem implements Serializable {

    @SerializedName("Id")
    private String id;
    @SerializedName("FoodName")
    private String foodName;
    @SerializedName("FoodType")
    private String foodType;
    @SerializedName("BrandName")
    private String brandName;
    @SerializedName("FatSecretFoodId")
    private String fatSecretFoodId;
    @SerializedName("Amount")
    private double amount;
    @SerializedName("PortionName")
    private String portionName;
    @SerializedName("Calories")
    private double calories;
    @SerializedName("Carbohydrate")
    private double carbohydrate;
    @SerializedName("Protein")
    private double protein;
    @SerializedName("Fat")
    private double fat;

    /**
     * Has no SerializedName, so with Gson's default naming it is mapped under its field name,
     * flag.
     */
    private boolean flag;

    /**
     * Replaces a null external id with an empty string and stores it, so callers can compare or
     * concatenate without a null check. After this call Gson writes "" instead of leaving the key
     * out. For example, an item parsed from JSON without that key returns "" here and keeps ""
     * from then on.
     */
    public String getFatSecretFoodId() {
        if(fatSecretFoodId == null) {
            fatSecretFoodId = "";
        }
        return fatSecretFoodId;
    }

    public void setFatSecretFoodId(String fatSecretFoodId) {
        this.fatSecretFoodId = fatSecretFoodId;
    }

    public String getFoodName() {
        return foodName;
    }

    public void setFoodName(String foodName) {
        this.foodName = foodName;
    }

    public void setFoodType(String foodType) {
        this.foodType = foodType;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public String getPortionName() {
        return portionName;
    }

    public void setPortionName(String portionName) {
        this.portionName = portionName;
    }

    public double getCalories() {
        return calories;
    }

    public void setCalories(double calories) {
        this.calories = calories;
    }

    public double getCarbohydrate() {
        return carbohydrate;
    }

    public void setCarbohydrate(double carbohydrate) {
        this.carbohydrate = carbohydrate;
    }

    public double getProtein() {
        return protein;
    }

    public void setProtein(double protein) {
        this.protein = protein;
    }

    public double getFat() {
        return fat;
    }

    public void setFat(double fat) {
        this.fat = fat;
    }

    public String getId() {
        return id;
    }

    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }
}
