/*
 * Serves a fixed list of ready-made TextViews as ViewPager pages. instantiateItem attaches the
 * view at the requested position to the container and returns that same view as the page key, so
 * isViewFromObject only needs an equality check. destroyItem detaches the view again, and the list
 * keeps every view for reuse.
 */
package tr.com.rallenix.app.fragments.analysis.pager;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/** The views are already inflated, just use them to construct the PagerAdapter. */
public final class TextViewPagerAdapter extends PagerAdapter {

    private List<TextView> views;

    public TextViewPagerAdapter(List<TextView> views) {
        this.views = views;
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        View v = views.get(position);
        container.addView(v);
        return v;
    }

    @Override
    public final int getCount() {
        return views.size();
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
