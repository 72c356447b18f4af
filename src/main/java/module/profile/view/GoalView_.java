/*
 * Concrete GoalView that inflates the goal layout into itself the first time onFinishInflate runs.
 * Its own OnViewChangedNotifier then calls onViewChanged, which binds the child views by id and
 * invokes afterViews. The constructors register the instance on that notifier, and the build
 * factories construct the view and then call onFinishInflate themselves.
 */
package module.profile.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import tr.com.rallenix.app.R;

public final class GoalView_ extends GoalView
        implements HasViews, OnViewChangedListener {

    /**
     * Makes inflation and binding happen at most once, even if onFinishInflate is called again.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public GoalView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public GoalView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.fragment_profile_goal_view, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Makes this instance's notifier the shared current one just long enough to register the
        // listener. It then restores the previous one for any other view being set up.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.
                replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static GoalView build(Context context, AttributeSet attrs) {
        GoalView_ instance_ = new GoalView_(context, attrs);
        // A view made in code is not inflated from XML, so onFinishInflate is called here to
        // inflate and bind it.
        instance_.onFinishInflate();
        return instance_;
    }

    public static GoalView build(Context context, AttributeSet attrs, int defStyle) {
        GoalView_ instance_ = new GoalView_(context, attrs, defStyle);
        instance_.onFinishInflate();
        return instance_;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        nameTextView = (TextView) hasViews.findViewById(R.id.nameTextView);
        valueUnitTextView = (TextView) hasViews.findViewById(R.id.valueUnitTextView);
        valueTextView = (TextView) hasViews.findViewById(R.id.valueTextView);
        goalImageView = (ImageView) hasViews.findViewById(R.id.goalImageView);
        // afterViews reads all four fields, so it must come after they are assigned.
        afterViews();
    }

}
