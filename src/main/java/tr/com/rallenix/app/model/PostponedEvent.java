/*
 * Records that an event was moved to a new time; it is built only by its constructor, which fixes
 * the event type at 1, and holds its values under Gson keys.
 */
package tr.com.rallenix.app.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Calendar;

import tr.com.rallenix.app.utils.AppPreferences;
import tr.com.rallenix.app.utils.DateUtils;

public final class PostponedEvent implements Serializable {

	@SerializedName("EventId")
	private String eventId;
	@SerializedName("EventType")
	private int eventType;
	@SerializedName("OriginalDate")
	private String originalDate;
	@SerializedName("PostponedTo")
	private String postponedTo;

	public PostponedEvent(Context mContext, Calendar postponedTo, String eventId) {
		// The original date is the NextSession string from the app's preferences; if that is
		// missing, or reading throws (for example on a null context), the current time is used.
		try {
			AppPreferences.getInstance();
			SharedPreferences preferences = mContext.getSharedPreferences("tr.rallenix.app", Context.MODE_PRIVATE);
			String nextSession = preferences.getString("NextSession", null);
			if (nextSession != null) {
				this.originalDate = nextSession;
			} else {
				this.originalDate = DateUtils.nowIsoDateTime();
			}

		} catch (Exception e) {
			this.originalDate = DateUtils.nowIsoDateTime();
		}
		// Converted outside the try, so a failure here reaches the caller instead of being
		// replaced.
		this.postponedTo = DateUtils.toIsoDateTime(postponedTo);
		this.eventId = eventId;
		this.eventType = 1;
	}
}
