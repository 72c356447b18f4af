/*
 * Retrofit callback for user settings. A success saves the settings through the activity before
 * posting UserSettingsApplyTask to the UI thread; a failure is ignored, so nothing is saved or
 * applied.
 */
package tr.com.rallenix.app;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import tr.com.rallenix.app.model.UserSettings;

final class UserSettingsCallback implements Callback {
	final ActivityMain activity;

	UserSettingsCallback(ActivityMain activity) {
		this.activity = activity;
	}

	public final void success(Object result, Response response) {
		UserSettings userSettings = (UserSettings) result;
		userSettings.saveSettings(this.activity);
		this.activity.runOnUiThread(new UserSettingsApplyTask(this, userSettings));
	}

	public final void failure(RetrofitError error) {
	}
}
