/*
 * Switches the main activity to a new settings screen with the back stack cleared, passing a flag
 * that asks that screen to show its cancellation dialog.
 */
package tr.com.rallenix.app;

import android.os.Bundle;

import tr.com.rallenix.app.fragments.settings.fragments.FragmentSettings_;

final class ActivityMain$36 implements Runnable {
	final ActivityMain activity;

	ActivityMain$36(ActivityMain activity) {
		this.activity = activity;
	}

	public final void run() {
		this.activity.currentFragment = new FragmentSettings_();
		this.activity.clearBackStack();
		// 0 is View.VISIBLE and 8 is View.GONE, so the logout icon shows and the notification view
		// is removed.
		this.activity.logoutImageView.setVisibility(0);
		this.activity.notificationView.setVisibility(8);
		Bundle arguments = new Bundle();
		arguments.putBoolean("showDialogForCancellation", true);
		this.activity.showFragmentWithTitle(this.activity.currentFragment, arguments, this.activity.getString(R.string.fragment_settings_label));
	}
}
