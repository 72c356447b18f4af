package android.support.wearable.view;

import android.app.Fragment;
import android.app.FragmentManager;

/* Stand-in for the wearable support library's FragmentGridPagerAdapter: the pages of a GridViewPager, a fragment
 * each, by row and column. */
public abstract class FragmentGridPagerAdapter {
    private final FragmentManager fragmentManager;

    public FragmentGridPagerAdapter(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public abstract Fragment getFragment(int row, int column);

    public abstract int getRowCount();

    public abstract int getColumnCount(int row);

    /** Adds every page's fragment to the pager, row after row, at once. */
    void addPages(GridViewPager pager) {
        android.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (int row = 0; row < getRowCount(); row++) {
            for (int column = 0; column < getColumnCount(row); column++) {
                transaction.add(pager.getId(), getFragment(row, column));
            }
        }
        transaction.commit();
        fragmentManager.executePendingTransactions();
    }
}
