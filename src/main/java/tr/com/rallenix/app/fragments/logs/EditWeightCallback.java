/*
 * Receives the server's reply to saving an edited weight entry. While the fragment is still
 * attached, it hands control to EditWeightSuccessTask or EditWeightFailureTask on the UI thread;
 * the returned entry itself is not passed on.
 */
package tr.com.rallenix.app.fragments.logs;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import tr.com.rallenix.app.ActivityMain;
import tr.com.rallenix.app.model.WeightLogEntry;

final class EditWeightCallback implements Callback<WeightLogEntry> {
    final WeightLogFragment fragment;

    EditWeightCallback(WeightLogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void success(WeightLogEntry entry, Response response) {
        if (fragment.getActivity() != null) {
            final ActivityMain activity = (ActivityMain) fragment.getActivity();
            fragment.getActivity().runOnUiThread(new EditWeightSuccessTask(this, activity));
        }
    }

    @Override
    public void failure(RetrofitError error) {
        // On failure the progress indicator is hidden before the failure task is queued, and the
        // host must be an ActivityMain for the cast.
        if (fragment.getActivity() != null) {
            final ActivityMain activity = (ActivityMain) fragment.getActivity();
            ((ActivityMain) fragment.getActivity()).hideProgress();
            fragment.getActivity().runOnUiThread(new EditWeightFailureTask(this, activity));
        }
    }
}
