/*
 * Binds FragmentMenuUserInfoItemView to the fragment_menu_user_info_item layout using the
 * AndroidAnnotations view-change API. Each constructor registers the instance with its own
 * notifier, and onFinishInflate inflates the layout once and then fires onViewChanged.
 * onViewChanged only assigns the progress circle, the two level texts and the avatar; it attaches
 * no listeners and does no further setup, so bindUser has to be called after it.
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

public final class FragmentMenuUserInfoItemView_
    extends FragmentMenuUserInfoItemView
    implements HasViews, OnViewChangedListener
{

    /**
     * Makes sure the layout is inflated only once even if onFinishInflate repeats.
     */
    private boolean viewInflated = false;

    private final OnViewChangedNotifier viewHelper = new OnViewChangedNotifier();

    public FragmentMenuUserInfoItemView_(Context context) {
        super(context);
        initAnnotations();
    }

    public FragmentMenuUserInfoItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAnnotations();
    }

    public FragmentMenuUserInfoItemView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAnnotations();
    }

    @Override
    public final void onFinishInflate() {
        if (!viewInflated) {
            viewInflated = true;
            inflate(getContext(), R.layout.fragment_menu_user_info_item, this);
            viewHelper.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    /**
     * Swaps viewHelper in just long enough to register this instance and then restores the
     * previous notifier, so only this view's notifyViewChanged reaches it.
     */
    private void initAnnotations() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewHelper);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * Any id missing from the layout leaves its field null.
     */
    @Override
    public final void onViewChanged(HasViews finder) {
        progressCircle = ((CircleView) finder.internalFindViewById(R.id.profileCircleView));
        levelView = ((TextView) finder.internalFindViewById(R.id.fragment_menu_user_profile_level));
        levelTextView = ((TextView) finder.internalFindViewById(R.id.fragment_menu_user_profile_level_text));
        avatarView = ((CircularImageView) finder.internalFindViewById(R.id.profileProfileImageView));
    }

}
