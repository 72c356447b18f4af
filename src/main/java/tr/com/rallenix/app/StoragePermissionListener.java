/*
 * Whichever dialog button is clicked (which is ignored), requests external storage read permission
 * with request code 4, which Android passes back to the activity's permission-result callback.
 */
package tr.com.rallenix.app;

import android.content.DialogInterface;
import android.support.v4.app.ActivityCompat;

final class StoragePermissionListener implements DialogInterface.OnClickListener {
	final ActivityMain activity;

	StoragePermissionListener(ActivityMain activity) {
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int which) {
		ActivityCompat.requestPermissions(this.activity, new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, 4);
	}
}
