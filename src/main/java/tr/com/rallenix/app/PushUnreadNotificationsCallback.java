/*
 * Turns a fetched notification list into an unread count and posts it to the UI thread through
 * PushUnreadCountUpdateTask. Failures are dropped, so nothing is updated.
 */
package tr.com.rallenix.app;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import tr.com.rallenix.app.model.AppNotification;

final class PushUnreadNotificationsCallback implements Callback {
	final ActivityMain activity;

	PushUnreadNotificationsCallback(ActivityMain activity) {
		this.activity = activity;
	}

	/**
	 * Same counting as the unread-notification callback: null read time means unread; an empty
	 * list gives 0.
	 */
	public final void success(Object result, Response response) {
		List notifications = (List) result;
		int unreadCount;
		if(notifications.size() > 0) {
			unreadCount = 0;
			// Example: read times null, set, null give an unread count of 2.
			for(AppNotification notification : (List<AppNotification>) notifications) {
				if(notification.getReadTime() == null) {
					unreadCount++;
				}
			}
		} else {
			unreadCount = 0;
		}

		this.activity.runOnUiThread(new PushUnreadCountUpdateTask(this, unreadCount, notifications));
	}

	/**
	 * Does nothing; no count is posted on error.
	 */
	public final void failure(RetrofitError error) {
	}
}
