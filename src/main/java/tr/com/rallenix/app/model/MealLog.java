/*
 * One meal log with its id, dates, meal type and food entries, built through setters or Gson and
 * written back to JSON by toJson2. The id and date fields are protected, so subclasses can set
 * them directly.
 */
package tr.com.rallenix.app.model;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class MealLog implements Serializable {

    @SerializedName("Id")
    protected String id;
    @SerializedName("LogDate")
    protected String logDate;
    /**
     * Has only a setter here; its value leaves the object through toJson2 or a subclass.
     */
    @SerializedName("UserLogTime")
    protected String userLogTime;

    @SerializedName("MealType")
    private int mealType;

    @SerializedName("Foods")
    private List<FoodEntry> foods;

    public final int getMealType() {
        return mealType;
    }

    public final void setMealType(int mealType) {
        this.mealType = mealType;
    }

    /**
     * Returns the stored list itself, so the caller's changes show in the next toJson2; null when
     * neither JSON nor setFoods supplied one.
     */
    public final List<FoodEntry> getFoods() {
        return foods;
    }

    public final void setFoods(List<FoodEntry> foods) {
        this.foods = foods;
    }

    /**
     * Writes the whole Foods list with each entry's fields under its own keys; a null list is left
     * out.
     */
    public final String toJson2() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }

    public final String getLogDate() {
        return logDate;
    }

    public final void setLogDate(String logDate) {
        this.logDate = logDate;
    }

    public final String getId() {
        return id;
    }

    public final void setId(String id) {
        this.id = id;
    }

    public final void setUserLogTime(String userLogTime) {
        this.userLogTime = userLogTime;
    }
}
