/*
 * ViewPager whose swiping stays off until setPagingEnabled(true), and which can size its height to
 * the current page's content. While paging is disabled, both touch handlers return false, so the
 * pager neither consumes nor intercepts gestures and pages change only through code. When
 * setSwipeableNestedScrollEnabled(true) is set, the first measure pass measures the current
 * fragment's view and fixes the pager to that height.
 */
package tr.com.rallenix.app.utils;

import android.content.Context;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

//It has been written for swiping among fragments between scrollviews.
public class ViewPagerforScrollView extends ViewPager {

    /**
     * Turns on the content-height measuring in onMeasure.
     */
    private boolean swipeableNestedScrollEnabled = false;
    /**
     * Set on the first sizing pass; later passes keep the parent's height spec.
     */
    private boolean measuredOnce = false;
    private boolean pagingEnabled = false;
    /**
     * Only stored and returned; paging itself never reads it.
     */
    private int position;

    public ViewPagerforScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (this.pagingEnabled) {
            return super.onTouchEvent(event);
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (this.pagingEnabled) {
            return super.onInterceptTouchEvent(event);
        }
        return false;
    }

    public void setPagingEnabled(boolean pagingEnabled) {
        this.pagingEnabled = pagingEnabled;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getPosition(){
        return this.position;
    }

    public void setSwipeableNestedScrollEnabled(boolean swipeableNestedScrollEnabled) {
        this.swipeableNestedScrollEnabled = swipeableNestedScrollEnabled;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec){
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (swipeableNestedScrollEnabled) {
            // measure the current page's height once
            if (!measuredOnce && getAdapter() != null) {
                measuredOnce = true;
                // Requires the adapter to be a FragmentPagerAdapter. If the fragment has no view
                // yet, height stays 0 and the pager is measured at exactly 0 on this pass.
                View currentView = ((FragmentPagerAdapter) getAdapter()).getItem(getCurrentItem()).getView();
                int height = 0;
                if (currentView != null) {
                    // UNSPECIFIED lets the page report its full content height. Example: content
                    // measuring 800 px with a minimum height of 1000 px gives 1000.
                    currentView.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                    int h = currentView.getMeasuredHeight();
                    if (h < getMinimumHeight()) { // keep minimum height if necessary
                        h = getMinimumHeight();
                    }
                    height = h;
                }
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
            }

            // Re-measures with the adjusted EXACTLY spec on the first pass, or with the parent's
            // spec again on later passes.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
