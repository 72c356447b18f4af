/*
 * Holds the user's profile settings, with each field tied to its JSON key by @SerializedName so
 * Gson reads and writes server-shaped JSON. One copy is cached as a JSON string in the app's
 * private SharedPreferences under the SETTINGS key. saveSettings writes it, getSavedSettings reads
 * it back, and logoutSettings removes it, so after logout the reader returns null until the next
 * save. The fields have plain getters and setters, and the class is Serializable for Java
 * serialization.
 */
package module.settings.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;

import java.io.Serializable;

public class Settings implements Serializable {

    /**
     * The single preferences key shared by all three storage methods. The preferences file name is
     * also written out in each of them, so renaming it in one method alone would split where the
     * settings are read and written.
     */
    private static final String SETTINGS = "userSettings";

    /**
     * The Java field names can change freely, because only these annotated names appear in the
     * JSON.
     */
    @SerializedName("DisplayName")
    private String displayName;
    /**
     * The field keeps its own spelling, while its JSON key is "AssessmentResult".
     */
    @SerializedName("AssessmentResult")
    private String assesmentResult;
    @SerializedName("SelectedGoal")
    private String selectedGoal;
    @SerializedName("SelectedWorkoutProgram")
    private String selectedWorkoutProgram;
    @SerializedName("FacebookUrl")
    private String facebookUrl;
    @SerializedName("TwitterUrl")
    private String twitterUrl;
    @SerializedName("SupportEmail")
    private String supportEmail;
    /**
     * Boolean flags default to false when their key is missing from the JSON or the object is
     * built with new.
     */
    @SerializedName("EnableFacebook")
    private boolean enableFacebook;
    @SerializedName("EnableTwitter")
    private boolean enableTwitter;
    @SerializedName("EnableStepCounter")
    private boolean enableStepCounter;
    /**
     * The field name is singular but the key is plural. SettingsUpdate writes the same plural key.
     */
    @SerializedName("EnableMealNotifications")
    private boolean enableMealNotification;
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

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String DisplayName) {
        this.displayName = DisplayName;
    }

    public String getAssesmentResult() {
        return assesmentResult;
    }

    public void setAssesmentResult(String AssesmenResult) {
        this.assesmentResult = AssesmenResult;
    }

    public String getSelectedGoal() {
        return selectedGoal;
    }

    public void setSelectedGoal(String SelectedGoal) {
        this.selectedGoal = SelectedGoal;
    }

    public String getSelectedWorkoutProgram() {
        return selectedWorkoutProgram;
    }

    public void setSelectedWorkoutProgram(String SelectedWorkoutProgram) {
        this.selectedWorkoutProgram = SelectedWorkoutProgram;
    }

    public String getFacebookUrl() {
        return facebookUrl;
    }

    public void setFacebookUrl(String FacebookUrl) {
        this.facebookUrl = FacebookUrl;
    }

    public String getTwitterUrl() {
        return twitterUrl;
    }

    public void setTwitterUrl(String TwitterUrl) {
        this.twitterUrl = TwitterUrl;
    }

    public String getSupportEmail() {
        return supportEmail;
    }

    public void setSupportEmail(String SupporEmail) {
        this.supportEmail = SupporEmail;
    }

    public boolean getEnableFacebook() {
        return enableFacebook;
    }

    public void setEnableFacebook(boolean EnableFacebook) {
        this.enableFacebook = EnableFacebook;
    }

    public boolean getEnableTwitter() {
        return enableTwitter;
    }

    public void setEnableTwitter(boolean EnableTwitter) {
        this.enableTwitter = EnableTwitter;
    }

    public boolean getEnableStepCounter() {
        return enableStepCounter;
    }

    public void setEnableStepCounter(boolean EnableStepCounter) {
        this.enableStepCounter = EnableStepCounter;
    }

    public boolean getEnableMealNotification() {
        return enableMealNotification;
    }

    public void setEnableMealNotification(boolean EnableMealNotification) {
        this.enableMealNotification = EnableMealNotification;
    }

    public boolean getEnableWorkoutNotifications() {
        return enableWorkoutNotifications;
    }

    public void setEnableWorkoutNotifications(boolean EnableWorkoutNotifications) {
        this.enableWorkoutNotifications = EnableWorkoutNotifications;
    }

    public boolean getEnableDailyGoalNotifications() {
        return enableDailyGoalNotifications;
    }

    public void setEnableDailyGoalNotifications(boolean EnableDailyGoalNotifications) {
        this.enableDailyGoalNotifications = EnableDailyGoalNotifications;
    }

    public boolean getEnableWaterNotifications() {
        return enableWaterNotifications;
    }

    public void setEnableWaterNotifications(boolean EnableWaterNotifications) {
        this.enableWaterNotifications = EnableWaterNotifications;
    }

    public boolean getEnablePushNotificationSound() {
        return enablePushNotificationSound;
    }

    public void setEnablePushNotificationSound(boolean enablePushNotificationSound) {
        this.enablePushNotificationSound = enablePushNotificationSound;
    }

    public boolean getDumbbell() {
        return dumbbell;
    }

    public void setDumbbell(boolean Dumbbell) {
        this.dumbbell = Dumbbell;
    }

    public boolean getKettlebell() {
        return kettlebell;
    }

    public void setKettlebell(boolean Kettlebell) {
        this.kettlebell = Kettlebell;
    }

    public boolean getTheraband() {
        return theraband;
    }

    public void setTheraband(boolean Theraband) {
        this.theraband = Theraband;
    }

    /**
     * Returns null when the context is null or nothing is stored, since Gson gives null for null
     * input. Stored JSON that Gson cannot parse makes it throw instead.
     */
    public static Settings getSavedSettings(Context context) {

        Settings settings = null;
        if (context != null) {
            SharedPreferences myPrefs = context.getSharedPreferences("tr.rallenix.app", Context.MODE_PRIVATE);
            String json = myPrefs.getString(SETTINGS, null);
            // String concatenation turns a missing value into the text "null" in the log.
            Log.i("SAVED_SETTINGS", "" + json);
            Gson gson = new Gson();
            // Keys missing from the stored JSON leave their fields at null or false.
            settings = GsonInstrumentation.fromJson(gson, json, Settings.class);
        }
        return settings;
    }

    /**
     * Writes every field, including nulls as Gson treats them, and replaces any earlier copy. A
     * null context makes this a no-op apart from serialising.
     */
    public void saveSettings(Context context) {
        Gson gson = new Gson();
        String json = GsonInstrumentation.toJson(gson, this);
        if (context != null) {
            SharedPreferences myPrefs = context.getSharedPreferences("tr.rallenix.app", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = myPrefs.edit();
            editor.putString(SETTINGS, json);

            // commit writes synchronously on the calling thread. Its success result is not
            // checked.
            editor.commit();
        }
    }

    /**
     * Unlike the other two methods this one does not check for null, so a null context throws.
     * Only the SETTINGS key is removed, and other preferences in the file stay.
     */
    public static void logoutSettings(Context context) {
        SharedPreferences myPrefs = context.getSharedPreferences("tr.rallenix.app", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = myPrefs.edit();
        editor.remove(SETTINGS);

        editor.commit();
    }
}
