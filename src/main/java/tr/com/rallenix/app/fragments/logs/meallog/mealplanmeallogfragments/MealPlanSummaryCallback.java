/*
 * Receives the daily meal plan summary for a MealTypeDetail screen. On success, and only while the
 * fragment is attached, it refreshes the fragment's context and activity. It then stores the
 * summary on the fragment and posts MealPlanSummaryUpdate to draw it on the UI thread.
 */
package tr.com.rallenix.app.fragments.logs.meallog.mealplanmeallogfragments;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import tr.com.rallenix.app.ActivityMain;
import tr.com.rallenix.app.R;
import tr.com.rallenix.app.model.DailySummary;

final class MealPlanSummaryCallback implements Callback<DailySummary> {

    final MealTypeDetail fragment;

    MealPlanSummaryCallback(final MealTypeDetail fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void success(final DailySummary result, final Response response) {
        if (fragment.getActivity() != null) {
            fragment.context = fragment.getActivity();
            fragment.activity = (ActivityMain) fragment.getActivity();
            // onTimeSet2 looks up the log it re-saves in this stored summary, so it must be set
            // before any time edit can save.
            fragment.dailySummary = result;
            fragment.getActivity().runOnUiThread(new MealPlanSummaryUpdate(this, result));
        }
    }

    /**
     * On failure the screen keeps whatever it last showed; its progress goes away and the user is
     * told.
     */
    @Override
    public final void failure(final RetrofitError retrofitError) {
        if (fragment.getActivity() != null) {
            ((ActivityMain) fragment.getActivity()).hideProgress();
            ((ActivityMain) fragment.getActivity()).showSnackbar(fragment.getString(R.string.dialog_generic_error_message), null);
        }
    }
}
