/*
 * Gson writes the seven constructor values under the JSON keys given in each @SerializedName. Gson
 * leaves out null fields by default, so a boxed Integer or String passed as null drops its key
 * from the body. weightGoal is a primitive double, so its key is always written, as 0.0 when
 * nothing else was given.
 */
package tr.com.rallenix.app.model;

import com.google.gson.annotations.SerializedName;

/**
 * Body of the goal request. Request only: Gson reads the fields directly.
 */
public final class GoalRequest {

    @SerializedName("DailyStepGoal")
    private Integer dailyStepGoal;

    @SerializedName("DailyWaterGoal")
    private Integer dailyWaterGoal;

    @SerializedName("SelectedGoal")
    private String selectedGoal;

    @SerializedName("WeightGoal")
    private double weightGoal;

    @SerializedName("WeightGoalDate")
    private String weightGoalDate;

    @SerializedName("WakeupTime")
    private Integer wakeupTime;

    @SerializedName("SleepTime")
    private Integer sleepTime;

    public GoalRequest(Integer dailyStepGoal, Integer dailyWaterGoal, String selectedGoal, double weightGoal,
            String weightGoalDate, Integer wakeupTime, Integer sleepTime) {
        this.dailyStepGoal = dailyStepGoal;
        this.dailyWaterGoal = dailyWaterGoal;
        this.selectedGoal = selectedGoal;
        this.weightGoal = weightGoal;
        this.weightGoalDate = weightGoalDate;
        this.wakeupTime = wakeupTime;
        this.sleepTime = sleepTime;
    }
}
