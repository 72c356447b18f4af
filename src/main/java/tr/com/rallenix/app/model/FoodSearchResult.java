/*
 * Holds one food search hit as Gson reads it: id, name, brand, portion name, and calories with the
 * three macronutrients. It also carries a primitive selected flag, which is the only mutable
 * field.
 */
package tr.com.rallenix.app.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class FoodSearchResult implements Serializable {

    /**
     * Turns a null id into an empty string and stores it, so this getter never returns null.
     */
    public final String getFatSecretFoodId() {
        if (fatSecretFoodId == null) {
            fatSecretFoodId = "";
        }

        return fatSecretFoodId;
    }

    public final String getFoodName() {
        return foodName;
    }

    public final String getBrandName() {
        return brandName;
    }

    public final String getPortionName() {
        return portionName;
    }

    public final double getCalories() {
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

    public final boolean isSelected() {
        return selected;
    }

    public final void setSelected(boolean selected) {
        this.selected = selected;
    }

    @SerializedName("FatSecretFoodId")
    private String fatSecretFoodId;

    @SerializedName("FoodName")
    private String foodName;

    @SerializedName("BrandName")
    private String brandName;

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

    private boolean selected;

}
