package tr.com.rallenix.app;

import java.util.List;

final class PushUnreadCountUpdateTask implements Runnable {
	final PushUnreadNotificationsCallback outer;
	final int unreadCount;
	final List notifications;

	PushUnreadCountUpdateTask(PushUnreadNotificationsCallback outer, int unreadCount, List notifications) {
		this.outer = outer;
		this.unreadCount = unreadCount;
		this.notifications = notifications;
	}

	/**
	 * Updates the bell's unread count, as the other notification callback does.
	 */
	public final void run() {
		this.outer.activity.updateUnreadCount(this.unreadCount);
	}
}
