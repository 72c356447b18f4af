/*
 * Request body holding a meal type number and a date string, serialized under MealType and Date.
 */
package tr.com.rallenix.app.model;

import com.google.gson.annotations.SerializedName;

public final class MealQuery {

    public final void setMealType(int mealType) {
        this.mealType = mealType;
    }

    public final void setDate(String date) {
        this.date = date;
    }

    @SerializedName("MealType")
    private int mealType;

    @SerializedName("Date")
    private String date;
}
