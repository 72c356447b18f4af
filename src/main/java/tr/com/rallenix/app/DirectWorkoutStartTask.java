/*
 * Opens the workout exercise screen for one captured workout. Each run builds a fresh fragment and
 * argument bundle and shows them through the activity under the exercises label.
 */
package tr.com.rallenix.app;

import android.os.Bundle;

import tr.com.rallenix.app.fragments.workout.fragment.FragmentWorkoutExercise_;
import tr.com.rallenix.app.model.Workout;

final class DirectWorkoutStartTask implements Runnable {
	final ActivityMain activity;
	final Workout workout;

	DirectWorkoutStartTask(ActivityMain activity, Workout workout) {
		this.activity = activity;
		this.workout = workout;
	}

	/**
	 * Direct exercise-screen launch: workout under key "WEAR", plus a "START" value that starts it
	 * on open.
	 */
	public final void run() {
		// A new fragment is created on every run and never reused.
		FragmentWorkoutExercise_ exerciseFragment = new FragmentWorkoutExercise_();
		Bundle arguments = new Bundle();
		arguments.putSerializable("WEAR", this.workout);
		arguments.putString("START", "START");
		this.activity.showFragmentWithTitleRes(exerciseFragment, arguments, R.string.fragment_menu_list_view_item_exercises_label);
	}
}
