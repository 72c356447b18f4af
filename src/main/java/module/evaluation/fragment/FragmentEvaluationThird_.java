package module.evaluation.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import tr.com.rallenix.app.R;

import view.DefaultButton;

/**
 * Subclass that binds the annotated views and click handler. Instances are created through
 * builder().
 */
public final class FragmentEvaluationThird_
    extends FragmentEvaluationThird
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This instance's notifier is current only while init_ and super.onCreate run, and then
        // the previous one is restored. This way registration goes to this fragment and not to one
        // being created around it.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // If the superclass returns no view, the annotated layout is inflated. attachToRoot is
        // false because the fragment manager adds the view to the container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_evaluation_third, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Cleared so that findViewById returns null once the view is gone.
        contentView_ = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This triggers onViewChanged, which binds the fields and runs afterViews. It happens each
        // time the view is created again, such as on return from the back stack.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public View findViewById(int id) {
        return ((this.contentView_ == null)?null:this.contentView_.findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        obeseText = ((TextView) hasViews.findViewById(R.id.obeseText));
        acceptButton = ((DefaultButton) hasViews.findViewById(R.id.acceptButton));
        selectorMarginLeft = ((FrameLayout) hasViews.findViewById(R.id.selectorLeftMarginFrameLayout));
        bmiUnit = ((TextView) hasViews.findViewById(R.id.bmiUnit));
        evaluationIndicatorImageView = ((ImageView) hasViews.findViewById(R.id.evaluationIndicatorImageView));
        bmiCopy = ((TextView) hasViews.findViewById(R.id.bmiCopy));
        normalText = ((TextView) hasViews.findViewById(R.id.normalText));
        currentHeight = ((TextView) hasViews.findViewById(R.id.currentHeight));
        idealWeightCopyTextView = ((TextView) hasViews.findViewById(R.id.idealWeightCopy));
        currentWeightUnit = ((TextView) hasViews.findViewById(R.id.currentWeightUnit));
        bmiTextView = ((TextView) hasViews.findViewById(R.id.bmiValue));
        currentWeightCopy = ((TextView) hasViews.findViewById(R.id.currentWeightCopy));
        mainTextView = ((TextView) hasViews.findViewById(R.id.mainHeaderTextView));
        currentHeightUnit = ((TextView) hasViews.findViewById(R.id.currentHeightUnit));
        headerLayout = ((LinearLayout) hasViews.findViewById(R.id.headerLayout));
        currentWeight = ((TextView) hasViews.findViewById(R.id.currentWeight));
        underweightText = ((TextView) hasViews.findViewById(R.id.underweightText));
        overweightText = ((TextView) hasViews.findViewById(R.id.overweightText));
        weigthStatusTextTextView = ((TextView) hasViews.findViewById(R.id.weigthStatusTextTextView));
        idealWeightUnitTextView = ((TextView) hasViews.findViewById(R.id.idealWeightUnit));
        idealWeightTextView = ((TextView) hasViews.findViewById(R.id.idealWeight));
        currentHeightCopy = ((TextView) hasViews.findViewById(R.id.currentHeightCopy));
        selectorMarginRight = ((FrameLayout) hasViews.findViewById(R.id.selectorRightMarginFrameLayout));
        // The listener is attached only when the layout contains the button.
        if (acceptButton != null) {
            acceptButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onAcceptButtonClick();
                }

            });
        }
        // afterViews runs only after every field above has been bound.
        afterViews();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, FragmentEvaluationThird>
    {


        @Override
        public FragmentEvaluationThird build() {
            // The builder's arguments become the fragment's arguments. Without a User under USER,
            // onCreate sets user to null.
            FragmentEvaluationThird_ fragment_ = new FragmentEvaluationThird_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
