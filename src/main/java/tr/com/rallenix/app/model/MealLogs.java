/*
 * Holds the logged meals for five slots, which Gson reads by name and getMealByIndex returns by
 * number.
 */
package tr.com.rallenix.app.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class MealLogs implements Serializable {

    @SerializedName("Breakfast")
    private MealLog breakfast;

    @SerializedName("MiniSnack")
    private MealLog miniSnack;

    @SerializedName("Lunch")
    private MealLog lunch;

    @SerializedName("Snack")
    private MealLog snack;

    @SerializedName("Dinner")
    private MealLog dinner;

    /**
     * Maps 0 to breakfast, 1 to mini snack, 2 to lunch, 3 to snack, and both 4 and 5 to dinner.
     * Any other index gives null, as does any slot missing from the JSON.
     */
    public final MealLog getMealByIndex(int i) {
        MealLog v;

        switch(i) {
            case 0:
                v = this.breakfast;
                break;
            case 1:
                v = this.miniSnack;
                break;
            case 2:
                v = this.lunch;
                break;
            case 3:
                v = this.snack;
                break;
            case 4:
                v = this.dinner;
                break;
            case 5:
                v = this.dinner;
                break;
            default:
                v = null;
        }

        return v;
    }
}
