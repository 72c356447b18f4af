/*
 * Copies the flags from UserSettings, but not its three URLs, under the same JSON keys. Its
 * setters let callers change single flags on the copy before Gson serializes it.
 */
package tr.com.rallenix.app.model;

import com.google.gson.annotations.SerializedName;

public final class SettingsSnapshot {

    /**
     * The enableFacebook, enableTwitter, dumbbell, kettlebell and theraband flags have no setters,
     * so they come only from the constructor.
     */
    @SerializedName("EnableFacebook")
    private boolean enableFacebook;
    @SerializedName("EnableTwitter")
    private boolean enableTwitter;
    @SerializedName("EnableStepCounter")
    private boolean enableStepCounter;
    @SerializedName("EnableMealNotifications")
    private boolean enableMealNotifications;
    @SerializedName("EnableWorkoutNotifications")
    private boolean enableWorkoutNotifications;
    @SerializedName("EnableDailyGoalNotifications")
    private boolean enableDailyGoalNotifications;
    @SerializedName("EnableWaterNotifications")
    private boolean enableWaterNotifications;
    @SerializedName("EnablePushNotificationSound")
    private boolean enablePushNotificationSound;
    @SerializedName("Dumbbell")
    private boolean dumbbell;
    @SerializedName("Kettlebell")
    private boolean kettlebell;
    @SerializedName("Theraband")
    private boolean theraband;
    /**
     * Boxed, unlike the other flags, so it can hold null. It stays null when UserSettings held
     * null, and with Gson's default settings it is then left out of the JSON.
     */
    @SerializedName("EnableCampaign")
    private Boolean enableCampaign;

    public void setEnableStepCounter(boolean enableStepCounter) {
        this.enableStepCounter = enableStepCounter;
    }

    public void setEnableMealNotifications(boolean enableMealNotifications) {
        this.enableMealNotifications = enableMealNotifications;
    }

    public void setEnableWorkoutNotifications(boolean enableWorkoutNotifications) {
        this.enableWorkoutNotifications = enableWorkoutNotifications;
    }

    public void setEnableDailyGoalNotifications(boolean enableDailyGoalNotifications) {
        this.enableDailyGoalNotifications = enableDailyGoalNotifications;
    }

    public void setEnableWaterNotifications(boolean enableWaterNotifications) {
        this.enableWaterNotifications = enableWaterNotifications;
    }

    public void setEnablePushNotificationSound(boolean enablePushNotificationSound) {
        this.enablePushNotificationSound = enablePushNotificationSound;
    }

    public void setEnableCampaign(Boolean enableCampaign) {
        this.enableCampaign = enableCampaign;
    }

    /**
     * userSettings must not be null, since every field is read from it with no check. Changing
     * this copy does not touch the source object, and later changes to the source are not seen
     * here. A flag added to UserSettings needs a matching field and copy line here, or the
     * snapshot will not carry it.
     */
    public SettingsSnapshot(UserSettings userSettings) {
        this.enableFacebook = userSettings.isEnableFacebook();
        this.enableTwitter = userSettings.isEnableTwitter();
        this.enableStepCounter = userSettings.isEnableStepCounter();
        this.enableMealNotifications = userSettings.isEnableMealNotifications();
        this.enableWorkoutNotifications = userSettings.isEnableWorkoutNotifications();
        this.enableDailyGoalNotifications = userSettings.isEnableDailyGoalNotifications();
        this.enableWaterNotifications = userSettings.isEnableWaterNotifications();
        this.enablePushNotificationSound = userSettings.isEnablePushNotificationSound();
        this.dumbbell = userSettings.isDumbbell();
        this.kettlebell = userSettings.isKettlebell();
        this.theraband = userSettings.isTheraband();
        this.enableCampaign = userSettings.getEnableCampaign();
    }
}
