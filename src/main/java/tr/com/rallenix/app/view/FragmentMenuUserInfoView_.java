/*
 * Binds FragmentMenuUserInfoView to the fragment_menu_user_info layout using the
 * AndroidAnnotations view-change API. Each constructor registers the instance with its own
 * notifier, and onFinishInflate inflates the layout once and fires onViewChanged. onViewChanged
 * assigns the name, status, background and embedded item view, then applies the bold fonts, which
 * rely on those fields.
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

public final class FragmentMenuUserInfoView_
    extends FragmentMenuUserInfoView
    implements HasViews, OnViewChangedListener
{

    /**
     * Guards against a second inflation if onFinishInflate is called again.
     */
    private boolean viewInflated = false;

    private final OnViewChangedNotifier viewHelper = new OnViewChangedNotifier();

    public FragmentMenuUserInfoView_(Context context) {
        super(context);
        initAnnotations();
    }

    public FragmentMenuUserInfoView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAnnotations();
    }

    public FragmentMenuUserInfoView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAnnotations();
    }

    @Override
    public final void onFinishInflate() {
        if (!viewInflated) {
            viewInflated = true;
            inflate(getContext(), R.layout.fragment_menu_user_info, this);
            viewHelper.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    /**
     * Registers this instance on its own viewHelper by briefly swapping it in and then restoring
     * the previous notifier.
     */
    private void initAnnotations() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewHelper);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public final void onViewChanged(HasViews finder) {
        nameView = ((TextView) finder.internalFindViewById(R.id.fragmentMenuUserInfoNameTextView));
        backgroundLayout = ((LinearLayout) finder.internalFindViewById(R.id.menu_bg));
        statusView = ((TextView) finder.internalFindViewById(R.id.fragment_menu_user_info_status_tv));
        // The embedded item view is declared in the layout and goes through its own
        // onFinishInflate binding.
        itemView = ((FragmentMenuUserInfoItemView) finder.internalFindViewById(R.id.fragment_menu_user_item));
        // Runs last, because applyFonts uses nameView and statusView.
        applyFonts();
    }

}
