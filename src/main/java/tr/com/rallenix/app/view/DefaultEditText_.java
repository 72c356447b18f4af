/*
 * Inflates the default_edit_text layout into a DefaultEditText, binds its two children and runs
 * bindViews. The constructors register this view on its own notifier. onFinishInflate inflates
 * once, guarded by alreadyInflated_, and fires the notifier, which calls onViewChanged.
 */
package tr.com.rallenix.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.TextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import tr.com.rallenix.app.R;

public final class DefaultEditText_ extends DefaultEditText
        implements HasViews, OnViewChangedListener {

    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public DefaultEditText_(Context context) {
        super(context);
        init_();
    }

    public DefaultEditText_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public DefaultEditText_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    @Override
    public final void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.default_edit_text, this);
            // Fired after inflation so that the lookups in onViewChanged can find the children.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Registers this view with its own notifier, then restores the previously current
        // notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        defaultEditTextUnit = (TextView) hasViews.findViewById(R.id.defaultEditTextUnit);
        defaultEditText = (EditText) hasViews.findViewById(R.id.defaultEditText);
        // Called after both fields are set, because bindViews writes to both of them.
        bindViews();
    }
}
