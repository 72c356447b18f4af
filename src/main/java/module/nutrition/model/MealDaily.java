/*
 * Holds a day's meal data as read by Gson: three FoodLog lists plus an id. Unlike the habit groups
 * it is not Serializable, so it cannot be put in a Bundle with putSerializable.
 */
package module.nutrition.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import model.FoodLog;

public class MealDaily {

    @SerializedName("LastMeal")
    List<FoodLog> lastMeal;

    @SerializedName("SuggestedMeal")
    List<FoodLog> suggestedMeal;

    /**
     * Gson leaves a list null when its key is absent from the JSON, so callers must handle null as
     * well as an empty list.
     */
    @SerializedName("MealsForSelectedDate")
    List<FoodLog> mealsForSelectedDate;

    @SerializedName("Id")
    String id;

    public List<FoodLog> getLastMeal() {
        return lastMeal;
    }

    public void setLastMeal(List<FoodLog> lastMeal) {
        this.lastMeal = lastMeal;
    }

    public List<FoodLog> getSuggestedMeal() {
        return suggestedMeal;
    }

    public void setSuggestedMeal(List<FoodLog> suggestedMeal) {
        this.suggestedMeal = suggestedMeal;
    }

    public List<FoodLog> getMealsForSelectedDate() {
        return mealsForSelectedDate;
    }

    public void setMealsForSelectedDate(List<FoodLog> mealsForSelectedDate) {
        this.mealsForSelectedDate = mealsForSelectedDate;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
