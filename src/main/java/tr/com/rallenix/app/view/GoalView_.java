/*
 * Concrete goal tile that inflates the profile goal layout into itself and binds its children. It
 * has only the attribute-taking constructors, and each registers the view with a private notifier.
 * onFinishInflate inflates the layout once and notifies. onViewChanged then finds the image,
 * value, unit and name views by id before calling updateViews.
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

public final class GoalView_ extends GoalView implements HasViews, OnViewChangedListener {
    /**
     * Keeps the layout from being inflated into this view more than once.
     */
    private boolean inflated = false;
    private final OnViewChangedNotifier notifier = new OnViewChangedNotifier();

    public GoalView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GoalView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    @Override
    public final void onFinishInflate() {
        if (!inflated) {
            inflated = true;
            inflate(getContext(), R.layout.fragment_profile_goal_view, this);
            this.notifier.notifyViewChanged(this);
        }
        // Runs after binding, so the superclass callback sees the inflated children.
        super.onFinishInflate();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    // Registers this view with its own notifier, then restores the previous one
    private void init() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(notifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public final void onViewChanged(HasViews finder) {
        // All four views must be in the layout, because updateViews uses each one without a null
        // check.
        this.imageView = (ImageView) finder.internalFindViewById(R.id.goalImageView);
        this.valueView = (TextView) finder.internalFindViewById(R.id.valueTextView);
        this.valueUnitView = (TextView) finder.internalFindViewById(R.id.valueUnitTextView);
        this.nameView = (TextView) finder.internalFindViewById(R.id.nameTextView);
        updateViews();
    }
}
