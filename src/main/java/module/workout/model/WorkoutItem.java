/*
 * Models one workout: Gson fills it from web service JSON, and ORMLite stores most of its fields
 * in the WorkoutItem table. Code, Videos, Exercises and NextExerciseIndex come only from JSON and
 * have no column, so a row read back from the table has them null or zero. The stored videos come
 * back instead through videosForeignCollection. setVideoAudioMaps and removePlayedAudio pass each
 * call on to every exercise in list order, so they need the JSON exercises list to be present.
 */
package module.workout.model;

import android.content.Context;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.dao.ForeignCollection;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

@DatabaseTable(tableName = "WorkoutItem")
public class WorkoutItem implements IWorkoutListItem, Serializable {

    /**
     * Starts as false, so it reads unlocked when the JSON has no IsLocked key.
     */
    @SerializedName("IsLocked")
    @DatabaseField(columnName = "IsLocked")
    private boolean isLocked = false;

    @SerializedName("Calories")
    @DatabaseField(columnName = "Calories")
    private int calories;

    /**
     * Has no DatabaseField, so it lives only in memory and is null on an item loaded from the
     * table.
     */
    @SerializedName("Code")
    private String code;

    @SerializedName("ImageUrl")
    @DatabaseField(columnName = "ImageUrl")
    private String imageUrl;

    @SerializedName("SubscriptionImageUrl")
    @DatabaseField(columnName = "SubscriptionImageUrl")
    private String subscriptionImageUrl;

    @SerializedName("Duration")
    @DatabaseField(columnName = "Duration")
    private int duration;

    @SerializedName("Name")
    @DatabaseField(columnName = "Name")
    private String name;

    @SerializedName("Order")
    @DatabaseField(columnName = "Order")
    private int order;

    @SerializedName("Status")
    @DatabaseField(columnName = "Status")
    private String status;

    /**
     * Each uniqueIndex builds its own unique index, so WorkoutId and ServiceId must each be unique
     * by themselves, and inserting a second row with a repeated value fails.
     */
    @SerializedName("WorkoutId")
    @DatabaseField(columnName = "WorkoutId", uniqueIndex = true)
    private String workoutId;

    @SerializedName("WorkoutFinishedMessage")
    @DatabaseField(columnName = "WorkoutFinishedMessage")
    private String workoutFinishedMessage;

    @SerializedName("LogDate")
    @DatabaseField(columnName = "LogDate")
    private String logDate;

    @SerializedName("UserLogTime")
    @DatabaseField(columnName = "UserLogTime")
    private String userLogTime;

    /**
     * A Boolean wrapper that is null when the JSON omits it; unboxing the result of isFitTest()
     * into a boolean then throws NullPointerException.
     */
    @SerializedName("IsFitTest")
    @DatabaseField(columnName = "IsFitTest")
    private Boolean isFitTest;

    @SerializedName("Description")
    @DatabaseField(columnName = "Description")
    private String description;

    @SerializedName("PartDescription")
    @DatabaseField(columnName = "PartDescription")
    private String partDescription;

    @SerializedName("IsPrimary")
    @DatabaseField(columnName = "IsPrimary")
    private Boolean isPrimary;

    /**
     * The JSON key Id is stored in the ServiceId column, so it stays apart from the local
     * generated id below.
     */
    @SerializedName("Id")
    @DatabaseField(columnName = "ServiceId", uniqueIndex = true)
    private String serviceId;

    /**
     * Local row key set by ORMLite on insert; null until the item is saved.
     */
    @DatabaseField(generatedId = true)
    private Integer id;

    /**
     * Held only from JSON; the table keeps these videos through videosForeignCollection.
     */
    @SerializedName("Videos")
    private List<WorkoutVideo> videos;

    @SerializedName("Exercises")
    private List<WorkoutExerciseItem> exercises;
    
    /**
     * Comes from JSON only; it is 0 when the key is absent or the item came from the database.
     */
    @SerializedName("NextExerciseIndex")
    private int nextExerciseIndex;

    /**
     * Because eager is true, reading an item also loads every WorkoutVideo row whose foreign field
     * points at it, so the collection is ready without a separate query.
     */
    @ForeignCollectionField(eager = true)
    private ForeignCollection<WorkoutVideo> videosForeignCollection;

    
    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<WorkoutExerciseItem> getExercises() {
        return exercises;
    }

    public void setExercises(List<WorkoutExerciseItem> exercises) {
        this.exercises = exercises;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getCalories() {
        return calories;
    }

    public void setCalories(int calories) {
        this.calories = calories;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getSubscriptionImageUrl() {
        return subscriptionImageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setSubscriptionImageUrl(String subscriptionImageUrl) {
        this.subscriptionImageUrl = subscriptionImageUrl;
    }

    public boolean isLocked() {
        return isLocked;
    }

    public void setLocked(boolean isLocked) {
        this.isLocked = isLocked;
    }

    public String getServiceId() {
        return serviceId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public List<WorkoutVideo> getVideos() {
        return videos;
    }

    public void setVideos(List<WorkoutVideo> videos) {
        this.videos = videos;
    }

    public String getWorkoutFinishedMessage() {
        return workoutFinishedMessage;
    }

    public void setWorkoutFinishedMessage(String workoutFinishedMessage) {
        this.workoutFinishedMessage = workoutFinishedMessage;
    }

    public String getWorkoutId() {
        return workoutId;
    }

    public void setWorkoutId(String workoutId) {
        this.workoutId = workoutId;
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

    /**
     * Returns the wrapper unchanged, so callers must handle null.
     */
    public Boolean isFitTest() {
        return isFitTest;
    }

    public void setIsFitTest(Boolean isFitTest) {
        this.isFitTest = isFitTest;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPartDescription() {
        return partDescription;
    }

    public void setPartDescription(String partDescription) {
        this.partDescription = partDescription;
    }

	public int getOrder() {
		return order;
	}

	public void setOrder(int order) {
		this.order = order;
	}

    /**
     * Like isFitTest, this can return null when IsPrimary was absent.
     */
    public Boolean isPrimary() {
        return isPrimary;
    }

    public void setIsPrimary(Boolean isPrimary) {
        this.isPrimary = isPrimary;
    }
    
    public int getNextExerciseIndex()
    {
    	return nextExerciseIndex;
    }
    
    public void setNextExerciseIndex(int nextExerciseIndex)
    {
    	this.nextExerciseIndex = nextExerciseIndex;
    }

    /**
     * Gives the same context and name-to-duration map to each exercise in list order; exercises
     * has no column, so calling this on an item read from the table throws NullPointerException.
     */
    public void setVideoAudioMaps(Context context, HashMap<String, Long> videosDuration) {
        for (WorkoutExerciseItem workoutExerciseItem : getExercises()) {
                workoutExerciseItem.setVideoAudioMap(context, videosDuration);
        }
    }
    
    /**
     * Walks the exercises in order like setVideoAudioMaps and has the same need for a non-null
     * exercises list.
     */
    public void removePlayedAudio()
    {
    	for (WorkoutExerciseItem workoutExerciseItem : getExercises())
    	{
    		workoutExerciseItem.removePlayedAudio();
    	}
    }

    public ForeignCollection<WorkoutVideo> getVideosForeignCollection() {
        return videosForeignCollection;
    }

    public void setVideosForeignCollection(ForeignCollection<WorkoutVideo> videosForeignCollection) {
        this.videosForeignCollection = videosForeignCollection;
    }
}
