/*
 * Subclass of FragmentMenuUserInfoView that inflates its layout, binds the four annotated fields
 * and then runs afterViews. Its constructors register the instance with its own notifier.
 * onFinishInflate inflates once and notifies, and the build methods call onFinishInflate
 * themselves for instances created in code.
 */
package module.drawermenu.view;

import android.content.Context;
import android.util.AttributeSet;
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
     * Set before inflating so that a second onFinishInflate call skips straight to the superclass.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public FragmentMenuUserInfoView_(Context context) {
        super(context);
        init_();
    }

    public FragmentMenuUserInfoView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public FragmentMenuUserInfoView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public static FragmentMenuUserInfoView build(Context context) {
        FragmentMenuUserInfoView_ instance = new FragmentMenuUserInfoView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.fragment_menu_user_info, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Registration goes to whichever notifier is current, so this one is installed only for
        // the call and the previous one is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static FragmentMenuUserInfoView build(Context context, AttributeSet attrs) {
        FragmentMenuUserInfoView_ instance = new FragmentMenuUserInfoView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static FragmentMenuUserInfoView build(Context context, AttributeSet attrs, int defStyle) {
        FragmentMenuUserInfoView_ instance = new FragmentMenuUserInfoView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        statusTextView = ((TextView) hasViews.findViewById(R.id.fragment_menu_user_info_status_tv));
        infoItemView = ((FragmentMenuUserInfoItemView) hasViews.findViewById(R.id.fragment_menu_user_item));
        nameTextView = ((TextView) hasViews.findViewById(R.id.fragmentMenuUserInfoNameTextView));
        menuBg = ((LinearLayout) hasViews.findViewById(R.id.menu_bg));
        // Called last so the font setup finds nameTextView and statusTextView already bound.
        afterViews();
    }
}
