/*
 * Completes the results fragment by inflating its layout, binding every view by id and wiring the
 * accept button, using the AndroidAnnotations notifier. During onCreate it registers itself on its
 * own notifier. When onViewCreated fires, the notifier calls onViewChanged, which looks up each
 * view, sets the click listener and finally runs afterViews. The calls run in the order onCreate,
 * onCreateView, onViewCreated, onViewChanged, afterViews. contentView_ holds the inflated root
 * from onCreateView until onDestroyView.
 */
package tr.com.rallenix.app.fragments.evaluation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import tr.com.rallenix.app.R;
import tr.com.rallenix.app.view.DefaultButton;

/**
 * Subclass that inflates fragment_evaluation_third, binds the views by id and wires the accept
 * button. Instantiate this class, not the base class.
 */
public final class FragmentEvaluationThird_
    extends FragmentEvaluationThird
    implements HasViews, OnViewChangedListener
{

    /**
     * Each instance has its own notifier, so view-change callbacks reach only this fragment.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static current notifier is swapped in so that the registration in init_ lands on
        // this instance's notifier; the previous one is restored afterwards so other components
        // are unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view from the parent class is kept; the layout is inflated only when it returns null,
        // and not attached, since the fragment host attaches it.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_evaluation_third, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Cleared so that internalFindViewById returns null once the view is gone.
        contentView_ = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged only after the superclass has handled the new view.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null when no view exists, so lookups after onDestroyView give null and do not
        // throw.
        return ((this.contentView_ == null)?null:this.contentView_.findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each field is null if its id is absent from the inflated layout.
        obeseText = ((TextView) hasViews.internalFindViewById(R.id.obeseText));
        acceptButton = ((DefaultButton) hasViews.internalFindViewById(R.id.acceptButton));
        selectorMarginLeft = ((FrameLayout) hasViews.internalFindViewById(R.id.selectorLeftMarginFrameLayout));
        bmiUnit = ((TextView) hasViews.internalFindViewById(R.id.bmiUnit));
        evaluationIndicatorImageView = ((ImageView) hasViews.internalFindViewById(R.id.evaluationIndicatorImageView));
        bmiCopy = ((TextView) hasViews.internalFindViewById(R.id.bmiCopy));
        normalText = ((TextView) hasViews.internalFindViewById(R.id.normalText));
        currentHeight = ((TextView) hasViews.internalFindViewById(R.id.currentHeight));
        idealWeightCopyTextView = ((TextView) hasViews.internalFindViewById(R.id.idealWeightCopy));
        currentWeightUnit = ((TextView) hasViews.internalFindViewById(R.id.currentWeightUnit));
        bmiTextView = ((TextView) hasViews.internalFindViewById(R.id.bmiValue));
        currentWeightCopy = ((TextView) hasViews.internalFindViewById(R.id.currentWeightCopy));
        mainTextView = ((TextView) hasViews.internalFindViewById(R.id.mainHeaderTextView));
        currentHeightUnit = ((TextView) hasViews.internalFindViewById(R.id.currentHeightUnit));
        headerLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.headerLayout));
        currentWeight = ((TextView) hasViews.internalFindViewById(R.id.currentWeight));
        underweightText = ((TextView) hasViews.internalFindViewById(R.id.underweightText));
        overweightText = ((TextView) hasViews.internalFindViewById(R.id.overweightText));
        weigthStatusTextTextView = ((TextView) hasViews.internalFindViewById(R.id.weigthStatusTextTextView));
        idealWeightUnitTextView = ((TextView) hasViews.internalFindViewById(R.id.idealWeightUnit));
        idealWeightTextView = ((TextView) hasViews.internalFindViewById(R.id.idealWeight));
        currentHeightCopy = ((TextView) hasViews.internalFindViewById(R.id.currentHeightCopy));
        selectorMarginRight = ((FrameLayout) hasViews.internalFindViewById(R.id.selectorRightMarginFrameLayout));
        // The listener is attached only when the button was found; a click routes to the base
        // class's accept handler.
        if (acceptButton != null) {
            acceptButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onAcceptButtonClick();
                }

            });
        }
        // Runs last, because afterViews reads the fields bound above.
        afterViews();
    }

}
