package tr.com.rallenix.app;

import android.os.Bundle;

import tr.com.rallenix.app.fragments.workout.fragment.FragmentWorkoutExercise_;
import tr.com.rallenix.app.model.Workout;

/**
 * Shows a new exercise screen for the given workout under the exercises label. The workout is
 * stored under WEAR and a START entry is added, so the screen gets both the workout and the start
 * marker.
 */
final class SavedWorkoutStartTask implements Runnable {
	final ActivityMain activity;
	final Workout workout;

	SavedWorkoutStartTask(ActivityMain activity, Workout workout) {
		this.activity = activity;
		this.workout = workout;
	}

	public final void run() {
		FragmentWorkoutExercise_ exerciseFragment = new FragmentWorkoutExercise_();
		Bundle arguments = new Bundle();
		arguments.putSerializable("WEAR", this.workout);
		arguments.putString("START", "START");
		this.activity.showFragmentWithTitleRes(exerciseFragment, arguments, R.string.fragment_menu_list_view_item_exercises_label);
	}
}
