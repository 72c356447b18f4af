/*
 * Subclass that inflates the timeline header layout into itself and binds the parent's view
 * fields. Each constructor registers this object as the listener of its own notifier.
 * onFinishInflate then inflates the layout once and fires that notifier, and onViewChanged looks
 * up every child by id and calls refreshContent, so styling happens only after all views are
 * bound.
 */
package tr.com.rallenix.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import tr.com.rallenix.app.R;

/**
 *This class TimelineHeaderItem_ is used to connect data to view in timeline
 */
public final class TimelineHeaderItem_
    extends TimelineHeaderItem
    implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener {

    /**
     * Guards against inflating the layout into this view more than once.
     */
    private boolean inflated = false;

    private final org.androidannotations.api.view.OnViewChangedNotifier viewNotifier = new org.androidannotations.api.view.OnViewChangedNotifier();

    public TimelineHeaderItem_(Context context) {
            super(context);
        registerViewNotifier();
    }

    public TimelineHeaderItem_(Context context, AttributeSet attrs) {
        super(context, attrs);
        registerViewNotifier();
    }

    public TimelineHeaderItem_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        registerViewNotifier();
    }

    @Override
    public final void onFinishInflate() {
        if (!inflated) {
            inflated = true;
            inflate(getContext(), R.layout.timeline_header_item, this);
            // Runs onViewChanged on this object, binding the children just added before the
            // parent's onFinishInflate.
            viewNotifier.notifyViewChanged((org.androidannotations.api.view.HasViews) this);
        }
        super.onFinishInflate();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void registerViewNotifier() {
        // Swaps this notifier in as the shared one so the static register call attaches the
        // listener to it, then puts the previous notifier back for any other users.
        org.androidannotations.api.view.OnViewChangedNotifier previousNotifier = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(viewNotifier);
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener((org.androidannotations.api.view.OnViewChangedListener) this);
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onViewChanged(org.androidannotations.api.view.HasViews hasViews) {
        smallIconImage = (ImageView) hasViews.internalFindViewById(R.id.addIcon);
        titleText = (TextView) hasViews.internalFindViewById(R.id.nameTextView);
        valueText = (TextView) hasViews.internalFindViewById(R.id.valueTextView);
        indicatorImage = (ImageView) hasViews.internalFindViewById(R.id.indicatorImageView);
        unitText = (TextView) hasViews.internalFindViewById(R.id.valueNameTextView);
        iconImage = (ImageView) hasViews.internalFindViewById(R.id.mainIcon);
        progressView = (CircleView) hasViews.internalFindViewById(R.id.circleView);
        refreshContent();
    }
}
