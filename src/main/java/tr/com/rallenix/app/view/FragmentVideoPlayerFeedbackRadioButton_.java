/*
 * Concrete radio button that inflates its own layout and connects clicks. Each constructor
 * registers the view with a private notifier. When XML inflation finishes, onFinishInflate
 * inflates the radio button layout once and fires the notifier. The notifier calls onViewChanged,
 * which finds the label, icon and container by id, attaches the click handler and shows the label
 * through updateViews.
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

public final class FragmentVideoPlayerFeedbackRadioButton_ extends FragmentVideoPlayerFeedbackRadioButton implements HasViews, OnViewChangedListener {
    /**
     * Set before inflating, so a repeated onFinishInflate does not add the layout's children
     * twice.
     */
    private boolean inflated = false;
    private final OnViewChangedNotifier notifier = new OnViewChangedNotifier();

    public FragmentVideoPlayerFeedbackRadioButton_(Context context) {
        super(context);
        init();
    }

    public FragmentVideoPlayerFeedbackRadioButton_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FragmentVideoPlayerFeedbackRadioButton_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    @Override
    public final void onFinishInflate() {
        if (!inflated) {
            inflated = true;
            inflate(getContext(), R.layout.fragment_video_player_feedback_radio_button, this);
            this.notifier.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    // Registers this view with its own notifier, then restores the previous one
    private void init() {
        // Registration goes to whichever notifier is current. This view's notifier is current only
        // for this call, and the previous one is restored for other views under construction.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(notifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public final void onViewChanged(HasViews finder) {
        this.textView = (TextView) finder.internalFindViewById(R.id.fragmentVideoPlayerFeedbackRadioButtonTextView);
        this.iconView = (ImageView) finder.internalFindViewById(R.id.fragmentVideoPlayerFeedbackRadioButtonImageView);
        this.parentLayout = (LinearLayout) finder.internalFindViewById(R.id.fragmentVideoPlayerFeedbackRadioButtonParentLinearLayout);
        // A listener is attached only when the layout has this container. The whole row then acts
        // as the button, and a tap leads through handleClick to select, which also resets the
        // fragment's other speed options.
        if (this.parentLayout != null) {
            this.parentLayout.setOnClickListener(new OnClickListener() {
                @Override
                public final void onClick(View view) {
                    FragmentVideoPlayerFeedbackRadioButton_.this.handleClick();
                }
            });
        }
        updateViews();
    }
}
