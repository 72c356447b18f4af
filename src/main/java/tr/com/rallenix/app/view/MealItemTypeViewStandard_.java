/*
 * Builds MealItemTypeViewStandard's content. On the first onFinishInflate it inflates the standard
 * meal layout into itself, and a view-change notifier then calls onViewChanged. That method binds
 * the fields by id, wires the card tap to onRecommendedClick and calls setupView. Each constructor
 * registers this view with its own notifier, so binding waits until inflation is done.
 */
package tr.com.rallenix.app.view;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import tr.com.rallenix.app.R;

public final class MealItemTypeViewStandard_
    extends MealItemTypeViewStandard
    implements HasViews, OnViewChangedListener
{

    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public MealItemTypeViewStandard_(Context context) {
        super(context);
        init_();
    }

    public MealItemTypeViewStandard_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public MealItemTypeViewStandard_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    @Override
    public void onFinishInflate() {
        // The flag keeps the layout's children from being inflated twice if onFinishInflate runs
        // again.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.meal_item_type_view_standard, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    /**
     * Makes this view's notifier the current one, registers on it, then restores the previous one.
     * This ties registration to this instance without disturbing a notifier in use by whatever is
     * being built around it.
     */
    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * Binds fields from the inflated layout. setupView comes last because it uses cardView,
     * rippleLayout and titleText. The click listener is added only when the layout contains the
     * ripple container.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        titleText = ((TextView) hasViews.internalFindViewById(R.id.mealItemName));
        approxText = ((TextView) hasViews.internalFindViewById(R.id.mealRecommendedApprox));
        recommendedLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.recommendedL));
        cardView = ((CardView) hasViews.internalFindViewById(R.id.mealTypeItemCardView));
        expText = ((TextView) hasViews.internalFindViewById(R.id.mealRecommendedExp));
        rippleLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.lineAll));
        recommendedText = ((TextView) hasViews.internalFindViewById(R.id.mealRecommended));
        if (rippleLayout!= null) {
            rippleLayout.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    MealItemTypeViewStandard_.this.onRecommendedClick();
                }
            });
        }
        setupView();
    }

}
