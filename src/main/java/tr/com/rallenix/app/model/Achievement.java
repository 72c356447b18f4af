/*
 * Holds one achievement that Gson fills by the serialized names through the empty constructor; it
 * has only getters, so values come only from deserialization.
 */
package tr.com.rallenix.app.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class Achievement implements Serializable {

	@SerializedName("Name")
	private String name;

	@SerializedName("Description")
	private String description;

	/**
	 * Boxed, so it reads null when the JSON has no IsLocked key, while timesEarned falls back to
	 * 0.
	 */
	@SerializedName("IsLocked")
	private Boolean isLocked;

	@SerializedName("CreatedAt")
	private String createdAt;

	@SerializedName("ImageUrl")
	private String imageUrl;

	@SerializedName("TimesEarned")
	private int timesEarned;

	public Achievement() {

	}

	public final String getName() {
		return name;
	}

	public final String getDescription() {
		return description;
	}

	public final Boolean getIsLocked() {
		return isLocked;
	}

	public final String getCreatedAt() {
		return createdAt;
	}

	public final String getImageUrl() {
		return imageUrl;
	}

	public final int getTimesEarned() {
		return timesEarned;
	}
}
