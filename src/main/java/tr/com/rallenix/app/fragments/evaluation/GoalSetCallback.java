/*
 * Handles the goal request's reply for FragmentEvaluationSixth. On success it hides the progress
 * and saves the returned user, then on the UI thread logs the event, refreshes the user info and
 * sets the activity's UI flag from the fragment's profileMode. Both paths do nothing if the
 * fragment has no activity when the reply arrives.
 */
package tr.com.rallenix.app.fragments.evaluation;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import tr.com.rallenix.app.ActivityMain;
import tr.com.rallenix.app.R;
import tr.com.rallenix.app.model.UserProfile;

final class GoalSetCallback implements Callback<UserProfile> {
    final FragmentEvaluationSixth outer;

    GoalSetCallback(FragmentEvaluationSixth outer) {
        this.outer = outer;
    }

    @Override
    public void success(UserProfile userProfile, Response response) {
        if (outer.getActivity() != null) {
            final ActivityMain activity = (ActivityMain) outer.getActivity();

            activity.hideProgress();

            // Saved before the UI-thread work is posted, so refreshUserInfo runs after the save.
            userProfile.saveUser(activity);

            outer.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.trackEvent("Onboarding", "Screen Changer", "Continue");
                    activity.refreshUserInfo();
                    // profileMode is read when the reply arrives, so it holds the "isProfile"
                    // argument or its default of true.
                    activity.setUiFlag(outer.profileMode);
                }
            });


        }
    }

    /**
     * The progress indicator is hidden and the user is told the goal was not saved.
     */
    @Override
    public void failure(RetrofitError error) {
        if (outer.getActivity() != null) {
            final ActivityMain activity = (ActivityMain) outer.getActivity();
            activity.hideProgress();
            activity.showSnackbar(activity.getString(R.string.dialog_generic_error_message), null);
        }
    }
}
