/*
 * Carries only the eleven boolean switches of Settings, without its text fields, under the same
 * JSON keys, so Gson writes just these switches. The constructor copies every flag from a Settings
 * object, and the setters let single flags be changed afterwards. Its getters use the is prefix
 * where Settings uses get, but the JSON keys match one to one.
 */
package module.settings.model;

import com.google.gson.annotations.SerializedName;

public class SettingsUpdate {

    /**
     * Field names start in upper case, but Gson uses the annotated key, so the case of the field
     * name does not affect the output.
     */
    @SerializedName("EnableFacebook")
    private boolean EnableFacebook;
    @SerializedName("EnableTwitter")
    private boolean EnableTwitter;
    @SerializedName("EnableStepCounter")
    private boolean EnableStepCounter;
    @SerializedName("EnableMealNotifications")
    private boolean EnableMealNotifications;
    @SerializedName("EnableWorkoutNotifications")
    private boolean EnableWorkoutNotifications;
    @SerializedName("EnableDailyGoalNotifications")
    private boolean EnableDailyGoalNotifications;
    @SerializedName("EnableWaterNotifications")
    private boolean EnableWaterNotifications;
    /**
     * The only field that starts in lower case. Its key is still set by the annotation, so the
     * JSON output is the same as for the others.
     */
    @SerializedName("EnablePushNotificationSound")
    private boolean enablePushNotificationSound;
    @SerializedName("Dumbbell")
    private boolean Dumbbell;
    @SerializedName("Kettlebell")
    private boolean Kettlebell;
    @SerializedName("Theraband")
    private boolean Theraband;

    public boolean isEnableFacebook() {
        return EnableFacebook;
    }

    public void setEnableFacebook(boolean enableFacebook) {
        EnableFacebook = enableFacebook;
    }

    public boolean isEnableTwitter() {
        return EnableTwitter;
    }

    public void setEnableTwitter(boolean enableTwitter) {
        EnableTwitter = enableTwitter;
    }

    public boolean isEnableStepCounter() {
        return EnableStepCounter;
    }

    public void setEnableStepCounter(boolean enableStepCounter) {
        EnableStepCounter = enableStepCounter;
    }

    public boolean isEnableMealNotifications() {
        return EnableMealNotifications;
    }

    public void setEnableMealNotifications(boolean enableMealNotifications) {
        EnableMealNotifications = enableMealNotifications;
    }

    public boolean isEnableWorkoutNotifications() {
        return EnableWorkoutNotifications;
    }

    public void setEnableWorkoutNotifications(boolean enableWorkoutNotifications) {
        EnableWorkoutNotifications = enableWorkoutNotifications;
    }

    public boolean isEnableDailyGoalNotifications() {
        return EnableDailyGoalNotifications;
    }

    public void setEnableDailyGoalNotifications(boolean enableDailyGoalNotifications) {
        EnableDailyGoalNotifications = enableDailyGoalNotifications;
    }

    public boolean isEnableWaterNotifications() {
        return EnableWaterNotifications;
    }

    public void setEnableWaterNotifications(boolean enableWaterNotifications) {
        EnableWaterNotifications = enableWaterNotifications;
    }

    public boolean isEnablePushNotificationSound() {
        return enablePushNotificationSound;
    }

    public void setEnablePushNotificationSound(boolean EnablePushNotificationSound) {
        this.enablePushNotificationSound = EnablePushNotificationSound;
    }

    public boolean isDumbbell() {
        return Dumbbell;
    }

    public void setDumbbell(boolean dumbbell) {
        Dumbbell = dumbbell;
    }

    public boolean isKettlebell() {
        return Kettlebell;
    }

    public void setKettlebell(boolean kettlebell) {
        Kettlebell = kettlebell;
    }

    public boolean isTheraband() {
        return Theraband;
    }

    public void setTheraband(boolean theraband) {
        Theraband = theraband;
    }

    /**
     * The only constructor, so every instance starts as a copy of one Settings. A null argument
     * throws a NullPointerException at the first getter.
     */
    public SettingsUpdate(Settings settings) {

        setEnableFacebook(settings.getEnableFacebook());
        setEnableTwitter(settings.getEnableTwitter());
        setEnableStepCounter(settings.getEnableStepCounter());
        // This is where the singular getter in Settings maps to the plural name used here. Both
        // classes use the key "EnableMealNotifications", so a value keeps its key when copied.
        setEnableMealNotifications(settings.getEnableMealNotification());
        setEnableWorkoutNotifications(settings.getEnableWorkoutNotifications());
        setEnableDailyGoalNotifications(settings.getEnableDailyGoalNotifications());
        setEnableWaterNotifications(settings.getEnableWaterNotifications());
        setEnablePushNotificationSound(settings.getEnablePushNotificationSound());
        setDumbbell(settings.getDumbbell());
        setKettlebell(settings.getKettlebell());
        // Later changes to the source Settings are not reflected here, because primitive values
        // are copied.
        setTheraband(settings.getTheraband());
    }
}
