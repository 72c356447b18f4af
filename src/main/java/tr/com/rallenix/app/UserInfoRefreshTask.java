/*
 * Posted by UserProfileCallback after a profile is saved; it refreshes the activity's user info on
 * the UI thread.
 */
package tr.com.rallenix.app;

final class UserInfoRefreshTask implements Runnable {
    final UserProfileCallback callback;

    UserInfoRefreshTask(UserProfileCallback callback) {
        this.callback = callback;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.callback.activity.refreshUserInfo();
    }
}
