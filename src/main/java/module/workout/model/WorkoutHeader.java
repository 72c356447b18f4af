/*
 * A list entry holding only an int label id, so header rows can share an IWorkoutListItem list
 * with workouts.
 */
package module.workout.model;

public class WorkoutHeader implements IWorkoutListItem {
    private int labelResId;

    public WorkoutHeader(int resId) {
        this.labelResId = resId;
    }

    public int getLabelResId() {
        return labelResId;
    }

    public void setLabelResId(int labelResId) {
        this.labelResId = labelResId;
    }
}
