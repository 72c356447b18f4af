/*
 * Concrete header view that inflates its own layout and binds its children. Each constructor
 * registers the instance with a private notifier. When XML inflation finishes, onFinishInflate
 * inflates the header layout into this view once and fires the notifier. The notifier calls
 * onViewChanged, which looks up the three children by id and hands off to updateViews.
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

public final class FragmentReportHeaderView_ extends FragmentReportHeaderView implements HasViews, OnViewChangedListener {
    /**
     * Set before inflating, so a repeat onFinishInflate call cannot add the layout's children a
     * second time.
     */
    private boolean inflated = false;
    private final OnViewChangedNotifier notifier = new OnViewChangedNotifier();

    public FragmentReportHeaderView_(Context context) {
        super(context);
        init();
    }

    public FragmentReportHeaderView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FragmentReportHeaderView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    @Override
    public final void onFinishInflate() {
        if (!inflated) {
            inflated = true;
            inflate(getContext(), R.layout.fragment_report_header, this);
            this.notifier.notifyViewChanged(this);
        }
        // The framework callback runs after the children are bound.
        super.onFinishInflate();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    // Registers this view with its own notifier, then restores the previous one
    private void init() {
        // The static registration attaches to whichever notifier is current. This view's notifier
        // is made current just for that call, and the previous one is put back for whoever owns
        // it.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(notifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public final void onViewChanged(HasViews finder) {
        this.iconImageView = (ImageView) finder.internalFindViewById(R.id.iconImageView);
        this.headerTextView = (TextView) finder.internalFindViewById(R.id.headerTextView);
        this.goalValueTextView = (TextView) finder.internalFindViewById(R.id.goalValueTextView);
        updateViews();
    }
}
