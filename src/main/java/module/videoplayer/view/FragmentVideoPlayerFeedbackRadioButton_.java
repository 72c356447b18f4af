/*
 * A subclass of FragmentVideoPlayerFeedbackRadioButton that inflates its layout into itself and
 * binds its views. Each constructor runs the base constructor and then registers the view on its
 * own notifier. onFinishInflate inflates the layout once and fires that notifier. This runs
 * onViewChanged, which assigns the three view fields, attaches the row click listener and calls
 * afterViews. The static build methods make an instance in code and call onFinishInflate
 * themselves, since no XML inflation triggers it in that case.
 */
package module.videoplayer.view;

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

public final class FragmentVideoPlayerFeedbackRadioButton_
    extends FragmentVideoPlayerFeedbackRadioButton
    implements HasViews, OnViewChangedListener
{

    /**
     * Guards against a second inflation when onFinishInflate is called more than once, for example
     * by build and again by the framework.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * The base constructor runs first, so for the attribute-taking constructors the label is
     * already read before registration.
     */
    public FragmentVideoPlayerFeedbackRadioButton_(Context context) {
        super(context);
        init_();
    }

    public FragmentVideoPlayerFeedbackRadioButton_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public FragmentVideoPlayerFeedbackRadioButton_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    /**
     * A view created in code never gets onFinishInflate from a layout inflater, so build calls it
     * to inflate the layout and bind the views.
     */
    public static FragmentVideoPlayerFeedbackRadioButton build(Context context) {
        FragmentVideoPlayerFeedbackRadioButton_ instance = new FragmentVideoPlayerFeedbackRadioButton_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Passing this as the root adds the layout's children directly under this
            // LinearLayout.
            inflate(getContext(), R.layout.fragment_video_player_feedback_radio_button, this);
            // Binding happens before super.onFinishInflate, so fields and the click listener are
            // set by the time the base class finishes.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // replaceNotifier makes this view's notifier current just long enough for the
        // registration, then the previous notifier is restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static FragmentVideoPlayerFeedbackRadioButton build(Context context, AttributeSet attrs) {
        FragmentVideoPlayerFeedbackRadioButton_ instance = new FragmentVideoPlayerFeedbackRadioButton_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static FragmentVideoPlayerFeedbackRadioButton build(Context context, AttributeSet attrs, int defStyle) {
        FragmentVideoPlayerFeedbackRadioButton_ instance = new FragmentVideoPlayerFeedbackRadioButton_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A missing id leaves that field null; for parentLinearLayout this also means no click
        // listener is attached below.
        parentLinearLayout = ((LinearLayout) hasViews.findViewById(R.id.fragmentVideoPlayerFeedbackRadioButtonParentLinearLayout));
        imageView = ((ImageView) hasViews.findViewById(R.id.fragmentVideoPlayerFeedbackRadioButtonImageView));
        textView = ((TextView) hasViews.findViewById(R.id.fragmentVideoPlayerFeedbackRadioButtonTextView));
        if (parentLinearLayout!= null) {
            parentLinearLayout.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    FragmentVideoPlayerFeedbackRadioButton_ .this.onRadioButtonClick();
                }

            }
            );
        }
        // Called after the fields are assigned, so afterViews can set the label on a non-null
        // textView.
        afterViews();
    }

}
