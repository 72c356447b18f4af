package tr.com.rallenix.app;

import java.util.List;

final class ActivityMain$33$1 implements Runnable {
	final ActivityMain$33 outer;
	final int unreadCount;
	final List notifications;

	ActivityMain$33$1(ActivityMain$33 outer, int unreadCount, List notifications) {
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
