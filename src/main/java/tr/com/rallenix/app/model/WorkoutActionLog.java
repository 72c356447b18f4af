package tr.com.rallenix.app.model;

import com.google.gson.annotations.SerializedName;

/**
 * WorkoutActionLog has properties WorkoutLogId, ActionType, ActionDate, RestIndex, Id and playDuration
 */
public final class WorkoutActionLog {
	/**
	 * Write-only record of one action within a workout, built by setters and serialized by Gson
	 * with the ActionLog keys plus a workout log id and a rest index.
	 */
	@SerializedName("ActionType")
	private int actionType;

	@SerializedName("Id")
	private String id;

	@SerializedName("ActionDate")
	private String actionDate;

	/**
	 * Gson writes this key as lowercase playDuration, unlike the other keys.
	 */
	@SerializedName("playDuration")
	private int playDuration;

	@SerializedName("WorkoutLogId")
	private String workoutLogId;

	/**
	 * An int, so it is written as 0 when never set rather than left out.
	 */
	@SerializedName("RestIndex")
	private int restIndex;

	public WorkoutActionLog() {

	}

	public final void setActionType(int actionType) {
		this.actionType = actionType;
	}

	public final void setId(String id) {
		this.id = id;
	}

	public final void setWorkoutLogId(String workoutLogId) {
		this.workoutLogId = workoutLogId;
	}

	public final void setRestIndex(int restIndex) {
		this.restIndex = restIndex;
	}

	public final void setActionDate(String actionDate) {
		this.actionDate = actionDate;
	}

	public final void setPlayDuration(int playDuration) {
		this.playDuration = playDuration;
	}
}
