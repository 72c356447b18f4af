/*
 * A radio-style option row showing an icon and a label, where the label is read from an XML
 * attribute. Clicking the row makes the owning feedback fragment reset its radio buttons and then
 * marks this one checked, switching to the "on" icon and text color. setParentFragment must be
 * called before any click or setChecked call, because setChecked uses that fragment. Views are
 * bound and afterViews is run by the subclass FragmentVideoPlayerFeedbackRadioButton_.
 */
package module.videoplayer.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import module.videoplayer.fragment.FragmentVideoPlayerFeedback;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

import tr.com.rallenix.app.R;

import utils.Fonts;

@EViewGroup(R.layout.fragment_video_player_feedback_radio_button)
public class FragmentVideoPlayerFeedbackRadioButton extends LinearLayout
{
    @ViewById(R.id.fragmentVideoPlayerFeedbackRadioButtonParentLinearLayout)
    LinearLayout parentLinearLayout;

    @ViewById(R.id.fragmentVideoPlayerFeedbackRadioButtonImageView)
    ImageView imageView;

    @ViewById(R.id.fragmentVideoPlayerFeedbackRadioButtonTextView)
    TextView textView;

    /**
     * Set true only by setChecked and false only by resetButton; each of them also updates the
     * icon and the text color.
     */
    private boolean isChecked = false;
    /**
     * Stays null when the view is built with the Context-only constructor, because no attributes
     * are read in that case.
     */
    private String label;
    private FragmentVideoPlayerFeedback fragment;

    public FragmentVideoPlayerFeedbackRadioButton(Context context)
    {
        super(context);
    }

    public FragmentVideoPlayerFeedbackRadioButton(Context context, AttributeSet attributeSet)
    {
        super(context, attributeSet);

        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.FragmentVideoPlayerFeedbackRadioButton);

        // the label is the first attribute of the styleable
        this.label = typedArray.getString(0);
        // The typed array is recycled once the label is read and must not be used after this.
        typedArray.recycle();
    }

    public FragmentVideoPlayerFeedbackRadioButton(Context context, AttributeSet attributeSet, int defStyle)
    {
        super(context, attributeSet, defStyle);

        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.FragmentVideoPlayerFeedbackRadioButton);

        this.label = typedArray.getString(0);
        typedArray.recycle();
    }

    @AfterViews
    void afterViews()
    {
        this.textView.setText(this.label);
        Fonts.setBookFont(getContext(), this.textView);
    }

    public void setParentFragment(FragmentVideoPlayerFeedback fragment)
    {
        this.fragment = fragment;
    }

    @Click(R.id.fragmentVideoPlayerFeedbackRadioButtonParentLinearLayout)
    void onRadioButtonClick()
    {
        this.setChecked();
    }

    public void setChecked()
    {
        this.fragment.resetRadioButtons();
        this.isChecked = true;
        this.imageView.setImageResource(R.drawable.fragment_video_player_feedback_radio_button_on);
        this.textView.setTextColor(getResources().getColor(R.color.fragment_video_player_feedback_radio_button_on_text));
    }

    public void resetButton()
    {
        this.isChecked = false;
        this.imageView.setImageResource(R.drawable.fragment_video_player_feedback_radio_button_off);
        this.textView.setTextColor(getResources().getColor(R.color.fragment_video_player_feedback_radio_button_off_text));
    }

    public boolean isChecked()
    {
        return this.isChecked;
    }

}
