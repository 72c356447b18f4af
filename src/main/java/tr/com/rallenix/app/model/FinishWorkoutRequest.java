/*
 * Request body with one id, which Gson writes under the key finishWorkoutLogWithId rather than the
 * field name.
 */
package tr.com.rallenix.app.model;

import com.google.gson.annotations.SerializedName;

public final class FinishWorkoutRequest {
	@SerializedName("finishWorkoutLogWithId")
	private String finishWorkoutLogId;

	public FinishWorkoutRequest() {
	}

	public final void setFinishWorkoutLogId(String finishWorkoutLogId) {
		this.finishWorkoutLogId = finishWorkoutLogId;
	}
}
