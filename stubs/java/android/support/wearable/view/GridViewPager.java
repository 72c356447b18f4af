package android.support.wearable.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/* Stand-in for the wearable support library's GridViewPager: it keeps every page and shows the current one (pages of
 * row 0, the only row that the app has), with no paging gestures. */
public class GridViewPager extends FrameLayout {
    private int currentColumn;

    public GridViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOffscreenPageCount(int count) {
    }

    public void setAdapter(FragmentGridPagerAdapter adapter) {
        adapter.addPages(this);
    }

    public void setCurrentItem(int row, int column, boolean smoothScroll) {
        currentColumn = column;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(i == column ? VISIBLE : GONE);
        }
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        child.setVisibility(indexOfChild(child) == currentColumn ? VISIBLE : GONE);
    }
}
