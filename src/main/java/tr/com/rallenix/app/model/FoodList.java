/*
 * Mutable holder for a list of FoodNutrition items. The field has no @SerializedName, so Gson maps
 * it under the key foods.
 */
package tr.com.rallenix.app.model;

import java.io.Serializable;
import java.util.List;

public final class FoodList implements Serializable {

    public final List<FoodNutrition> getFoods() {
        return foods;
    }

    public final void setFoods(List<FoodNutrition> foods) {
        this.foods = foods;
    }

    private List<FoodNutrition> foods;
}
