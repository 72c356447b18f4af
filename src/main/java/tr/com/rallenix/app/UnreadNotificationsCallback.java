/*
 * Retrofit callback that counts notifications with no read time and posts the count to the
 * activity on the UI thread; a failed request calls nothing, so the shown count stays unchanged.
 */
package tr.com.rallenix.app;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import tr.com.rallenix.app.model.AppNotification;

final class UnreadNotificationsCallback implements Callback {
	final ActivityMain activity;

	UnreadNotificationsCallback(ActivityMain activity) {
		this.activity = activity;
	}

	public final void success(Object result, Response response) {
		List notifications = (List) result;
		int unreadCount;
		// An empty list gives 0; with three notifications of which one has a read time, the count
		// is 2.
		if(notifications.size() > 0) {
			unreadCount = 0;
			for(AppNotification notification : (List<AppNotification>) notifications) {
				if(notification.getReadTime() == null) {
					unreadCount++;
				}
			}
		} else {
			unreadCount = 0;
		}

		this.activity.runOnUiThread(new UnreadCountUpdateTask(this, unreadCount, notifications));
	}

	public final void failure(RetrofitError error) {
	}
}
