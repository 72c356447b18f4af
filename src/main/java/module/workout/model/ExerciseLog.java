/*
 * Holds one exercise log record that Gson maps to and from JSON. Each field is tied to its JSON
 * key by @SerializedName, so the key, not the Java name, decides what is read or written. The
 * record covers the equipment used, the rep count, the duration, the difficulty, the star rating,
 * comments, dates and burned calories. Keys that are absent from the JSON leave the Java defaults:
 * false, 0 or null.
 */
package module.workout.model;

import com.google.gson.annotations.SerializedName;

public class ExerciseLog {
    /**
     * Read from or written to the JSON key AskForRating.
     */
    @SerializedName("AskForRating")
    private boolean askForRating;

    public boolean isAskForRating() {
        return askForRating;
    }

    public void setAskForRating(boolean askForRating) {
        this.askForRating = askForRating;
    }

    @SerializedName("IsLastExercise")
    private boolean IsLastExercise;

    /**
     * Getter for the JSON key IsLastExercise; it uses a get prefix rather than is, unlike the
     * other boolean getters.
     */
    public boolean getIsLastExercise() {
        return IsLastExercise;
    }

    public void setIsLastExercise(boolean isLastExercise) {
        IsLastExercise = isLastExercise;
    }


    /**
     * Running calorie total taken from BurnedCaloriesUntilNow; it is a plain int, so it holds 0
     * when the key is absent.
     */
    @SerializedName("BurnedCaloriesUntilNow")
    private int BurnedCaloriesUntilNow;

    public int getBurnedCaloriesUntilNow() {
        return BurnedCaloriesUntilNow;
    }

    public void setBurnedCaloriesUntilNow(int burnedCaloriesUntilNow) {
        BurnedCaloriesUntilNow = burnedCaloriesUntilNow;
    }

    @SerializedName("ExerciseId")
    private String exerciseId;

    @SerializedName("WorkoutId")
    private String workoutId;

    @SerializedName("Theraband")
    private boolean theraband;

    @SerializedName("Kettlebell")
    private boolean kettlebell;

    @SerializedName("Dumbbell")
    private boolean dumbbell;

    @SerializedName("RepCount")
    private int repCount;

    public String getWorkoutId() {
        return workoutId;
    }

    public void setWorkoutId(String workoutId) {
        this.workoutId = workoutId;
    }

    public String getExerciseId() {
        return exerciseId;
    }

    public void setExerciseId(String exerciseId) {
        this.exerciseId = exerciseId;
    }


    @SerializedName("Duration")
    private int duration;

    /**
     * The Java field is named difficult but is mapped to the JSON key Difficulty.
     */
    @SerializedName("Difficulty")
    private int difficult;

    public int getDifficult() {
        return difficult;
    }

    public void setDifficult(int difficult) {
        this.difficult = difficult;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getRepCount() {
        return repCount;
    }

    public void setRepCount(int repCount) {
        this.repCount = repCount;
    }

    public boolean isDumbbell() {
        return dumbbell;
    }

    public void setDumbbell(boolean dumbbell) {
        this.dumbbell = dumbbell;
    }

    public boolean isKettlebell() {
        return kettlebell;
    }

    public void setKettlebell(boolean kettlebell) {
        this.kettlebell = kettlebell;
    }

    public boolean isTheraband() {
        return theraband;
    }

    public void setTheraband(boolean theraband) {
        this.theraband = theraband;
    }

    @SerializedName("Id")
    private String id;

    @SerializedName("Stars")
    private int stars;

    @SerializedName("WorkoutFinishedMessage")
    private String workoutFinishedMessage;

    @SerializedName("Comments")
    private String comments;

    /**
     * Dates are kept as raw strings exactly as they appear in the JSON; no parsing is done here.
     */
    @SerializedName("LogDate")
    private String logDate;

    @SerializedName("UserLogTime")
    private String userLogTime;


    /**
     * Returns the stored int widened to double, so a rating of 4 comes back as 4.0, while setStars
     * accepts only an int.
     */
    public double getStars() {
        return stars;
    }

    public void setStars(int stars) {
        this.stars = stars;
    }

    public String getWorkoutFinishedMessage() {
        return workoutFinishedMessage;
    }

    public void setWorkoutFinishedMessage(String workoutFinishedMessage) {
        this.workoutFinishedMessage = workoutFinishedMessage;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public String getLogDate() {
        return logDate;
    }

    public void setLogDate(String logDate) {
        this.logDate = logDate;
    }

    public String getUserLogTime() {
        return userLogTime;
    }

    public void setUserLogTime(String userLogTime) {
        this.userLogTime = userLogTime;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
