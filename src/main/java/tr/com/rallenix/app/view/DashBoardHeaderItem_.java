/*
 * Inflates the dashboard_header_item layout into a DashBoardHeaderItem, binds its six child views
 * and then styles it. Each constructor registers this view as a listener on its own notifier.
 * onFinishInflate inflates the layout and fires that notifier, which calls onViewChanged. The
 * alreadyInflated_ flag keeps a repeated onFinishInflate from inflating the layout a second time.
 */
package tr.com.rallenix.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import tr.com.rallenix.app.R;

public final class DashBoardHeaderItem_ extends DashBoardHeaderItem
        implements HasViews, OnViewChangedListener {

    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public DashBoardHeaderItem_(Context context) {
        super(context);
        init_();
    }

    public DashBoardHeaderItem_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public DashBoardHeaderItem_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    @Override
    public final void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.dashboard_header_item, this);
            // Must follow inflate, so that the lookups in onViewChanged find the new children.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    /**
     * Searches this view's own hierarchy, which holds the inflated children.
     */
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_() {
        // Swaps in this view's notifier just long enough to register with it, then restores the
        // previous one so that notifier is left untouched.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        dashboardHeaderName = (TextView) hasViews.internalFindViewById(R.id.dashboardHeaderName);
        dashboardHeadercircleView = (CircleView) hasViews.internalFindViewById(R.id.dashboardHeadercircleView);
        dashboardHeaderValueNameTextView = (TextView) hasViews.internalFindViewById(R.id.dashboardHeaderValueNameTextView);
        dashboardHeaderValueTextView = (TextView) hasViews.internalFindViewById(R.id.dashboardHeaderValueTextView);
        dashboardHeaderAddIcon = (ImageView) hasViews.internalFindViewById(R.id.dashboardHeaderAddIcon);
        dashboardHeaderMainIcon = (ImageView) hasViews.internalFindViewById(R.id.dashboardHeaderMainIcon);
        // Called last because it uses every field bound above.
        applyHeaderStyle();
    }
}
