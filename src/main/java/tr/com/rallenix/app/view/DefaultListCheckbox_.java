/*
 * Binds DefaultListCheckbox to its layout using the AndroidAnnotations view-change API. Each
 * constructor registers the instance with its own notifier. onFinishInflate inflates
 * default_list_checkbox into the view once and fires onViewChanged. onViewChanged looks up the
 * four labels and four containers by id, connects each label's click to the matching select
 * method, and calls applyAttributes last, because that method depends on those fields. The base
 * class never assigns its view fields, so this subclass has to be the one instantiated.
 */
package tr.com.rallenix.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import tr.com.rallenix.app.R;

public final class DefaultListCheckbox_
    extends DefaultListCheckbox
    implements HasViews, OnViewChangedListener
{

    /**
     * Guards against inflating the layout a second time if onFinishInflate runs again.
     */
    private boolean viewInflated = false;

    private final OnViewChangedNotifier viewHelper = new OnViewChangedNotifier();

    public DefaultListCheckbox_(Context context) {
        super(context);
        initAnnotations();
    }

    public DefaultListCheckbox_(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAnnotations();
    }

    public DefaultListCheckbox_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAnnotations();
    }

    @Override
    public final void onFinishInflate() {
        if (!viewInflated) {
            viewInflated = true;
            // Children are added to this view itself, and the view-change notification follows so
            // the fields get bound.
            inflate(getContext(), R.layout.default_list_checkbox, this);
            viewHelper.notifyViewChanged(this);
        }
        // The superclass hook runs only after the children exist.
        super.onFinishInflate();
    }

    /**
     * onViewChanged looks up every view id through this method.
     */
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    /**
     * Makes viewHelper the current notifier only long enough to register this instance, then
     * restores the previous notifier. This way notifyViewChanged on viewHelper reaches this view
     * alone, and registrations made elsewhere are unaffected.
     */
    private void initAnnotations() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewHelper);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public final void onViewChanged(HasViews finder) {
        // A missing id leaves a field null; the null checks below then skip attaching that click
        // handler.
        thirdLabel = ((TextView) finder.internalFindViewById(R.id.checkBoxItem3));
        secondLabel = ((TextView) finder.internalFindViewById(R.id.checkBoxItem2));
        fourthLayout = ((LinearLayout) finder.internalFindViewById(R.id.LayoutItem4));
        firstLayout = ((LinearLayout) finder.internalFindViewById(R.id.LayoutItem1));
        firstLabel = ((TextView) finder.internalFindViewById(R.id.checkBoxItem1));
        secondLayout = ((LinearLayout) finder.internalFindViewById(R.id.LayoutItem2));
        fourthLabel = ((TextView) finder.internalFindViewById(R.id.checkBoxItem4));
        thirdLayout = ((LinearLayout) finder.internalFindViewById(R.id.LayoutItem3));
             // Click mapping: the first label selects index 0, the second 1, the third 2 and the
             // fourth 3.
             if (thirdLabel != null) {
                thirdLabel.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public final void onClick(View view) {
                        DefaultListCheckbox_.this.selectThird();
                    }
                }
                );
            }
            if (secondLabel != null) {
                secondLabel.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public final void onClick(View view) {
                        DefaultListCheckbox_.this.selectSecond();
                    }
                }
                );
            }
            if (firstLabel != null) {
                firstLabel.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public final void onClick(View view) {
                        DefaultListCheckbox_.this.selectFirst();
                    }
                }
                );
            }
            if (fourthLabel != null) {
                fourthLabel.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public final void onClick(View view) {
                        DefaultListCheckbox_.this.selectFourth();
                    }
                }
                );
            }
        // Runs after every field is assigned, because applyAttributes styles and hides these
        // views.
        applyAttributes();
    }

}
