/*
 * Receives the result of saving a meal log for a MealTypeDetail screen. On success, and only while
 * the fragment is attached to an activity, it broadcasts an update, refreshes the fragment's
 * context and activity fields, and posts MealLogUpdate to the UI thread with the saved log.
 */
package tr.com.rallenix.app.fragments.logs.meallog.mealplanmeallogfragments;

import android.content.Intent;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import tr.com.rallenix.app.ActivityMain;
import tr.com.rallenix.app.R;
import tr.com.rallenix.app.model.MealLog;

final class MealLogCallback implements Callback<MealLog> {

    final MealTypeDetail fragment;

    MealLogCallback(final MealTypeDetail fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void success(final MealLog result, final Response response) {
        // A detached fragment returns null from getActivity, so the response is dropped and
        // nothing runs.
        if (fragment.getActivity() != null) {
            // The constructor sets "BroadcastIntent" as the action and setAction then replaces it,
            // so receivers only see BROADCAST_UPDATE.
            Intent intent = new Intent("BroadcastIntent");
            intent.setAction("BROADCAST_UPDATE");
            fragment.getActivity().sendBroadcast(intent);
            fragment.context = fragment.getActivity();
            // MealLogUpdate reads fragment.activity, so it is refreshed before the runnable is
            // posted.
            fragment.activity = (ActivityMain) fragment.getActivity();
            fragment.getActivity().runOnUiThread(new MealLogUpdate(this, result));
        }
    }

    /**
     * A failed save changes nothing here but hides the progress and tells the user. The stored
     * card id and pending meal log stay in preferences.
     */
    @Override
    public final void failure(final RetrofitError retrofitError) {
        if (fragment.getActivity() != null) {
            ((ActivityMain) fragment.getActivity()).hideProgress();
            ((ActivityMain) fragment.getActivity()).showSnackbar(fragment.getString(R.string.dialog_generic_error_message), null);
        }
    }
}
