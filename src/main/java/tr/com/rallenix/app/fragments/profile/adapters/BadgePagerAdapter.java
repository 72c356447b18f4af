/*
 * Serves a fixed list of fragment pages to a ViewPager, with tab titles for the unlocked and
 * locked badge pages in that order.
 */
package tr.com.rallenix.app.fragments.profile.adapters;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

import tr.com.rallenix.app.R;

public final class BadgePagerAdapter extends FragmentPagerAdapter {

	// Variables
	private final List<Fragment> fragments = new ArrayList<>();
	private Context context;
	private String[] titles;

	// Constructor
	public BadgePagerAdapter(FragmentManager fragmentManager, Context pageContext, List<Fragment> values) {
		super(fragmentManager);
		this.context = pageContext;
		// The fragment references are copied into the adapter's own list, so later changes to the
		// caller's list do not change the pages.
		this.fragments.addAll(values);

		//Setup titles
		this.titles = new String[] { context.getString(R.string.fragment_profile_badges_unclocked_badges),
                context.getString(R.string.fragment_profile_badges_locked_badges) };
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// Only two titles exist, so positions 0 and 1 have titles and any higher page index
		// throws.
		return titles[position];
	}

}
