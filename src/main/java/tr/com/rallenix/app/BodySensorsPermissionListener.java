/*
 * Whichever dialog button is clicked (which is ignored), requests the body sensors permission with
 * request code 2, which Android passes back to the activity's permission-result callback.
 */
package tr.com.rallenix.app;

import android.content.DialogInterface;
import android.support.v4.app.ActivityCompat;

final class BodySensorsPermissionListener implements DialogInterface.OnClickListener {
	final ActivityMain activity;

	BodySensorsPermissionListener(ActivityMain activity) {
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int which) {
		ActivityCompat.requestPermissions(this.activity, new String[]{"android.permission.BODY_SENSORS"}, 2);
	}
}
