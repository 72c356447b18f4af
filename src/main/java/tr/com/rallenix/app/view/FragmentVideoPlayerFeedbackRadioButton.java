/*
 * Radio-style option made of an icon and a label. The label is read from XML at construction. A
 * subclass binds the child views, calls updateViews and routes clicks to handleClick. select asks
 * the parent fragment to reset its speed options before marking this button on, so
 * setParentFragment must be called before any click. deselect restores the off icon and text
 * color, and isChecked reports the flag.
 */
package tr.com.rallenix.app.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import tr.com.rallenix.app.R;
import tr.com.rallenix.app.fragments.workoutvideoplayer.fragment.FragmentVideoPlayerFeedback;
import tr.com.rallenix.app.utils.FontUtils;

public class FragmentVideoPlayerFeedbackRadioButton extends LinearLayout {
    private String text;
    private boolean selected = false;
    /**
     * Only the attribute-taking constructors set this. select and deselect need it to resolve
     * colors.
     */
    private Context context;
    private FragmentVideoPlayerFeedback parentFragment;

    TextView textView;
    ImageView iconView;
    LinearLayout parentLayout;

    public FragmentVideoPlayerFeedbackRadioButton(Context context) {
        super(context);
    }

    public FragmentVideoPlayerFeedbackRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.FragmentVideoPlayerFeedbackRadioButton);
        // Index 0 of the styleable is the label. The array is recycled at once because only this
        // string is kept.
        this.text = attributes.getString(0);
        attributes.recycle();
    }

    public FragmentVideoPlayerFeedbackRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.FragmentVideoPlayerFeedbackRadioButton);
        this.text = attributes.getString(0);
        attributes.recycle();
    }

    final void updateViews() {
        textView.setText(text);
        FontUtils.applyFont(getContext(), textView);
    }

    public void setParentFragment(FragmentVideoPlayerFeedback parentFragment) {
        this.parentFragment = parentFragment;
    }

    final void handleClick() {
        select();
    }

    public final void select() {
        // The reset runs first. If the reset also deselects this button, the on state set below
        // still wins.
        parentFragment.resetSpeedOptions();
        this.selected = true;
        iconView.setImageResource(R.drawable.fragment_video_player_feedback_radio_button_on);
        textView.setTextColor(ContextCompat.getColor(context, R.color.fragment_video_player_feedback_radio_button_on_text));
    }

    public final void deselect() {
        this.selected = false;
        iconView.setImageResource(R.drawable.fragment_video_player_feedback_radio_button_off);
        textView.setTextColor(ContextCompat.getColor(context, R.color.fragment_video_player_feedback_radio_button_off_text));
    }

    public final boolean isChecked() {
        return selected;
    }
}
