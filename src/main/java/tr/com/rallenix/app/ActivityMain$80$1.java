/*
 * Runs on the UI thread to pick the welcome shown to the user, then opens the dashboard menu item.
 * With a pending purchase it hides the progress, shows the welcome popup and returns before the
 * dashboard opens. Otherwise it shows the premium tutorial while that has not been seen, and the
 * welcome popup once it has.
 */
package tr.com.rallenix.app;

import tr.com.rallenix.app.fragments.navigation.MenuItem2;
import tr.com.rallenix.app.utils.AppPreferences;
import tr.com.rallenix.app.utils.PopupDialogs;
import tr.com.rallenix.app.utils.Tutorial;

final class ActivityMain$80$1 implements Runnable {
	final ActivityMain$80 outer;
	final ActivityMain activity;

	ActivityMain$80$1(ActivityMain$80 outer, ActivityMain activity) {
		this.outer = outer;
		this.activity = activity;
	}

	public final void run() {
		if(this.outer.activity.hasPendingPurchase) {
			this.outer.activity.hideProgress();
			PopupDialogs.showGenericPopup(this.outer.activity.getSupportFragmentManager(),
					this.outer.activity.getResources().getString(R.string.dialog_rallenix),
					this.outer.activity.getResources().getString(R.string.dialog_welcome_rallenix),
					this.outer.activity.getResources().getString(R.string.fragment_analysis_first_continue_button));
			return;
		}

		AppPreferences.getInstance();
		// The seen flag is only read here, never written, so this branch alone decides between the
		// tutorial and the popup.
		if(!AppPreferences.getIsTutorialPremiumSeen(this.outer.activity)) {
			// The event is logged right before the tutorial dialog is shown, once for each time it
			// is shown.
			this.outer.activity.logIntercomEventWithData("Started PM Tutorial", true);
			Tutorial.newInstance(Tutorial.TutorialType.PREMIUM).show(this.outer.activity.getSupportFragmentManager(), "tutorial");
		} else {
			PopupDialogs.showGenericPopup(this.outer.activity.getSupportFragmentManager(),
					this.outer.activity.getResources().getString(R.string.dialog_rallenix),
					this.outer.activity.getResources().getString(R.string.dialog_welcome_rallenix),
					this.outer.activity.getResources().getString(R.string.fragment_analysis_first_continue_button));
		}

		// Reached by both non-pending branches, so the dashboard opens behind whichever dialog was
		// shown.
		this.activity.showFragment(new MenuItem2(MenuItem2.MenuItemType.DASHBOARD));
	}
}
