package tr.com.rallenix.app;

import android.view.View;

/**
 * Click handler that delegates to the activity's back navigation.
 */
final class ActivityMain$12 implements View.OnClickListener {
	final ActivityMain activity;

	ActivityMain$12(ActivityMain activity) {
		this.activity = activity;
	}

	public final void onClick(View view) {
		this.activity.handleBackNavigation();
	}
}
