/*
 * Adds layout inflation and view binding to FragmentReportHeaderView through the
 * AndroidAnnotations runtime. Each constructor registers this instance with its own
 * OnViewChangedNotifier. onFinishInflate then inflates the header layout into this view once and
 * fires that notifier. The notifier calls onViewChanged, which looks up the three child views and
 * runs afterViews. The static build methods construct an instance and call onFinishInflate
 * themselves, which covers creation from code; when the view is inflated from XML, the framework
 * calls onFinishInflate instead.
 */
package module.raport.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import tr.com.rallenix.app.R;

public final class FragmentReportHeaderView_
    extends FragmentReportHeaderView
    implements HasViews, OnViewChangedListener
{

    /**
     * Set on the first onFinishInflate, so repeated calls add the layout's children only once.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public FragmentReportHeaderView_(Context context) {
        super(context);
        init_();
    }

    public FragmentReportHeaderView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public FragmentReportHeaderView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public static FragmentReportHeaderView build(Context context) {
        FragmentReportHeaderView_ instance = new FragmentReportHeaderView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.fragment_report_header, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Installs this view's notifier only while registering and then puts the previous one
        // back, so the listener is attached to this instance's notifier without replacing any
        // notifier that was already in place.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static FragmentReportHeaderView build(Context context, AttributeSet attrs) {
        FragmentReportHeaderView_ instance = new FragmentReportHeaderView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static FragmentReportHeaderView build(Context context, AttributeSet attrs, int defStyle) {
        FragmentReportHeaderView_ instance = new FragmentReportHeaderView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // findViewById returns null for an id the layout lacks, and afterViews would then throw on
        // that field.
        goalValueTextView = ((TextView) hasViews.findViewById(R.id.goalValueTextView));
        headerTextView = ((TextView) hasViews.findViewById(R.id.headerTextView));
        iconImageView = ((ImageView) hasViews.findViewById(R.id.iconImageView));
        afterViews();
    }

}
