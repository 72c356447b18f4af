/*
 * Applies an unread notification count to the main activity on the UI thread; the notifications
 * list is kept in a field but run never reads it.
 */
package tr.com.rallenix.app;

import java.util.List;

final class UnreadCountUpdateTask implements Runnable {
	final UnreadNotificationsCallback outer;
	final int unreadCount;
	final List notifications;

	UnreadCountUpdateTask(UnreadNotificationsCallback outer, int unreadCount, List notifications) {
		this.outer = outer;
		this.unreadCount = unreadCount;
		this.notifications = notifications;
	}

	public final void run() {
		this.outer.activity.updateUnreadCount(this.unreadCount);
	}
}
