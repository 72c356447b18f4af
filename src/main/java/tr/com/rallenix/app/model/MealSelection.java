/*
 * Holds a meal type and date pair sent as MealType and Date. Both fields carry @Expose, so they
 * stay included when Gson serializes only exposed fields.
 */
package tr.com.rallenix.app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class MealSelection implements Serializable {

    public final void setMealType(int mealType) {
        this.mealType = mealType;
    }

    public final void setDate(String date) {
        this.date = date;
    }

    @Expose
    @SerializedName("MealType")
    private int mealType;

    @Expose
    @SerializedName("Date")
    protected String date;
}
