/*
 * Retrofit callback for a profile photo upload. On success the returned URL is written into the
 * saved user profile, which is saved again, and the refresh is posted to the UI thread. On failure
 * an error popup with the profile picture icon is shown.
 */
package tr.com.rallenix.app;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import tr.com.rallenix.app.model.UrlResponse;
import tr.com.rallenix.app.model.UserProfile;
import tr.com.rallenix.app.utils.PopupDialogs;

final class ProfilePhotoUploadCallback implements Callback {
	final ActivityMain activity;

	ProfilePhotoUploadCallback(ActivityMain activity) {
		this.activity = activity;
	}

	public final void success(Object result, Response response) {
		UrlResponse urlResponse = (UrlResponse) result;
		UserProfile user = UserProfile.loadSavedUser(this.activity);
		// With no saved user the URL is discarded and no refresh is posted, but the progress
		// indicator is still hidden below.
		if(user != null) {
			user.setProfileImage(urlResponse.getUrl());
			user.saveUser(this.activity);
			this.activity.runOnUiThread(new ProfilePhotoRefreshTask(this));
		}

		this.activity.hideProgress();
	}

	public final void failure(RetrofitError error) {
		this.activity.hideProgress();
		PopupDialogs.showGenericPopupWithIcon(this.activity.getSupportFragmentManager(),
				this.activity.getString(R.string.dialog_error_profile_picture_title),
				this.activity.getString(R.string.dialog_generic_error_message),
				this.activity.getString(R.string.dialogs_okay_button), R.drawable.dialog_profile_picture_err);
	}
}
