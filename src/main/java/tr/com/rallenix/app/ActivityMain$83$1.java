/*
 * Runs on the UI thread after ActivityMain$83 gets a successful status. With a pending purchase it
 * completes the purchase and shows the welcome popup. Otherwise it shows the premium tutorial the
 * first time, logging an Intercom event, or the welcome popup once the tutorial has been seen, and
 * then switches to the dashboard fragment.
 */
package tr.com.rallenix.app;

import tr.com.rallenix.app.fragments.navigation.MenuItem2;
import tr.com.rallenix.app.utils.AppPreferences;
import tr.com.rallenix.app.utils.PopupDialogs;
import tr.com.rallenix.app.utils.Tutorial;

final class ActivityMain$83$1 implements Runnable {
    final ActivityMain$83 callback;
    /**
     * Same activity as callback.activity; only the showFragment call goes through this field.
     */
    final ActivityMain activity;

    ActivityMain$83$1(ActivityMain$83 activityMain$83, ActivityMain activityMain) {
        this.callback = activityMain$83;
        this.activity = activityMain;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // The pending-purchase path never shows the tutorial and never changes the fragment.
        if (this.callback.activity.hasPendingPurchase) {
            this.callback.activity.completePendingPurchase();
            PopupDialogs.showGenericPopup(this.callback.activity.getSupportFragmentManager(), this.callback.activity.getResources().getString(R.string.dialog_rallenix), this.callback.activity.getResources().getString(R.string.dialog_welcome_rallenix), this.callback.activity.getResources().getString(R.string.fragment_analysis_first_continue_button));
        } else {
            AppPreferences.getInstance();
            // The seen flag is only read here, so the tutorial keeps showing until something else
            // sets it.
            if (!AppPreferences.getIsTutorialPremiumSeen(this.callback.activity)) {
                this.callback.activity.logIntercomEventWithData("Started PM Tutorial", true);
                Tutorial.newInstance(Tutorial.TutorialType.PREMIUM).show(this.callback.activity.getSupportFragmentManager(), "tutorial");
            } else {
                PopupDialogs.showGenericPopup(this.callback.activity.getSupportFragmentManager(), this.callback.activity.getResources().getString(R.string.dialog_rallenix), this.callback.activity.getResources().getString(R.string.dialog_welcome_rallenix), this.callback.activity.getResources().getString(R.string.fragment_analysis_first_continue_button));
            }
            // Runs after either the tutorial or the popup has been shown, but never on the
            // pending-purchase path.
            this.activity.showFragment(new MenuItem2(MenuItem2.MenuItemType.DASHBOARD));
        }
    }
}
