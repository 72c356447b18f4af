/*
 * Binds DefaultListSpinner to the default_list_spinner layout using the AndroidAnnotations
 * view-change API. Each constructor registers the instance with its own notifier. onFinishInflate
 * inflates the layout once and fires onViewChanged. That method assigns the border, arrow and
 * spinner fields, connects the arrow click to openDropdown, and then calls attachAdapter, which
 * needs the spinner to be bound.
 */
package tr.com.rallenix.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import tr.com.rallenix.app.R;

public final class DefaultListSpinner_
    extends DefaultListSpinner
    implements HasViews, OnViewChangedListener
{

    /**
     * Prevents the layout from being inflated twice when onFinishInflate is called again.
     */
    private boolean viewInflated = false;

    private final OnViewChangedNotifier viewHelper = new OnViewChangedNotifier();

    public DefaultListSpinner_(Context context) {
        super(context);
        initAnnotations();
    }

    public DefaultListSpinner_(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAnnotations();
    }

    public DefaultListSpinner_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAnnotations();
    }

    @Override
    public final void onFinishInflate() {
        if (!viewInflated) {
            viewInflated = true;
            inflate(getContext(), R.layout.default_list_spinner, this);
            viewHelper.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    /**
     * Registers this instance on its own viewHelper by swapping it in briefly and restoring the
     * previous notifier, so only this view's notifyViewChanged triggers its onViewChanged.
     */
    private void initAnnotations() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewHelper);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public final void onViewChanged(HasViews finder) {
        // The arrow image is the only child given a click handler here; the spinner keeps its own
        // default click behaviour.
        borderLayout = ((LinearLayout) finder.internalFindViewById(R.id.spinnerBorderLayout));
        arrowImage = ((ImageView) finder.internalFindViewById(R.id.defaulltListSpinnerImageView));
        spinner = ((Spinner) finder.internalFindViewById(R.id.defaulltListSpinnerSpinner));
             if (arrowImage != null) {
                arrowImage.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public final void onClick(View view) {
                        DefaultListSpinner_.this.openDropdown();
                    }
                }
                );
            }
        // Must come after the spinner lookup, because attachAdapter calls setAdapter on it.
        attachAdapter();
    }

}
