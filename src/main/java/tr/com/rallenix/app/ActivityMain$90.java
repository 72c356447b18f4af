/*
 * Handles the GsmInfo response. With a saved user and a non-empty GSM, it sets the Sysabex button
 * preference to true, stores the GSM on that user and posts ActivityMain$90$1. In every other case
 * it stores false and hides progress itself.
 */
package tr.com.rallenix.app;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import tr.com.rallenix.app.model.GsmInfo;
import tr.com.rallenix.app.model.UserProfile;
import tr.com.rallenix.app.utils.AppPreferences;

/**
 * Decides, from the GSM lookup, whether the Sysabex button is enabled.
 */
final class ActivityMain$90 implements Callback<GsmInfo> {
    final ActivityMain activity;

    ActivityMain$90(ActivityMain activityMain) {
        this.activity = activityMain;
    }

    @Override // retrofit.Callback
    public final void success(GsmInfo gsmInfo, Response response) {
        UserProfile loadSavedUser = UserProfile.loadSavedUser(this.activity);
        // compareToIgnoreCase against "" is 0 only for a zero-length string, so a value made only
        // of spaces still passes as a GSM.
        if (loadSavedUser == null || gsmInfo == null || gsmInfo.getGsm() == null || gsmInfo.getGsm().compareToIgnoreCase("") == 0) {
            AppPreferences.getInstance();
            AppPreferences.setIsSysabexButon(this.activity, (Boolean) false);
            this.activity.hideProgress();
            return;
        }
        AppPreferences.getInstance();
        AppPreferences.setIsSysabexButon(this.activity, (Boolean) true);
        // Changes only the UserProfile object just loaded; no save call follows in this method.
        loadSavedUser.setVerifiedGsm(gsmInfo.getGsm());
        this.activity.runOnUiThread(new ActivityMain$90$1(this));
    }

    @Override // retrofit.Callback
    public final void failure(RetrofitError retrofitError) {
        // On failure the Sysabex preference keeps its previous value.
        this.activity.hideProgress();
    }
}
