/*
 * Supplies the meal log's tabbed pager with its fragments and four localized tab titles, and lets
 * a fragment refresh itself when the pager re-queries positions. The constructor copies the
 * fragment list, so later changes to the caller's list do not change the pages.
 */
package tr.com.rallenix.app.fragments.logs.meallog.adapters;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

import tr.com.rallenix.app.R;

public final class MealLogPagerAdapter extends FragmentPagerAdapter {
    private Context context;
    private final List<Fragment> fragments = new ArrayList<>();
    private String titles[];

    public MealLogPagerAdapter(FragmentManager fm, Context context, List<Fragment> fragments) {
        super(fm);
        this.context = context;
        this.fragments.addAll(fragments);
        // Titles are fixed at four, in tab order. getPageTitle indexes this array by position, so
        // a list of more than four fragments would fail for the extra tabs.
        this.titles = new String[] { context.getString(R.string.my_meal_plan_tab_dailyplan),
                context.getString(R.string.my_meal_plan_tab_recent),
                context.getString(R.string.my_meal_plan_tab_favorites),
                context.getString(R.string.my_meal_plan_tab_added) };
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
        return titles[position];
    }

    /**
     * The pager calls this for each page when the adapter's data set changes. A RefreshListener
     * page reloads in place, and the inherited result keeps the existing fragment at its position.
     */
    @Override
    public int getItemPosition (Object object) {
        if (object instanceof RefreshListener)
            ((RefreshListener)object).onRefresh();
        return super.getItemPosition(object);
    }
}
