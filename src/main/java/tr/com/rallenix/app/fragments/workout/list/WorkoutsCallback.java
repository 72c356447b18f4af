package tr.com.rallenix.app.fragments.workout.list;

import java.util.List;

import tr.com.rallenix.app.model.Workout;

/**
 * Callback interface implemented by the host fragment
 *
 */
public interface WorkoutsCallback {
    /**
     * Invoked when workouts have finished loading
     */
    void onWorkoutsLoaded(List<Workout> workouts);
}
