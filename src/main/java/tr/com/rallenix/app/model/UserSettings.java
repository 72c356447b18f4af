/*
 * Keeps three URLs, a set of boolean flags and one nullable campaign flag. loadSettings and
 * saveSettings move the whole object through Gson JSON in shared preferences, and SettingsSnapshot
 * copies the flags from an instance.
 */
package tr.com.rallenix.app.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Stored as Gson JSON under "userSettings" in the "tr.rallenix.app" file, which other classes also
 * write under their own keys. Keys must stay distinct.
 */
public class UserSettings implements Serializable {

    /**
     * The three URLs have only getters, so they change only through JSON mapping, and
     * SettingsSnapshot does not copy them.
     */
    @SerializedName("FacebookUrl")
    private String facebookUrl;
    @SerializedName("TwitterUrl")
    private String twitterUrl;
    @SerializedName("InstagramUrl")
    private String instagramUrl;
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
    /**
     * The only boxed flag, so it can be null; SettingsSnapshot copies it as is.
     */
    @SerializedName("EnableCampaign")
    private Boolean enableCampaign;
    @SerializedName("EnablePushNotificationSound")
    private boolean enablePushNotificationSound;
    @SerializedName("Dumbbell")
    private boolean dumbbell;
    @SerializedName("Kettlebell")
    private boolean kettlebell;
    @SerializedName("Theraband")
    private boolean theraband;

    public String getFacebookUrl() {
        return facebookUrl;
    }

    public String getTwitterUrl() {
        return twitterUrl;
    }

    public boolean isEnableFacebook() {
        return enableFacebook;
    }

    public boolean isEnableTwitter() {
        return enableTwitter;
    }

    public boolean isEnableStepCounter() {
        return enableStepCounter;
    }

    public boolean isEnableMealNotifications() {
        return enableMealNotifications;
    }

    public boolean isEnableWorkoutNotifications() {
        return enableWorkoutNotifications;
    }

    public boolean isEnableDailyGoalNotifications() {
        return enableDailyGoalNotifications;
    }

    public boolean isEnableWaterNotifications() {
        return enableWaterNotifications;
    }

    public boolean isEnablePushNotificationSound() {
        return enablePushNotificationSound;
    }

    public boolean isDumbbell() {
        return dumbbell;
    }

    public void setDumbbell(boolean dumbbell) {
        this.dumbbell = dumbbell;
    }

    public boolean isKettlebell() {
        return kettlebell;
    }

    public void setKettlebell(boolean kettlebell) {
        this.kettlebell = kettlebell;
    }

    public boolean isTheraband() {
        return theraband;
    }

    public void setTheraband(boolean theraband) {
        this.theraband = theraband;
    }

    /**
     * Returns null for a null context, or when nothing is stored yet because Gson maps a null
     * string to null, so callers must handle null. A malformed stored string makes Gson throw
     * JsonSyntaxException, and nothing here catches it, unlike loadSaved in ProductPurchase.
     */
    public static UserSettings loadSettings(Context context) {
        UserSettings userSettings = null;
        if (context != null) {
            SharedPreferences prefs = context.getSharedPreferences("tr.rallenix.app", Context.MODE_PRIVATE);
            String json = prefs.getString("userSettings", null);
            Gson gson = new Gson();
            userSettings = gson.fromJson(json, UserSettings.class);
        }
        return userSettings;
    }

    /**
     * Writes every field, URLs included, as one JSON string that replaces any earlier value. With
     * Gson's default settings nulls such as enableCampaign are left out, so a later load reads
     * them as null again. A null context skips the write, and commit() blocks until the file is
     * written.
     */
    public void saveSettings(Context context) {
        Gson gson = new Gson();
        String json = gson.toJson(this);
        if(context != null) {
            SharedPreferences prefs = context.getSharedPreferences("tr.rallenix.app", Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = prefs.edit();
            edit.putString("userSettings", json);
            edit.commit();
        }
    }

    public Boolean getEnableCampaign() {
        return enableCampaign;
    }

    public String getInstagramUrl() {
        return instagramUrl;
    }
}
