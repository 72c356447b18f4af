/*
 * Saves the UserProfile returned by Retrofit through the activity, then posts UserInfoRefreshTask
 * to the UI thread.
 */
package tr.com.rallenix.app;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import tr.com.rallenix.app.model.UserProfile;

final class UserProfileCallback implements Callback<UserProfile> {
    final ActivityMain activity;

    UserProfileCallback(ActivityMain activityMain) {
        this.activity = activityMain;
    }

    @Override // retrofit.Callback
    public final void success(UserProfile userProfile, Response response) {
        userProfile.saveUser(this.activity);
        this.activity.runOnUiThread(new UserInfoRefreshTask(this));
    }

    @Override // retrofit.Callback
    public final void failure(RetrofitError retrofitError) {
    }
}
