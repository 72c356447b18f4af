/*
 * Backs a ViewPager with its own copy of the given fragments, returned by position, and titles the
 * pages from two string resources read once in the constructor.
 */
package tr.com.rallenix.app.fragments.mealplan.items;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

import tr.com.rallenix.app.R;

public final class MealPagerAdapter extends FragmentPagerAdapter {

    private final List<Fragment> fragments = new ArrayList<>();
    private String[] titles;
    private Context context;

    public MealPagerAdapter(FragmentManager fm, Context context, List<Fragment> fragments) {
        super(fm);
        this.context = context;

        // The caller's list is copied into the final internal list, so later changes to the
        // caller's list do not change getCount.
        this.fragments.addAll(fragments);
        titles = new String[]{context.getString(R.string.my_meal_plan_today), context.getString(R.string.my_meal_plan_nextday)};
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return this.fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Only positions 0 and 1 have titles; a higher position throws
        // ArrayIndexOutOfBoundsException.
        return this.titles[position];
    }
}
