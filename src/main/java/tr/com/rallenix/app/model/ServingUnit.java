/*
 * A serving unit with id, unit name, increment and calorie values. Every field carries @Expose, so
 * it stays mapped even by a Gson built to include only exposed fields.
 */
package tr.com.rallenix.app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class ServingUnit implements Serializable {

    @Expose
    @SerializedName("Id")
    private String id;
    @Expose
    @SerializedName("Unit")
    private String unit;
    @Expose
    @SerializedName("CaloriesForIncrement")
    private int caloriesForIncrement;
    @Expose
    @SerializedName("CaloriesPerUnit")
    private float caloriesPerUnit;
    @Expose
    @SerializedName("Increment")
    private float increment;

    public String getId() {
        return id;
    }

    /**
     * Falls back to the int caloriesForIncrement when caloriesPerUnit is exactly 0. For example,
     * 0.0 and 120 gives 120.0.
     */
    public float getCaloriesPerUnit() {
        if (caloriesPerUnit == 0.0f) {
            return caloriesForIncrement;
        }
        return caloriesPerUnit;
    }

    public float getIncrement() {
        return increment;
    }

    public String getUnit() {
        return unit;
    }
}
