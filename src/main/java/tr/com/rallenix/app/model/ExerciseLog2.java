/*
 * Collects one exercise log entry for JSON output: duration, rep count, ids, date strings, heart
 * rate and difficulty, each filled through its own setter. There are no getters, so nothing in
 * this class reads the values back.
 */
package tr.com.rallenix.app.model;

import com.google.gson.annotations.SerializedName;

public final class ExerciseLog2 {
    @SerializedName("Duration")
    private int duration;
    @SerializedName("RepCount")
    private int repCount;
    @SerializedName("IsLastExercise")
    private boolean isLastExercise;
    @SerializedName("ExerciseId")
    private String exerciseId;
    @SerializedName("WorkoutId")
    private String workoutId;
    @SerializedName("WorkoutLogId")
    private String workoutLogId;
    /**
     * Times and dates are plain strings in whatever format the caller passes; nothing here parses
     * or checks them.
     */
    @SerializedName("UserLogTime")
    private String userLogTime;
    @SerializedName("LogDate")
    private String logDate;
    /**
     * These three keys start lowercase while the rest are capitalized; the annotation strings, not
     * the field names, set the keys, so renaming a field keeps its key.
     */
    @SerializedName("exerciseStartDate")
    private String exerciseStartDate;
    @SerializedName("reviewStartDate")
    private String reviewStartDate;
    /**
     * Int fields left unset go out as 0, the same as a real zero, for example an exercise logged
     * without a heart rate.
     */
    @SerializedName("averageHeartRate")
    private int averageHeartRate;
    @SerializedName("Difficulty")
    private int difficulty;

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setRepCount(int repCount) {
        this.repCount = repCount;
    }

    public void setIsLastExercise(boolean isLastExercise) {
        this.isLastExercise = isLastExercise;
    }

    public void setExerciseId(String exerciseId) {
        this.exerciseId = exerciseId;
    }

    public void setWorkoutId(String workoutId) {
        this.workoutId = workoutId;
    }

    public void setWorkoutLogId(String workoutLogId) {
        this.workoutLogId = workoutLogId;
    }

    public void setUserLogTime(String userLogTime) {
        this.userLogTime = userLogTime;
    }

    public void setLogDate(String logDate) {
        this.logDate = logDate;
    }

    public void setExerciseStartDate(String exerciseStartDate) {
        this.exerciseStartDate = exerciseStartDate;
    }

    public void setReviewStartDate(String reviewStartDate) {
        this.reviewStartDate = reviewStartDate;
    }

    public void setAverageHeartRate(int averageHeartRate) {
        this.averageHeartRate = averageHeartRate;
    }

    public void setDifficulty(int difficulty) {
        this.difficulty = difficulty;
    }
}
