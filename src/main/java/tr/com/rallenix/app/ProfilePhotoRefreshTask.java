/*
 * Runs on the UI thread after a profile photo upload, refreshing the activity's user info and,
 * when the profile screen is current, that screen's user info as well.
 */
package tr.com.rallenix.app;

import tr.com.rallenix.app.fragments.profile.fragments.FragmentProfile;
import tr.com.rallenix.app.fragments.profile.fragments.FragmentProfile_;

final class ProfilePhotoRefreshTask implements Runnable {
	final ProfilePhotoUploadCallback outer;

	ProfilePhotoRefreshTask(ProfilePhotoUploadCallback outer) {
		this.outer = outer;
	}

	public final void run() {
		this.outer.activity.refreshUserInfo();
		// The instanceof check on FragmentProfile_ guards the cast to FragmentProfile.
		if(this.outer.activity.currentFragment instanceof FragmentProfile_) {
			FragmentProfile profileFragment = (FragmentProfile) this.outer.activity.currentFragment;
			profileFragment.refreshUserInfo();
		}

	}
}
