/*
 * Inflates R.layout.fragment_profile_success_view into SuccessView, binds its nine child fields
 * through an AndroidAnnotations notifier and then calls refresh. Only the two constructors that
 * take an AttributeSet exist, so this view can only be created with attributes. Each constructor
 * registers the view on its private notifier, and onFinishInflate performs the single
 * inflate-and-bind pass.
 */
package tr.com.rallenix.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import tr.com.rallenix.app.R;

public final class SuccessView_
    extends SuccessView
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Keeps onFinishInflate from inflating the layout a second time.
     */
    private boolean alreadyInflated_ = false;

    public SuccessView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public SuccessView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    @Override
    public final void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // The children attach under this view, so findViewById can resolve them.
            inflate(getContext(), R.layout.fragment_profile_success_view, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_() {
        // Registers the listener on this view's notifier, then restores the notifier that was
        // current before.
        final OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener)this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        defaultText = (TextView) hasViews.internalFindViewById(R.id.defaultValueTextView);
        dateDayMonthText = ((TextView) hasViews.internalFindViewById(R.id.dateDayMonthValueTextView));
        percentLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.percentLinearLayout));
        dateLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.dateLinearLayout));
        percentCharText = ((TextView) hasViews.internalFindViewById(R.id.percentCharValueTextView));
        percentValueText = ((TextView) hasViews.internalFindViewById(R.id.percentValueTextView));
        goalImage = ((ImageView) hasViews.internalFindViewById(R.id.goalImageView));
        dateYearText = ((TextView) hasViews.internalFindViewById(R.id.dateYearValueTextView));
        nameText = ((TextView) hasViews.internalFindViewById(R.id.nameTextView));
        // refresh runs after all lookups because it writes nameText and goalImage and sets the
        // font on six text fields.
        refresh();
    }

}
