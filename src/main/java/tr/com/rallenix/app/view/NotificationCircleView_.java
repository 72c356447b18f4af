/*
 * Inflates R.layout.fragment_timeline_notification_item into NotificationCircleView and assigns
 * its four child fields through an AndroidAnnotations notifier that every constructor registers.
 * Binding happens once, in onFinishInflate, so setNotificationCount, attachContext and clickBell
 * only work after that point. onViewChanged calls no follow-up method, which leaves font and click
 * setup to attachContext.
 */
package tr.com.rallenix.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import tr.com.rallenix.app.R;

public final class NotificationCircleView_
    extends NotificationCircleView
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Ensures the layout is inflated only once, even if onFinishInflate runs again.
     */
    private boolean alreadyInflated_ = false;

    public NotificationCircleView_(Context context) {
        super(context);
        init_();
    }

    public NotificationCircleView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public NotificationCircleView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    @Override
    public final void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // The children are added to this view, so the lookups in onViewChanged search them.
            inflate(getContext(), R.layout.fragment_timeline_notification_item, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_() {
        // Registers on this view's own notifier, then restores whichever notifier was current
        // beforehand.
        final OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener)this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        // A missing id yields null, and a widget of a different type fails the cast.
        fragmentTimelineNotificationBell = ((ImageView) hasViews.internalFindViewById(R.id.fragmentTimelineNotificationBell));
        notificationCountLinearLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.notificationCountLinearLayout));
        fragmentTimelineNotificationCount = ((TextView) hasViews.internalFindViewById(R.id.fragmentTimelineNotificationCount));
        notificationCountBellRelativeLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.notificationCountBellRelativeLayout));
    }

}
