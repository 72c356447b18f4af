/*
 * Ties a Fragment to a Retrofit callback for the workout list request. The constructor casts the
 * fragment to IWorkoutWebServiceCallback, and the callback later uses that cast to pass a
 * successful list back. On both success and failure it hides the host ActivityMain's HUD.
 */
package module.workout.webservice;

import android.app.Fragment;

import java.util.List;

import module.workout.model.WorkoutItem;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import tr.com.rallenix.app.ActivityMain;

public class WorkoutWebServiceCallback {

    private IWorkoutWebServiceCallback helperCallback;

    private Fragment fragment;

    public WorkoutWebServiceCallback(Fragment fragment) {
        this.fragment = fragment;
        setParentCallback();
    }

    /**
     * The cast runs during construction, so a fragment that does not implement the interface fails
     * right away with a ClassCastException naming it, and not when the first response arrives.
     */
    private void setParentCallback() {
        try {
            helperCallback = (IWorkoutWebServiceCallback) fragment;
        } catch (ClassCastException e) {
            throw new ClassCastException(fragment.toString() + " must implement IWorkoutWebServiceCallback");
        }
    }

    /**
     * This initializer runs before the constructor body, but the anonymous callback reads
     * helperCallback and fragment only when Retrofit calls it, so it sees the values set in the
     * constructor.
     */
    public Callback<List<WorkoutItem>> getWorkoutListItemsCallback = new Callback<List<WorkoutItem>>() {

        @Override
        public void success(List<WorkoutItem> result, Response response) {
            helperCallback.onGetWorkoutListItems(result);
            // getActivity() is null once the fragment is detached, so the HUD is hidden only while
            // a host exists; the cast needs that host to be ActivityMain.
            if (fragment != null)
                if (fragment.getActivity() != null)
                    ((ActivityMain) fragment.getActivity()).hideHud();
        }

        @Override
        public void failure(RetrofitError error) {
            // Failure only hides the HUD; the fragment gets no call, so it is not told that the
            // request failed.
            if (fragment != null)
                if (fragment.getActivity() != null)
                    ((ActivityMain) fragment.getActivity()).hideHud();

        }
    };
}
