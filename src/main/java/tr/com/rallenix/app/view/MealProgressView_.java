/*
 * Subclass of MealProgressView that inflates R.layout.meal_progress_view into itself and binds the
 * inherited progress bar and text fields through the AndroidAnnotations notifier mechanism. Each
 * constructor registers this view as a listener on its own OnViewChangedNotifier. onFinishInflate
 * then inflates the layout once and fires that notifier, and onViewChanged looks up each child by
 * id, assigns it to the inherited field and calls initLabels. The inherited fields therefore stay
 * null until onFinishInflate has run, so parent code running from a constructor cannot use them.
 */
package tr.com.rallenix.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import tr.com.rallenix.app.R;

public final class MealProgressView_
    extends MealProgressView
    implements HasViews, OnViewChangedListener
{

    /**
     * Private notifier that holds only this view's listener, so the callback fired in
     * onFinishInflate reaches this view's onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Guards inflation so that a second onFinishInflate call does not inflate the layout again and
     * add duplicate children.
     */
    private boolean alreadyInflated_ = false;

    public MealProgressView_(Context context) {
        super(context);
        init_();
    }

    public MealProgressView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public MealProgressView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    @Override
    public final void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Inflates with this view as the root, so the layout's children become children of
            // this view and findViewById can reach them.
            inflate(getContext(), R.layout.meal_progress_view, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        // Runs on every call, including repeated ones, so the parent's handling is not skipped
        // when inflation is.
        super.onFinishInflate();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Lets the notifier callback look children up by id; an id with no matching child returns
        // null, which leaves the matching field null.
        return findViewById(id);
    }

    private void init_() {
        // Makes this view's notifier the current one so the static register call adds the listener
        // to it, then restores the previous notifier so any enclosing registration is not
        // disturbed.
        final OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener)this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        // Each lookup is cast to the field's type, so a layout whose id refers to a different
        // widget class throws ClassCastException here.
        proteinProgressBar = ((ProgressBar) hasViews.internalFindViewById(R.id.progressProtein));
        fatProgressBar = ((ProgressBar) hasViews.internalFindViewById(R.id.progressFat));
        carbsText = ((TextView) hasViews.internalFindViewById(R.id.mealCarbsTextGr));
        calorieSummaryText = ((TextView) hasViews.internalFindViewById(R.id.mealGoalCalorie));
        proteinGoalText = ((TextView) hasViews.internalFindViewById(R.id.mealProteinTextTotalGr));
        calorieTotalText = ((TextView) hasViews.internalFindViewById(R.id.mealTotalCalorie));
        carbsProgressBar = ((ProgressBar) hasViews.internalFindViewById(R.id.progressCarbs));
        carbsLabel = ((TextView) hasViews.internalFindViewById(R.id.mealCarbsText));
        fatGoalText = ((TextView) hasViews.internalFindViewById(R.id.mealFatTextTotalGr));
        totalBar = ((ProgressBar) hasViews.internalFindViewById(R.id.progressProteinTotal));
        proteinLabel = ((TextView) hasViews.internalFindViewById(R.id.mealProteinText));
        proteinText = ((TextView) hasViews.internalFindViewById(R.id.mealProteinTextGr));
        carbsGoalText = ((TextView) hasViews.internalFindViewById(R.id.mealCarbsTextTotalGr));
        calorieStatusText = ((TextView) hasViews.internalFindViewById(R.id.mealLoggedCalorie));
        fatText = ((TextView) hasViews.internalFindViewById(R.id.mealFatTextGr));
        fatLabel = ((TextView) hasViews.internalFindViewById(R.id.mealFatText));
        fatBar = ((ProgressBar) hasViews.internalFindViewById(R.id.progressFatTotal));
        fatCarbsBar = ((ProgressBar) hasViews.internalFindViewById(R.id.progressCarbsTotal));
        // initLabels runs last, once every field above has been assigned.
        initLabels();
    }

}
