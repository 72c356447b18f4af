/*
 * Opens the profile badges screen. It reads the activity through the BadgeStatisticsCallback it
 * was built with and hands over the workout statistics captured at construction.
 */
package tr.com.rallenix.app;

import android.os.Bundle;

import tr.com.rallenix.app.fragments.profile.fragments.FragmentProfileBadges_;
import tr.com.rallenix.app.model.WorkoutStatistics;

final class BadgesOpenTask implements Runnable {
	final BadgeStatisticsCallback outer;
	final WorkoutStatistics statistics;

	BadgesOpenTask(BadgeStatisticsCallback outer, WorkoutStatistics statistics) {
		this.outer = outer;
		this.statistics = statistics;
	}

	/**
	 * isConnected is passed under the key "badgeType", and the statistics go to the badges
	 * fragment unchanged.
	 */
	public final void run() {
		FragmentProfileBadges_ badgesFragment = new FragmentProfileBadges_();
		Bundle arguments = new Bundle();
		// A null statistics value is stored as it is, since putSerializable accepts null.
		arguments.putSerializable("FragmentProfileBadgesUserStatistics", statistics);
		arguments.putBoolean("badgeType", this.outer.activity.isConnected);
		this.outer.activity.showFragmentWithTitleRes(badgesFragment, arguments, R.string.fragment_profil_badges_action_bar);
	}
}
