/*
 * Runs on the UI thread after a return-URL lookup succeeds. It reads the stored page condition
 * from the private preferences file to choose between opening the returned id and opening the
 * returned URL, then resets the condition to 0 so the next lookup starts from the default.
 */
package tr.com.rallenix.app;

import tr.com.rallenix.app.model.ReturnUrlInfo;
import tr.com.rallenix.app.utils.AppPreferences;

final class ActivityMain$20$1 implements Runnable {
	final ActivityMain$20 outer;
	final ActivityMain activity;
	final ReturnUrlInfo returnUrlInfo;

	ActivityMain$20$1(ActivityMain$20 outer, ActivityMain activity, ReturnUrlInfo returnUrlInfo) {
		this.outer = outer;
		this.activity = activity;
		this.returnUrlInfo = returnUrlInfo;
	}

	public final void run() {
		AppPreferences.getInstance();
		int pageCondition = this.activity.getSharedPreferences("tr.rallenix.app", 0).getInt("PageCondition", 0);
		// Only a stored value of 2 opens by id; 0, 1, a missing key (read as 0) or any other value
		// opens the URL.
		if(pageCondition != 1 && pageCondition == 2) {
			ActivityMain.openReturnId(this.outer.activity, this.returnUrlInfo.getId());
		} else {
			ActivityMain.openReturnUrl(this.outer.activity, this.returnUrlInfo.getReturnUrl());
		}

		AppPreferences.getInstance();
		AppPreferences.setPageCondition(this.activity, 0);
	}
}
