/*
 * One workout, read from JSON by Gson and stored by ORMLite in the WorkoutItem table, while its
 * exercise list lives only in JSON. The current workout can be saved as a Gson string under the
 * Workout key of the app's preferences and read back with load, which restores the exercises and
 * other non-column fields. computeMediaTimes and clearTimes pass through to each WorkoutExercise
 * and both need the exercise list, whose presence isDownloaded reports.
 */
package tr.com.rallenix.app.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

@DatabaseTable(tableName = "WorkoutItem")
public class Workout implements Serializable, Marker {

	/**
	 * ServiceId and WorkoutId each carry their own unique index, so no two rows may share either
	 * value.
	 */
	@SerializedName("Id")
	@DatabaseField(columnName = "ServiceId", uniqueIndex = true)
	private String serviceId;

	@SerializedName("WorkoutId")
	@DatabaseField(columnName = "WorkoutId", uniqueIndex = true)
	private String workoutId;

	@SerializedName("Name")
	@DatabaseField(columnName = "Name")
	private String name;

	@SerializedName("Duration")
	@DatabaseField(columnName = "Duration")
	private int duration;

	@SerializedName("Calories")
	@DatabaseField(columnName = "Calories")
	private int calories;

	@SerializedName("ImageUrl")
	@DatabaseField(columnName = "ImageUrl")
	private String imageUrl;

	@SerializedName("SubscriptionImageUrl")
	@DatabaseField(columnName = "SubscriptionImageUrl")
	private String subscriptionImageUrl;

	@SerializedName("Description")
	@DatabaseField(columnName = "Description")
	private String description;

	@SerializedName("PartDescription")
	@DatabaseField(columnName = "PartDescription")
	private String partDescription;

	/**
	 * Not a database column, so a workout read through ORMLite has a null list and isDownloaded is
	 * false; Gson and load do carry it.
	 */
	@SerializedName("Exercises")
	private List<WorkoutExercise> exercises;

	@SerializedName("IsFitTest")
	@DatabaseField(columnName = "IsFitTest")
	private Boolean isFitTest;

	@SerializedName("IsPrimary")
	@DatabaseField(columnName = "IsPrimary")
	private Boolean isPrimary;

	@SerializedName("Order")
	@DatabaseField(columnName = "Order")
	private int order;

	@SerializedName("NextExerciseIndex")
	private int nextExerciseIndex;
	/**
	 * Defaults to false, so a JSON without IsLocked gives an unlocked workout; only JSON or the
	 * database can set it true.
	 */
	@SerializedName("IsLocked")
	@DatabaseField(columnName = "IsLocked")
	private boolean locked = false;
	@SerializedName("Code")
	private String code;

	public final String getCode() {
		return code;
	}

	public final List<WorkoutExercise> getExercises() {
		return exercises;
	}

	public final String getName() {
		return name;
	}

	public final int getDuration() {
		return duration;
	}

	public final int getCalories() {
		return calories;
	}

	public final String getImageUrl() {
		return imageUrl;
	}

	public final String getSubscriptionImageUrl() {
		return subscriptionImageUrl;
	}

	public final boolean isLocked() {
		return locked;
	}

	/**
	 * The workout came with its exercises, so its exercise screen can open.
	 */
	public final boolean isDownloaded() {
		return exercises != null;
	}

	public final void unlock() {
		locked = false;
	}

	public final String getServiceId() {
		return serviceId;
	}

	public final String getWorkoutId() {
		return workoutId;
	}

	public final void setWorkoutId(String workoutId) {
		this.workoutId = workoutId;
	}

	/** A workout without the flag reads as a fit test, as the player takes it. */
	public final Boolean getIsFitTest() {
		return isFitTest == null || isFitTest;
	}

	public final void setIsFitTest(Boolean isFitTest) {
		this.isFitTest = isFitTest;
	}

	public final String getDescription() {
		return description;
	}

	public final String getPartDescription() {
		return partDescription;
	}

	public final int getOrder() {
		return order;
	}

	public final Boolean getIsPrimary() {
		return isPrimary;
	}

	public final void setIsPrimary(Boolean isPrimary) {
		this.isPrimary = isPrimary;
	}

	public final int getNextExerciseIndex() {
		return nextExerciseIndex;
	}

	public final void resetNextExerciseIndex() {
		nextExerciseIndex = 0;
	}

	/**
	 * Needs a non-null exercise list, so check isDownloaded first; every exercise builds its audio
	 * maps from the same durations lookup.
	 */
	public final void computeMediaTimes(Context context, HashMap<String, Long> durations) {
		for (WorkoutExercise workoutExercise : exercises) {
			workoutExercise.computeMediaTimes(context, durations);
		}
	}

	public final void clearTimes() {
		for (WorkoutExercise workoutExercise : exercises) {
			workoutExercise.clearTimes();
		}
	}

	/**
	 * Writes every non-transient field, exercises included, and each save overwrites the single
	 * Workout key; with a null context nothing is written and no error is raised.
	 */
	public final void save(Context context) {
		Gson gson = new Gson();
		String value = gson.toJson(this);
		if (context != null) {
			SharedPreferences preferences = context.getSharedPreferences("tr.rallenix.app", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = preferences.edit();
			editor.putString("Workout", value);
			editor.commit();
		}
	}

	/**
	 * Unlike save and load, has no null check on the context.
	 */
	public static void clearSaved(Context context) {
		SharedPreferences preferences = context.getSharedPreferences("tr.rallenix.app", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.remove("Workout");
		editor.commit();
	}

	/**
	 * Returns null for a null context and also when nothing was saved, since Gson gives null for a
	 * null string; each call builds a new object.
	 */
	public static Workout load(Context context) {
		if (context != null) {
			SharedPreferences sharedPreference = context.getSharedPreferences("tr.rallenix.app", Context.MODE_PRIVATE);
			String value = sharedPreference.getString("Workout", null);
			Gson gson = new Gson();
			return gson.fromJson(value, Workout.class);
		}
		return null;
	}
}
