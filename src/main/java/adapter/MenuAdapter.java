/*
 * Pages a fixed list of fragments as a single row, where the column index picks the fragment, so
 * there are as many columns as list entries.
 */
package adapter;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.support.wearable.view.FragmentGridPagerAdapter;

import java.util.List;

/**
 * The watch screen's pages: one row, a column per fragment in the given order.
 */
public class MenuAdapter extends FragmentGridPagerAdapter {

    private final List<Fragment> pages;

    public MenuAdapter(Context context, FragmentManager fragmentManager, List<Fragment> pages) {
        super(fragmentManager);
        this.pages = pages;
    }

    @Override
    public Fragment getFragment(int row, int column) {
        // The row is ignored because there is only one row, and column 2 shows the list's third
        // fragment.
        return pages.get(column);
    }

    @Override
    public int getRowCount() {
        return 1;
    }

    @Override
    public int getColumnCount(int row) {
        return pages.size();
    }
}
