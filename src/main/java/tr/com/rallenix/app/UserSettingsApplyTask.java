/*
 * Runs on the UI thread with freshly fetched user settings. The activity applies them first, then
 * each notification switch is copied into the local preferences. The push sound value is stored as
 * the Boolean it arrives as. Water, daily goal, meal and workout each go through an if/else that
 * writes exactly true or false, so all five of these preferences are overwritten on every run.
 */
package tr.com.rallenix.app;

import tr.com.rallenix.app.model.UserSettings;
import tr.com.rallenix.app.utils.AppPreferences;

final class UserSettingsApplyTask implements Runnable {
	final UserSettingsCallback outer;
	final UserSettings userSettings;

	UserSettingsApplyTask(UserSettingsCallback outer, UserSettings userSettings) {
		this.outer = outer;
		this.userSettings = userSettings;
	}

	public final void run() {
		this.outer.activity.applyUserSettings(this.userSettings);
		Boolean notificationSound = this.userSettings.isEnablePushNotificationSound();
		// getInstance is called before each static setter, and its return value is never used.
		AppPreferences.getInstance();
		AppPreferences.setEnableNotificationSound(this.outer.activity.context, notificationSound);
		Boolean enabled = Boolean.valueOf(this.userSettings.isEnableWaterNotifications());
		if(enabled.booleanValue()) {
			AppPreferences.getInstance();
			AppPreferences.setNotificationWater(this.outer.activity.context, true);
		} else {
			AppPreferences.getInstance();
			AppPreferences.setNotificationWater(this.outer.activity.context, false);
		}

		enabled = Boolean.valueOf(this.userSettings.isEnableDailyGoalNotifications());
		if(enabled.booleanValue()) {
			AppPreferences.getInstance();
			AppPreferences.setNotificationDailyTarget(this.outer.activity.context, true);
		} else {
			AppPreferences.getInstance();
			AppPreferences.setNotificationDailyTarget(this.outer.activity.context, false);
		}

		enabled = Boolean.valueOf(this.userSettings.isEnableMealNotifications());
		if(enabled.booleanValue()) {
			AppPreferences.getInstance();
			AppPreferences.setNotificationMeal(this.outer.activity.context, true);
		} else {
			AppPreferences.getInstance();
			AppPreferences.setNotificationMeal(this.outer.activity.context, false);
		}

		enabled = Boolean.valueOf(this.userSettings.isEnableWorkoutNotifications());
		if(enabled.booleanValue()) {
			AppPreferences.getInstance();
			AppPreferences.setNotificationWorkout(this.outer.activity.context, true);
		} else {
			AppPreferences.getInstance();
			AppPreferences.setNotificationWorkout(this.outer.activity.context, false);
		}

	}
}
