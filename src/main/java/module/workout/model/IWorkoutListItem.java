/*
 * Marker type with no members.
 */
package module.workout.model;

public interface IWorkoutListItem {
}
