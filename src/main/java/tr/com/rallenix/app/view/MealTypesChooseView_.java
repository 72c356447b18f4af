/*
 * Binds MealTypesChooseView to R.layout.meal_item_type_view_standard with the AndroidAnnotations
 * notifier pattern. The constructors register this view on a private notifier, onFinishInflate
 * inflates the layout once and fires the notifier, and onViewChanged assigns the seven child
 * fields before calling applyStyle. Because applyStyle runs inside that callback, the meal type
 * read by the parent's constructor must already be valid by then.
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

public final class MealTypesChooseView_
    extends MealTypesChooseView
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Prevents a repeated onFinishInflate from adding the layout's children a second time.
     */
    private boolean alreadyInflated_ = false;

    public MealTypesChooseView_(Context context) {
        super(context);
        init_();
    }

    public MealTypesChooseView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public MealTypesChooseView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    @Override
    public final void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Attaching the layout to this view as root makes its children reachable through
            // findViewById.
            inflate(getContext(), R.layout.meal_item_type_view_standard, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_() {
        // Installs this view's notifier only while registering, then restores the one that was
        // current before.
        final OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener)this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        mealRecommended = ((TextView) hasViews.internalFindViewById(R.id.mealRecommended));
        mealRecommendedApprox = ((TextView) hasViews.internalFindViewById(R.id.mealRecommendedApprox));
        mealRecommendedExp = ((TextView) hasViews.internalFindViewById(R.id.mealRecommendedExp));
        mealItemName = ((TextView) hasViews.internalFindViewById(R.id.mealItemName));
        lineAll = ((LinearLayout) hasViews.internalFindViewById(R.id.lineAll));
        mealTypeItemCardView = ((CardView) hasViews.internalFindViewById(R.id.mealTypeItemCardView));
        recommendedL = ((LinearLayout) hasViews.internalFindViewById(R.id.recommendedL));
        // Styling happens only after all seven fields are bound, because applyStyle dereferences
        // them.
        applyStyle();
    }

}
