package tr.com.rallenix.app;

import tr.com.rallenix.app.fragments.profile.fragments.FragmentProfile;
import tr.com.rallenix.app.fragments.profile.fragments.FragmentProfile_;

final class ActivityMain$43$1 implements Runnable {
	final ActivityMain$43 outer;

	ActivityMain$43$1(ActivityMain$43 outer) {
		this.outer = outer;
	}

	/**
	 * Header is refreshed always; the profile screen only when it is the current fragment.
	 */
	public final void run() {
		this.outer.activity.refreshUserInfo();
		if(this.outer.activity.currentFragment instanceof FragmentProfile_) {
			FragmentProfile profileFragment = (FragmentProfile) this.outer.activity.currentFragment;
			profileFragment.refreshUserInfo();
		}

	}
}
