/*
 * Holds a detailed food record parsed from JSON: identifier, name, type, brand and a list of
 * ServingSize entries, all exposed through getters.
 */
package tr.com.rallenix.app.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public final class FoodDetails implements Serializable {

    /**
     * On first call, replaces a null id with an empty string and stores it. Callers therefore
     * never get null, and a later serialization writes an empty string instead of omitting the
     * key.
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

    public final String getFoodType() {
        return foodType;
    }

    public final String getBrandName() {
        return brandName;
    }

    public final List<ServingSize> getServingInfo() {
        return servingInfo;
    }

    @SerializedName("FatSecretFoodId")
    private String fatSecretFoodId;

    @SerializedName("FoodName")
    private String foodName;

    @SerializedName("FoodType")
    private String foodType;

    @SerializedName("BrandName")
    private String brandName;

    @SerializedName("ServingInfo")
    private List<ServingSize> servingInfo;
}
