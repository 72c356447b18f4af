/*
 * Collects a workout rating for JSON output: comment, stars, workout and log ids, and date and
 * time strings. It uses the same keys as WorkoutFeedback without the equipment flags, and it has
 * setters only.
 */
package tr.com.rallenix.app.model;

import com.google.gson.annotations.SerializedName;

public final class WorkoutReview {

    @SerializedName("Comments")
    private String comments;

    /**
     * An int, so a review sent without calling setStars carries 0 stars.
     */
    @SerializedName("Stars")
    private int stars;

    @SerializedName("WorkoutId")
    private String workoutId;

    @SerializedName("WorkoutLogId")
    private String workoutLogId;

    @SerializedName("LogDate")
    private String logDate;

    @SerializedName("UserLogTime")
    private String userLogTime;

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
