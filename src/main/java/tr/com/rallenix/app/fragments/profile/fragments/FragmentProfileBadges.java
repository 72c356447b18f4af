/*
 * Builds a two-page pager of unlocked and locked badges from workout statistics passed as a
 * fragment argument. loadBadges expects viewPager and tabLayout to be bound first, and when the
 * statistics argument is missing it only updates the toolbar.
 */
package tr.com.rallenix.app.fragments.profile.fragments;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import tr.com.rallenix.app.ActivityMain;
import tr.com.rallenix.app.fragments.profile.adapters.BadgePagerAdapter;
import tr.com.rallenix.app.model.WorkoutStatistics;
import tr.com.rallenix.app.utils.ViewPagerforScrollView;

/**
 * A simple {@link Fragment} subclass.
 */

public class FragmentProfileBadges extends Fragment {

    ViewPagerforScrollView viewPager; //Swipable viewer
    TabLayout tabLayout; //Swipe selection tabs
    /**
     * Taken from the "badgeType" argument; true opens the locked page.
     */
    private boolean showLockedTab = false;

    final void loadBadges() {

        // Update the toolbar
        if (getActivity() != null) {
            ((ActivityMain)getActivity()).updateToolbar();
            ((ActivityMain)getActivity()).setToolbarTitle("Badges");
        }

        // The serializable is read once for this check and again for the cast below.
        if (getArguments() != null && getArguments().getSerializable("FragmentProfileBadgesUserStatistics") != null) {
            final WorkoutStatistics stat = (WorkoutStatistics)
                    getArguments().getSerializable("FragmentProfileBadgesUserStatistics");

            if (stat != null) {

                showLockedTab = getArguments().getBoolean("badgeType");

                //Create Adapter here
                List<Fragment> fragments = new ArrayList<Fragment>();
                // Page order matches the titles in BadgePagerAdapter: unlocked first, then locked.
                fragments.add(UnlockedBadgeFragment.newInstance(stat));
                fragments.add(LockedBadgeFragment.newInstance(stat));
                BadgePagerAdapter adapter = new BadgePagerAdapter(getChildFragmentManager(), getActivity(), fragments);
                viewPager.setAdapter(adapter);
                // A limit of 2 keeps both badge pages alive while swiping.
                viewPager.setOffscreenPageLimit(2);
                viewPager.setPagingEnabled(true);
                viewPager.setSwipeableNestedScrollEnabled(true);

                // Open the locked badges tab if requested
                if (showLockedTab) {
                    // Scrolls smoothly to the locked page; otherwise the unlocked page is selected
                    // without animation.
                    viewPager.setCurrentItem(1, true);
                } else {
                    viewPager.setCurrentItem(0, false);
                }

                // Bind pager
                tabLayout.setupWithViewPager(viewPager);
            }
        }
    }
}
