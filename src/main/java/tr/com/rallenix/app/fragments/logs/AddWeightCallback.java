/*
 * Receives the server's reply to adding a weight entry. While the fragment is still attached to an
 * ActivityMain, it hands the result to a Runnable on the UI thread: AddWeightSuccessTask gets the
 * returned entry and AddWeightFailureTask gets only the activity.
 */
package tr.com.rallenix.app.fragments.logs;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import tr.com.rallenix.app.ActivityMain;
import tr.com.rallenix.app.model.WeightLogEntry;

final class AddWeightCallback implements Callback<WeightLogEntry> {
    final WeightLogFragment fragment;

    AddWeightCallback(WeightLogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void success(final WeightLogEntry entry, Response response) {
        // A detached fragment has no activity, so the reply is dropped.
        if (fragment.getActivity() != null) {
            final ActivityMain activity = (ActivityMain) fragment.getActivity();
            fragment.getActivity().runOnUiThread(new AddWeightSuccessTask(this,entry,activity));
        }
    }

    @Override
    public void failure(RetrofitError error) {
        if (fragment.getActivity() != null) {
            final ActivityMain activity = (ActivityMain) fragment.getActivity();
            ((ActivityMain) fragment.getActivity()).hideProgress();
            fragment.getActivity().runOnUiThread(new AddWeightFailureTask(this, activity));

        }
    }
}
