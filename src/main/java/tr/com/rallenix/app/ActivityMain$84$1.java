package tr.com.rallenix.app;

/**
 * Posted to the main thread once a fresh profile has been saved.
 */
final class ActivityMain$84$1 implements Runnable {
    final ActivityMain$84 callback;

    ActivityMain$84$1(ActivityMain$84 activityMain$84) {
        this.callback = activityMain$84;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.callback.activity.refreshUserInfo();
    }
}
