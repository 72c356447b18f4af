/*
 * Collects a workout rating for JSON output: three equipment flags, a comment, a star count, and
 * the workout, log, date and time strings. All are set through setters, and there are no getters.
 */
package tr.com.rallenix.app.model;

import com.google.gson.annotations.SerializedName;

public final class WorkoutFeedback {
    /**
     * Equipment flags are primitive booleans, so any flag not set is sent as false.
     */
    @SerializedName("Dumbbell")
    private boolean dumbbell;
    @SerializedName("Kettlebell")
    private boolean kettlebell;
    @SerializedName("Theraband")
    private boolean theraband;
    @SerializedName("Comments")
    private String comments;
    /**
     * Stars is an int with no range check here; left unset, it is 0.
     */
    @SerializedName("Stars")
    private int stars;
    @SerializedName("WorkoutId")
    private String workoutId;
    @SerializedName("WorkoutLogId")
    private String workoutLogId;
    /**
     * Uses the same date and time keys as WorkoutReview, passed as strings in whatever format the
     * caller gives.
     */
    @SerializedName("LogDate")
    private String logDate;
    @SerializedName("UserLogTime")
    private String userLogTime;

    public void setDumbbell(boolean dumbbell) {
        this.dumbbell = dumbbell;
    }

    public void setKettlebell(boolean kettlebell) {
        this.kettlebell = kettlebell;
    }

    public void setTheraband(boolean theraband) {
        this.theraband = theraband;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public void setStars(int stars) {
        this.stars = stars;
    }

    public void setWorkoutId(String workoutId) {
        this.workoutId = workoutId;
    }

    public void setWorkoutLogId(String workoutLogId) {
        this.workoutLogId = workoutLogId;
    }

    public void setLogDate(String logDate) {
        this.logDate = logDate;
    }

    public void setUserLogTime(String userLogTime) {
        this.userLogTime = userLogTime;
    }
}
