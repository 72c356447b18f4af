/*
 * Concrete SuccessView that inflates the success layout into itself the first time onFinishInflate
 * runs. Through its own OnViewChangedNotifier it then receives onViewChanged, which binds the nine
 * child views by id and calls afterViews. The constructors register the instance on that notifier,
 * and build constructs the view and calls onFinishInflate directly.
 */
package module.profile.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import tr.com.rallenix.app.R;

public final class SuccessView_ extends SuccessView
        implements HasViews, OnViewChangedListener {

    /**
     * Guards inflation so a second onFinishInflate call does not inflate the layout again.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public SuccessView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public SuccessView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.fragment_profile_success_view, this);
            // Calls onViewChanged on the listener registered in init_, which is this instance.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Swaps this instance's notifier in as the shared current one only to register the
        // listener, then puts the previous one back.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.
                replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static SuccessView build(Context context, AttributeSet attrs) {
        SuccessView_ instance_ = new SuccessView_(context, attrs);
        // Views built in code get no framework onFinishInflate call, so the call is made here to
        // inflate and bind them.
        instance_.onFinishInflate();
        return instance_;
    }

    public static SuccessView build(Context context, AttributeSet attrs, int defStyle) {
        SuccessView_ instance_ = new SuccessView_(context, attrs, defStyle);
        instance_.onFinishInflate();
        return instance_;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        dateDayMonthValueTextView = (TextView) hasViews.findViewById(R.id.dateDayMonthValueTextView);
        percentLinearLayout = (LinearLayout) hasViews.findViewById(R.id.percentLinearLayout);
        goalImageView = (ImageView) hasViews.findViewById(R.id.goalImageView);
        percentValueTextView = (TextView) hasViews.findViewById(R.id.percentValueTextView);
        dateLinearLayout = (LinearLayout) hasViews.findViewById(R.id.dateLinearLayout);
        nameTextView = (TextView) hasViews.findViewById(R.id.nameTextView);
        dateYearValueTextView = (TextView) hasViews.findViewById(R.id.dateYearValueTextView);
        percentCharValueTextView = (TextView) hasViews.findViewById(R.id.percentCharValueTextView);
        defaultValueTextView = (TextView) hasViews.findViewById(R.id.defaultValueTextView);
        // Comes last because afterViews and setValue rely on every field above being assigned.
        afterViews();
    }

}
