/*
 * Holds the request body for the user's daily goals. It has no accessors: the constructor sets its
 * package-private fields, and Gson writes them under the annotated keys.
 */
package module.nutrition.model;

import com.google.gson.annotations.SerializedName;

public class GoalRequestItem {
    @SerializedName("DailyStepGoal")
    int dailyStepGoal;

    @SerializedName("DailyWaterGoal")
    int dailyWaterGoal;

    @SerializedName("SelectedGoal")
    String selectedGoal;

    @SerializedName("WeightGoal")
    int weightGoal;

    @SerializedName("WeightGoalDate")
    String weightGoalDate;

    @SerializedName("WakeupTime")
    int wakeupTime;

    @SerializedName("SleepTime")
    int sleepTime;

    /**
     * Five of the seven parameters are ints, so swapping two of them in a call compiles without
     * error and sends the wrong values.
     */
    public GoalRequestItem(int dailyStepGoal, int dailyWaterGoal, String selectedGoal, int weightGoal, String weightGoalDate, int wakeupTime, int sleepTime) {
        this.dailyStepGoal = dailyStepGoal;
        this.dailyWaterGoal = dailyWaterGoal;
        this.selectedGoal = selectedGoal;
        this.weightGoal = weightGoal;
        this.weightGoalDate = weightGoalDate;
        this.wakeupTime = wakeupTime;
        this.sleepTime = sleepTime;
    }
}
