package tr.com.rallenix.app.fragments.evaluation;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import tr.com.rallenix.app.ActivityMain;
import tr.com.rallenix.app.model.UserProfile;

/**
 * Handles the goal submission response for FragmentEvaluationSixth. It holds the fragment and
 * reads its activity and profileMode at response time.
 */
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

            // The profile is stored before the refresh posted below runs.
            userProfile.saveUser(activity);

            outer.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.trackEvent("Onboarding", "Screen Changer", "Continue");
                    activity.refreshUserInfo();
                    // profileMode is passed on, and it is true unless the arguments said
                    // otherwise.
                    activity.setUiFlag(outer.profileMode);
                }
            });


        }
    }

    /**
     * Only the progress indicator is hidden; the user is shown nothing else.
     */
    @Override
    public void failure(RetrofitError error) {
        if (outer.getActivity() != null) {
            ((ActivityMain) outer.getActivity()).hideProgress();
        }
    }
}
