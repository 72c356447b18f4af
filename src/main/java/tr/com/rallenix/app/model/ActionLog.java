/*
 * Write-only action record built by setters and turned into JSON by Gson under the key on each
 * field; it has no getters.
 */
package tr.com.rallenix.app.model;

import com.google.gson.annotations.SerializedName;

public final class ActionLog {
	@SerializedName("ActionType")
	private int actionType;

	@SerializedName("Id")
	private String id;

	@SerializedName("ActionDate")
	private String actionDate;

	/**
	 * Gson writes this key as lowercase playDuration, unlike the capitalised keys beside it.
	 */
	@SerializedName("playDuration")
	private int playDuration;

	public ActionLog() {
	}

	public final void setActionType(int actionType) {
		this.actionType = actionType;
	}

	public final void setId(String id) {
		this.id = id;
	}

	public final void setActionDate(String actionDate) {
		this.actionDate = actionDate;
	}

	public final void setPlayDuration(int playDuration) {
		this.playDuration = playDuration;
	}
}
