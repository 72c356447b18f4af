package tr.com.rallenix.app;

import java.util.List;

final class ActivityMain$30$1 implements Runnable {
	final ActivityMain$30 outer;
	final int unreadCount;
	final List notifications;

	ActivityMain$30$1(ActivityMain$30 outer, int unreadCount, List notifications) {
		this.outer = outer;
		this.unreadCount = unreadCount;
		this.notifications = notifications;
	}

	/**
	 * Only the count reaches the UI; the list is carried along.
	 */
	public final void run() {
		this.outer.activity.updateUnreadCount(this.unreadCount);
	}
}
