/*
 * Connects a host fragment to a Retrofit request for workouts. The constructor requires the
 * fragment to implement WorkoutsCallback. The public workoutsCallback is passed to the request: on
 * success it forwards the list to the fragment, and either outcome hides ActivityMain's progress
 * indicator.
 */
package tr.com.rallenix.app.fragments.workout.list;

import android.support.v4.app.Fragment;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import tr.com.rallenix.app.ActivityMain;
import tr.com.rallenix.app.model.Workout;

public final class WorkoutsLoader {
    /**
     * Callback listener to the host fragment
     */
    private WorkoutsCallback listener;

    /**
     * Reference to the host fragment
     */
    private Fragment fragment;

    /**
     * Retrofit callback to the web-service
     */
    public Callback<List<Workout>> workoutsCallback = new Callback<List<Workout>>() {
        @Override
        public void success(final List<Workout> workouts, final Response response) {

            // The list reaches the fragment before the progress indicator is hidden, and it is
            // delivered even when the fragment has no activity.
            WorkoutsLoader.this.listener.onWorkoutsLoaded(workouts);

            if (fragment != null && fragment.getActivity() != null) {
                ((ActivityMain) fragment.getActivity()).hideProgress();
            }
        }

        @Override
        public void failure(final RetrofitError error) {
            // A failed request only hides the progress indicator; the fragment gets no callback
            // and no error.
            if (fragment != null && fragment.getActivity() != null) {
                ((ActivityMain) fragment.getActivity()).hideProgress();
            }
        }
    };

    /**
     * Creates an instance of the loader
     *
     * @param fragment Hosting fragment
     */
    public WorkoutsLoader(final Fragment fragment) {
        this.fragment = fragment;

        try {
            // Casting here makes a fragment that lacks WorkoutsCallback fail at construction
            // rather than on the first response.
            listener = (WorkoutsCallback) fragment;
        } catch (ClassCastException e) {
            throw new ClassCastException(this.fragment.toString() + " must implement IWorkoutWebServiceCallback");
        }
    }
}
