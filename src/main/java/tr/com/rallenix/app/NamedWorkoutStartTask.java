/*
 * Starts the given workout through menu navigation, not by building the exercise fragment
 * directly: the same WEAR and START arguments go to navigateTo with the exercises menu item.
 */
package tr.com.rallenix.app;

import android.os.Bundle;

import tr.com.rallenix.app.fragments.navigation.MenuItem2;
import tr.com.rallenix.app.model.Workout;

final class NamedWorkoutStartTask implements Runnable {
	final ActivityMain activity;
	final Workout workout;

	NamedWorkoutStartTask(ActivityMain activity, Workout workout) {
		this.activity = activity;
		this.workout = workout;
	}

	public final void run() {
		Bundle arguments = new Bundle();
		arguments.putSerializable("WEAR", this.workout);
		arguments.putString("START", "START");
		this.activity.navigateTo(new MenuItem2(MenuItem2.MenuItemType.EXERCISES), arguments);
	}
}
