/*
 * Sends any click on the view it is attached to into ActivityMain.handleBackNavigation.
 */
package tr.com.rallenix.app;

import android.view.View;

final class BackNavigationClickListener implements View.OnClickListener {
	final ActivityMain activity;

	BackNavigationClickListener(ActivityMain activity) {
		this.activity = activity;
	}

	public final void onClick(View view) {
		this.activity.handleBackNavigation();
	}
}
