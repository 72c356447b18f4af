/*
 * Subclass of FragmentMenuUserInfoItemView that inflates its layout and binds the annotated view
 * fields. Each constructor registers the instance as a listener on its own OnViewChangedNotifier.
 * onFinishInflate then inflates the layout once and fires that notifier, which calls onViewChanged
 * to look the views up. The static build methods construct an instance and call onFinishInflate
 * themselves for views created in code rather than from XML.
 */
package module.drawermenu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import tr.com.rallenix.app.R;

import view.CircleView;
import view.CircularImageView;

public final class FragmentMenuUserInfoItemView_
    extends FragmentMenuUserInfoItemView
    implements HasViews, OnViewChangedListener
{

    /**
     * Makes onFinishInflate inflate and notify at most once per instance, no matter how often or
     * by whom it is called.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public FragmentMenuUserInfoItemView_(Context context) {
        super(context);
        init_();
    }

    public FragmentMenuUserInfoItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public FragmentMenuUserInfoItemView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public static FragmentMenuUserInfoItemView build(Context context) {
        FragmentMenuUserInfoItemView_ instance = new FragmentMenuUserInfoItemView_(context);
        // A view made in code gets no onFinishInflate call from a layout inflater, so it is called
        // here to inflate the layout and bind the fields.
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.fragment_menu_user_info_item, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Swaps this instance's notifier in as the current one just long enough to register
        // itself, then restores the previous notifier so other views being built keep theirs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static FragmentMenuUserInfoItemView build(Context context, AttributeSet attrs) {
        FragmentMenuUserInfoItemView_ instance = new FragmentMenuUserInfoItemView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static FragmentMenuUserInfoItemView build(Context context, AttributeSet attrs, int defStyle) {
        FragmentMenuUserInfoItemView_ instance = new FragmentMenuUserInfoItemView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // findViewById returns null for an id missing from the inflated layout, and setUserImage
        // uses these fields without checking.
        profileImage = ((CircularImageView) hasViews.findViewById(R.id.profileProfileImageView));
        level = ((TextView) hasViews.findViewById(R.id.fragment_menu_user_profile_level));
        circleImageView = ((CircleView) hasViews.findViewById(R.id.profileCircleView));
        levelText=((TextView) hasViews.findViewById(R.id.fragment_menu_user_profile_level_text));
    }
}
