/*
 * Dialog click listener that logs out through its activity; the which argument is ignored, so any
 * button it is attached to does the same.
 */
package tr.com.rallenix.app;

import android.content.DialogInterface;

final class LogoutConfirmListener implements DialogInterface.OnClickListener {
	final ActivityMain activity;

	LogoutConfirmListener(ActivityMain activity) {
		this.activity = activity;
	}

	/**
	 * Confirming the dialog logs the user out.
	 */
	public final void onClick(DialogInterface dialog, int which) {
		ActivityMain.logout(this.activity);
	}
}
