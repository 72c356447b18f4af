/*
 * Holds a meal as Gson reads it: id, meal type number, name and its logged foods. It does not
 * implement Serializable, unlike LoggedFood, so Java serialization of a Meal fails even though its
 * foods could be serialized.
 */
package tr.com.rallenix.app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class Meal {

    public final String getMealId() {
        return mealId;
    }

    public final int getMealType() {
        return mealType;
    }

    public final String getName() {
        return name;
    }

    public final List<LoggedFood> getFoods() {
        return foods;
    }

    @Expose
    @SerializedName("Id")
    private String mealId;

    @Expose
    @SerializedName("MealType")
    private int mealType;

    @Expose
    @SerializedName("Name")
    private String name;

    @Expose
    @SerializedName("Foods")
    private List<LoggedFood> foods;

}
