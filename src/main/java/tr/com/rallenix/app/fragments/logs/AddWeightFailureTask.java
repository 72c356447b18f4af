/*
 * Runs on the UI thread after a failed add and leaves the log screen by acting as if the user
 * pressed back.
 */
package tr.com.rallenix.app.fragments.logs;

import tr.com.rallenix.app.ActivityMain;

final class AddWeightFailureTask implements Runnable {
    final AddWeightCallback callback;
    final ActivityMain activity;

    AddWeightFailureTask(AddWeightCallback callback, ActivityMain activity) {
        this.callback = callback;
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.onBackPressed();
    }
}
