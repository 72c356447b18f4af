/*
 * Adds view wiring to CardCircleItem through the AndroidAnnotations notifier. Each constructor
 * registers this view as a listener on its own notifier. onFinishInflate then inflates the
 * card_circle_item layout into this view once and notifies that listener, so onViewChanged can
 * look up the circle and icon views and call refreshIcon.
 */
package tr.com.rallenix.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import tr.com.rallenix.app.R;

public final class CardCircleItem_
        extends CardCircleItem
        implements HasViews, OnViewChangedListener {

    /**
     * Keeps the layout from being inflated a second time if onFinishInflate runs again.
     */
    private boolean inflated = false;
    private final OnViewChangedNotifier annotationHelper = new OnViewChangedNotifier();

    public CardCircleItem_(Context context) {
        super(context);
        init();
    }

    public CardCircleItem_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CardCircleItem_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    @Override
    public final void onFinishInflate() {
        if (!inflated) {
            inflated = true;
            inflate(getContext(), R.layout.card_circle_item, this);
            annotationHelper.notifyViewChanged((HasViews) this);
        }
        // The superclass hook runs only after the inflated children are attached and the fields
        // are bound.
        super.onFinishInflate();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init() {
        // The view's own notifier is swapped in so the registration lands on it, and the previous
        // one is restored so that registrations made elsewhere go to the notifier that was current
        // before.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(annotationHelper);
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public final void onViewChanged(HasViews container) {
        // Both IDs must exist in card_circle_item, or the fields stay null and refreshIcon cannot
        // set the icon.
        circleView = (CircleView) container.internalFindViewById(R.id.dashboardHeadercircleView);
        icon = (ImageView) container.internalFindViewById(R.id.dashboardHeaderMainIcon);
        refreshIcon();
    }
}
