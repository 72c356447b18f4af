/*
 * On the UI thread, it handles the activity's pending action, shows the log confirmation for the
 * current menu index, then hides the progress dialog.
 */
package tr.com.rallenix.app;

final class LogConfirmationTask implements Runnable {
    final ActivityMain activity;

    LogConfirmationTask(ActivityMain activityMain) {
        this.activity = activityMain;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.activity.handlePendingAction();
        this.activity.showLogConfirmation(this.activity.currentMenuIndex);
        this.activity.hideProgressDialog();
    }
}
