/*
 * Posted by ActivityMain$90 once a GSM number is found; it hides progress, then shows the purchase
 * confirmation.
 */
package tr.com.rallenix.app;

final class ActivityMain$90$1 implements Runnable {
    final ActivityMain$90 callback;

    ActivityMain$90$1(ActivityMain$90 activityMain$90) {
        this.callback = activityMain$90;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.callback.activity.hideProgress();
        this.callback.activity.showPurchaseConfirmation();
    }
}
