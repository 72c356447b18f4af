/*
 * Inflates the layout, binds every view field by id once the view exists, routes three clicks
 * through one listener, and only then calls loadUserData. Registration with a notifier in onCreate
 * is what makes onViewCreated call back into onViewChanged. rootView is kept for id lookups and
 * cleared when the view goes away.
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
import tr.com.rallenix.app.view.DefaultListAddSubView;
import tr.com.rallenix.app.view.DefaultListSpinner;

public final class FragmentEvaluationFourth_
        extends FragmentEvaluationFourth
        implements HasViews, OnViewChangedListener {
    private View rootView;
    private final OnViewChangedNotifier annotationHelper = new OnViewChangedNotifier();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Swaps in this fragment's notifier during super.onCreate so that the registration below
        // lands in it. The previous notifier is restored afterwards.
        final OnViewChangedNotifier tmp_annotationHelper = OnViewChangedNotifier.replaceNotifier(annotationHelper);
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(tmp_annotationHelper);
    }

    /**
     * Like {@link android.app.Activity#findViewById(int)}, but finds views by id in the fragment's layout.
     *
     * @param id The view's id.
     * @return The view if found or null otherwise.
     */
    @Override
    public final <T extends View> T internalFindViewById(int id) {
        return (rootView == null ? null : rootView.findViewById(id));
    }

    /**
     * The fragment first inflates its layout in {@link #onCreateView(LayoutInflater, ViewGroup, Bundle)}
     */
    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        // Uses a view from the parent class when it supplies one; otherwise the screen's own
        // layout is inflated without attaching.
        rootView = super.onCreateView(layoutInflater, container, savedInstanceState);
        if (rootView == null) {
            rootView = layoutInflater.inflate(R.layout.fragment_evaluation_fourth, container, false);
        }
        return rootView;
    }

    @Override
    public final void onDestroyView() {
        // Cleared so that later id lookups return null instead of views from a destroyed layout.
        rootView = null;
        super.onDestroyView();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged, with this fragment acting as the finder.
        annotationHelper.notifyViewChanged((HasViews) this);
    }

    @Override
    public final void onViewChanged(HasViews finder) {
        // All fields are assigned before loadUserData runs at the end, which applies fonts to them
        // and starts the fetch whose callback uses the spinners.
        targetSpinner = (DefaultListSpinner) finder.internalFindViewById(R.id.targetSpinner);
        dailyStepGoalSpinner = (DefaultListSpinner) finder.internalFindViewById(R.id.dailyStepGoalSpinner);
        dailyWaterGoalLabelTextView = (TextView) finder.internalFindViewById(R.id.dailyWaterGoalLabelTextView);
        waterGoalAddSubView = (DefaultListAddSubView) finder.internalFindViewById(R.id.targetWaterGoalAddSubView);
        dailyWaterGoalSubLabelTextView = (TextView) finder.internalFindViewById(R.id.dailyWaterGoalSubLabelTextView);
        targetWeightLabelTextView = (TextView) finder.internalFindViewById(R.id.targetWeightLabelTextView);
        targetWeightTimeTextView = (TextView) finder.internalFindViewById(R.id.targetWeightTimeTextView);
        headerTextView = (TextView) finder.internalFindViewById(R.id.mainHeaderTextView);
        dailyStepGoalLabelTextView = (TextView) finder.internalFindViewById(R.id.dailyStepGoalLabelTextView);
        targetTimeLabelTextView = (TextView) finder.internalFindViewById(R.id.targetTimeLabelTextView);
        targetStepGoalSubLabelTextView = (TextView) finder.internalFindViewById(R.id.targetStepGoalSubLabelTextView);
        targetWeightValueTextView = (TextView) finder.internalFindViewById(R.id.choosetargetWeightTextView);
        targetLabelTextView = (TextView) finder.internalFindViewById(R.id.targetLabelTextView);
        targetWeightSubLabelTextView = (TextView) finder.internalFindViewById(R.id.targetWeightSubLabelTextView);
        targetTimeSubLabelTextView = (TextView) finder.internalFindViewById(R.id.targetTimeSubLabelTextView);
        {
            // A listener is set only where the id is found in the layout; a missing view gets no
            // click handling.
            View view = finder.internalFindViewById(R.id.targetWeightTimeTextView);
            if (view != null) {
                view.setOnClickListener(new DelegatingIdOnClickListener_(this));
            }
        }
        {
            View view = finder.internalFindViewById(R.id.choosetargetWeightTextView);
            if (view != null) {
                view.setOnClickListener(new DelegatingIdOnClickListener_(this));
            }
        }
        {
            View view = finder.internalFindViewById(R.id.acceptButton);
            if (view != null) {
                view.setOnClickListener(new DelegatingIdOnClickListener_(this));
            }
        }
        // Called last, so every field and click listener is ready before the profile request
        // starts.
        loadUserData();
    }

    /**
     * A single listener is shared by the date label, the weight label and the accept button. It
     * picks the action by view id and ignores any other id.
     */
    private class DelegatingIdOnClickListener_
            implements View.OnClickListener {
        private final FragmentEvaluationFourth_ target;

        private DelegatingIdOnClickListener_(FragmentEvaluationFourth_ target) {
            this.target = target;
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.targetWeightTimeTextView:
                    target.targetWeightTimeTextView();
                    break;
                case R.id.choosetargetWeightTextView:
                    target.showWeightPicker();
                    break;
                case R.id.acceptButton:
                    target.submit();
                    break;
                default:
                    break;
            }
        }
    }
}
