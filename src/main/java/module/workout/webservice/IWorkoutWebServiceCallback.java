/*
 * Receives parsed workout web results: either a list of workouts or a single workout.
 */
package module.workout.webservice;

import java.util.List;

import module.workout.model.WorkoutItem;

public interface IWorkoutWebServiceCallback {

    void onGetWorkoutListItems(List<WorkoutItem> result);
    void onGetWorkoutItem(WorkoutItem result);
}
