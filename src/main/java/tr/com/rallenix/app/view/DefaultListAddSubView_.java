/*
 * Inflates the default_list_add_sub_layout layout into a DefaultListAddSubView and binds the
 * answer text and the two DefaultAddSubButton children. It attaches click listeners that call the
 * decrement and increment handlers, then draws the first value. The constructors register this
 * view on its own notifier. onFinishInflate inflates once, guarded by alreadyInflated_, and fires
 * the notifier, which calls onViewChanged.
 */
package tr.com.rallenix.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import tr.com.rallenix.app.R;

public final class DefaultListAddSubView_ extends DefaultListAddSubView
        implements HasViews, OnViewChangedListener {

    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public DefaultListAddSubView_(Context context) {
        super(context);
        init_();
    }

    public DefaultListAddSubView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public DefaultListAddSubView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    @Override
    public final void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.default_list_add_sub_layout, this);
            // Fired after inflation so that the child lookups succeed.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_() {
        // Registers with this view's notifier, then restores the previous one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        defaultListAddSubLayoutAnswer = (TextView) hasViews.internalFindViewById(R.id.defaultListAddSubLayoutAnswer);
        subButton = (DefaultAddSubButton) hasViews.internalFindViewById(R.id.defaultListAddSubLayoutSubButton);
        addButton = (DefaultAddSubButton) hasViews.internalFindViewById(R.id.defaultListAddSubLayoutAddButton);
        // A layout without a given button simply gets no listener for it, so the counter moves
        // only in the other direction.
        if (subButton != null) {
            subButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    defaultListAddSubLayoutSubButton();
                }
            });
        }
        if (addButton != null) {
            addButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    defaultListAddSubLayoutAddButton();
                }
            });
        }
        // Runs last because it writes to the answer view bound above.
        initDisplay();
    }
}
