package tr.com.rallenix.app;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import tr.com.rallenix.app.model.UserSettings;

final class ActivityMain$21 implements Callback {
	final ActivityMain activity;

	ActivityMain$21(ActivityMain activity) {
		this.activity = activity;
	}

	/**
	 * Settings are saved before the UI update is posted, so the posted code sees stored values.
	 */
	public final void success(Object result, Response response) {
		UserSettings userSettings = (UserSettings) result;
		userSettings.saveSettings(this.activity);
		this.activity.runOnUiThread(new ActivityMain$21$1(this, userSettings));
	}

	/**
	 * Failure is ignored; stored settings stay as they were.
	 */
	public final void failure(RetrofitError error) {
	}
}
