/*
 * Runs on the UI thread after a failed edit and leaves the log screen by triggering the activity's
 * back handling.
 */
package tr.com.rallenix.app.fragments.logs;

import tr.com.rallenix.app.ActivityMain;

final class EditWeightFailureTask implements Runnable {
    final EditWeightCallback callback;
    final ActivityMain activity;

    EditWeightFailureTask(EditWeightCallback callback, ActivityMain activity) {
        this.callback = callback;
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.onBackPressed();
    }
}
