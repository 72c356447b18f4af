/*
 * Subclass that supplies FragmentEvaluationSixth's layout and binds its text views by id, then
 * wires the accept button to submitGoal and calls setupViews. The notifier swap in onCreate
 * registers this fragment as the listener, and onViewCreated triggers the binding after each view
 * creation. contentView_ holds the current root, and internalFindViewById returns null while it is
 * cleared.
 */
package tr.com.rallenix.app.fragments.evaluation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import tr.com.rallenix.app.R;

public final class FragmentEvaluationSixth_
        extends FragmentEvaluationSixth
        implements HasViews, OnViewChangedListener {

    /**
     * Root of the current layout; null outside the span from onCreateView to onDestroyView.
     */
    private View contentView_;

    private final OnViewChangedNotifier onViewChangedNotifier_ =
            new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapped in only for the duration of super.onCreate, so the registration goes to this
        // fragment's own notifier, and the previous notifier is restored afterwards.
        OnViewChangedNotifier onViewChangedNotifier_previous =
                OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_previous);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Fragment's default onCreateView returns null and the parent classes shown do not return
        // a view, so the sixth layout is inflated here without attaching it to the container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_evaluation_sixth, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Cleared before super so that later lookups return null instead of reaching views being
        // torn down.
        contentView_ = null;
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged once the view belongs to the fragment.
        onViewChangedNotifier_.notifyViewChanged((HasViews) this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        sleepHourLabel = (TextView) hasViews.internalFindViewById(R.id.sleepHourLabel);
        waterSecondCopy = (TextView) hasViews.internalFindViewById(R.id.waterCopySecond);
        wakeUpHourLabel = (TextView) hasViews.internalFindViewById(R.id.wakeUpHourLabel);
        caloriesValueCopy = (TextView) hasViews.internalFindViewById(R.id.caloriesValueCopy);
        stepsSecondCopy = (TextView) hasViews.internalFindViewById(R.id.stepsCopySecond);
        caloriesThirdCopy = (TextView) hasViews.internalFindViewById(R.id.caloriesCopyThird);
        stepsValueCopy = (TextView) hasViews.internalFindViewById(R.id.stepsValueCopy);
        waterValue = (TextView) hasViews.internalFindViewById(R.id.waterValue);
        waterValueCopy = (TextView) hasViews.internalFindViewById(R.id.waterValueCopy);
        caloriesSecondCopy = (TextView) hasViews.internalFindViewById(R.id.caloriesCopySecond);
        waterThirdCopy = (TextView) hasViews.internalFindViewById(R.id.waterCopyThird);
        wakeUpHourValue = (TextView) hasViews.internalFindViewById(R.id.wakeUpHourTextView);
        stepsFirstCopy = (TextView) hasViews.internalFindViewById(R.id.stepsCopyFirst);
        stepsValue = (TextView) hasViews.internalFindViewById(R.id.stepsValue);
        caloriesValue = (TextView) hasViews.internalFindViewById(R.id.caloriesValue);
        waterFirstCopy = (TextView) hasViews.internalFindViewById(R.id.waterCopyFirst);
        caloriesFirstCopy = (TextView) hasViews.internalFindViewById(R.id.caloriesCopyFirst);
        sleepHourValue = (TextView) hasViews.internalFindViewById(R.id.sleepHourTextView);
        mainHeader = (TextView) hasViews.internalFindViewById(R.id.mainHeaderTextView);
        stepsThirdCopy = (TextView) hasViews.internalFindViewById(R.id.stepsCopyThird);
        // The accept button is only needed to attach its click listener, so it is kept as a local
        // view rather than a field.
        View view = hasViews.internalFindViewById(R.id.acceptButton);
        if (view != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    submitGoal();
                }
            });
        }

        // Runs last, because setupViews styles the fields bound above and starts loadUser, whose
        // callback writes into the value views.
        setupViews();
    }

}
