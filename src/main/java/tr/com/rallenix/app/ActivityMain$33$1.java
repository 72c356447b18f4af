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
	 * Updates the message count, not the unread-notification count of the other callback.
	 */
	public final void run() {
		this.outer.activity.updateMessageCount(this.unreadCount);
	}
}
