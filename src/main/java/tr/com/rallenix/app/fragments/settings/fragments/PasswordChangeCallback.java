/*
 * Receives the result of the password-change request for a fragment. On success it saves the
 * returned profile and posts a runnable to the UI thread that hides the progress indicator and
 * shows a confirmation. On failure it hides the progress indicator and shows an error popup. Both
 * paths do nothing if the fragment is no longer attached to an activity.
 */
package tr.com.rallenix.app.fragments.settings.fragments;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import tr.com.rallenix.app.ActivityMain;
import tr.com.rallenix.app.R;
import tr.com.rallenix.app.model.UserProfile;
import tr.com.rallenix.app.utils.PopupDialogs;

final class PasswordChangeCallback implements Callback {

	final FragmentSettingsChangePassword fragment;

	PasswordChangeCallback(FragmentSettingsChangePassword changePasswordFragment) {
		fragment = changePasswordFragment;
	}

	@Override
	public final void success(Object result, Response response) {

		// The cast expects the service response to be a UserProfile.
		UserProfile user = (UserProfile)result;

		if (fragment.getActivity() != null) {

			user.saveUser(fragment.getActivity());

			final ActivityMain activity = (ActivityMain)fragment.getActivity();

			fragment.getActivity().runOnUiThread(new PasswordChangeSuccessRunnable(this,activity));
		}
	}

	@Override
	public final void failure(RetrofitError error) {
		if (fragment.getActivity() != null) {
			((ActivityMain)fragment.getActivity()).hideProgress();
			PopupDialogs.showGenericPopup(fragment.getActivity().getSupportFragmentManager(), fragment.getString(R.string.fragment_lchange_password_failed_message_title),fragment.getString(R.string.fragment_lchange_password_failed_message_subtitle), fragment.getString(R.string.dialogs_okay_button));
		}
	}
}
