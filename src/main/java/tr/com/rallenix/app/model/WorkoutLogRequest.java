/*
 * Write-only request body built by setters and serialized by Gson, carrying a log id, a log date,
 * a user log time and a restart flag.
 */
package tr.com.rallenix.app.model;

import com.google.gson.annotations.SerializedName;

public final class WorkoutLogRequest {

	/**
	 * Primitive, so it is always written, as false when never set.
	 */
	@SerializedName("RestartIfExists")
	private boolean restartIfExists;
	@SerializedName("LogDate")
	private String logDate;
	@SerializedName("UserLogTime")
	private String userLogTime;
	@SerializedName("Id")
	private String id;

	public WorkoutLogRequest() {
	}

	public final void setRestartIfExists(boolean restartIfExists) {
		this.restartIfExists = restartIfExists;
	}

	public final void setLogDate(String logDate) {
		this.logDate = logDate;
	}

	public final void setUserLogTime(String userLogTime) {
		this.userLogTime = userLogTime;
	}

	public final void setId(String id) {
		this.id = id;
	}
}
