/*
 * When the dialog is clicked, stores the Google Fit step counter preference as false first, then
 * resets the fragments and reapplies the pedometer settings, so both steps run after the new value
 * is saved.
 */
package tr.com.rallenix.app;

import android.content.DialogInterface;

import tr.com.rallenix.app.utils.AppPreferences;

final class GoogleFitDisableListener implements DialogInterface.OnClickListener {
	final ActivityMain activity;

	GoogleFitDisableListener(ActivityMain activity) {
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int which) {
		AppPreferences.getInstance();
		AppPreferences.setEnableGoogleFitStepCounter(activity.context, false);
		this.activity.resetFragments();
		this.activity.applyPedometerSettings();
	}
}
