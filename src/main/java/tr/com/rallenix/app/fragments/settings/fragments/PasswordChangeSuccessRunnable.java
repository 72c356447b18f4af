/*
 * Runs on the UI thread after a successful password change, hiding the activity's progress
 * indicator and showing a snackbar with the success message from the fragment's resources.
 */
package tr.com.rallenix.app.fragments.settings.fragments;

import tr.com.rallenix.app.ActivityMain;
import tr.com.rallenix.app.R;

final class PasswordChangeSuccessRunnable implements Runnable {

	final ActivityMain activity;
	final PasswordChangeCallback callback;

	PasswordChangeSuccessRunnable(PasswordChangeCallback passwordchangecallback, ActivityMain activitymain) {
		callback = passwordchangecallback;
		activity = activitymain;
	}

	@Override
	public final void run() {
		activity.hideProgress();
		activity.showSnackbar(callback.fragment.getString(R.string.fragment_change_password_ok_message_title), null);
	}
}
