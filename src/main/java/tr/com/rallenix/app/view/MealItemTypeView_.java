/*
 * Binds the meal item card's child views and click handlers once its layout is inflated into this
 * view, then hands control to the parent's setup. Each constructor registers the view as a
 * listener on its own OnViewChangedNotifier. onFinishInflate inflates the meal_item_type_view
 * layout once and fires that notifier, which calls onViewChanged. onViewChanged looks up each
 * child by id, stores it in an inherited field, wires five clickable areas to parent actions, and
 * finally calls setupView. This order means the parent sees every field assigned before its setup
 * runs.
 */
package tr.com.rallenix.app.view;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.txusballesteros.widgets.FitChart;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import tr.com.rallenix.app.R;

/**
 * Adds the AndroidAnnotations view lookup and change callback on top of MealItemTypeView, which
 * supplies the fields and action methods used here.
 */
public final class MealItemTypeView_
  extends MealItemTypeView
  implements HasViews, OnViewChangedListener
{
  /**
   * Keeps the layout from being inflated a second time if onFinishInflate runs again, which would
   * add the children twice.
   */
  private boolean inflated = false;
  /**
   * A notifier for this instance; only this view registers on it, so notifyViewChanged reaches
   * only this view's onViewChanged.
   */
  private final OnViewChangedNotifier callbacks = new OnViewChangedNotifier();
  
  /**
   * Each constructor defers to the matching parent constructor and then registers for the
   * view-changed callback; no child views exist yet at this point.
   */
  public MealItemTypeView_(Context context)
  {
    super(context);
    updateLayoutState();
  }
  
  public MealItemTypeView_(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    updateLayoutState();
  }
  
  public MealItemTypeView_(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
    updateLayoutState();
  }
  
  @Override
  public final void onFinishInflate()
  {
    if (!inflated)
    {
      inflated = true;
      // Inflates the layout with this view as root, so the children become its own and
      // findViewById can reach them.
      inflate(getContext(), R.layout.meal_item_type_view, this);
      // Must follow inflation, because onViewChanged reads the children the line above just
      // created.
      callbacks.notifyViewChanged(this);
    }
    // Runs after binding, so parent code in onFinishInflate already sees assigned fields.
    super.onFinishInflate();
  }

  /**
   * Lets the notifier fetch children from this view; an id absent from the layout yields null.
   */
  @Override
  public <T extends View> T internalFindViewById(int id)
  {
    return findViewById(id);
  }
  
  /**
   * registerOnViewChangedListener acts on whichever notifier is current. The swap directs it to
   * this view's own notifier without disturbing any outer registration.
   */
  private void updateLayoutState()
  {
    // Registers this view on its own notifier, then restores the previous one
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(callbacks);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }
  
  @Override
  public final void onViewChanged(HasViews hasViews)
  {
    // Each lookup is cast to the field's type; an id missing from the layout leaves the field null
    // rather than failing.
    carbsLabel = ((TextView)hasViews.internalFindViewById(R.id.mealTotalProtein));
    headerText = ((TextView)hasViews.internalFindViewById(R.id.mealRecommended));
    arrowImage = ((ImageView)hasViews.internalFindViewById(R.id.mealItemArrow));
    fatText = ((TextView)hasViews.internalFindViewById(R.id.mealTotalProteinExp));
    caloriesLabel = ((TextView)hasViews.internalFindViewById(R.id.mealTotalFat));
    proteinSummaryText = ((TextView)hasViews.internalFindViewById(R.id.detailProteinGramM));
    carbsText = ((TextView)hasViews.internalFindViewById(R.id.mealTotalCarbsExp));
    progressBar = ((ProgressBar)hasViews.internalFindViewById(R.id.refreshButtonAnim));
    foodList = ((RecyclerView)hasViews.internalFindViewById(R.id.mealItemRecyclerView));
    menuAnchor = ((LinearLayout)hasViews.internalFindViewById(R.id.mealOthers));
    fatSummaryText = ((TextView)hasViews.internalFindViewById(R.id.detailFatGramM));
    caloriesText = ((TextView)hasViews.internalFindViewById(R.id.mealRecommendedExp));
    remainingLabel = ((TextView)hasViews.internalFindViewById(R.id.detailFatM));
    goalLabel = ((TextView)hasViews.internalFindViewById(R.id.detailProteinM));
    loggedLayout = ((LinearLayout)hasViews.internalFindViewById(R.id.shareLayout));
    carbsSummaryText = ((TextView)hasViews.internalFindViewById(R.id.detailCarbsGramM));
    mealCaloriesLabel = ((TextView)hasViews.internalFindViewById(R.id.mealLogAll));
    proteinLabel = ((TextView)hasViews.internalFindViewById(R.id.mealTotalCarbs));
    loadingStatusLayout = ((LinearLayout)hasViews.internalFindViewById(R.id.loggedL));
    subtitleText = ((TextView)hasViews.internalFindViewById(R.id.shareText));
    emptyLayout = ((LinearLayout)hasViews.internalFindViewById(R.id.logLayout));
    consumedLabel = ((TextView)hasViews.internalFindViewById(R.id.detailCalorieUnitM));
    consumedText = ((TextView)hasViews.internalFindViewById(R.id.detailCalorieM));
    rippleLayout = ((LinearLayout)hasViews.internalFindViewById(R.id.mealItemHeader));
    remainingText = ((TextView)hasViews.internalFindViewById(R.id.detailCarbsM));
    fatLabel = ((TextView)hasViews.internalFindViewById(R.id.calorieExpM));
    summaryLayout = ((LinearLayout)hasViews.internalFindViewById(R.id.nonLoggedL));
    macroChart = ((FitChart)hasViews.internalFindViewById(R.id.detailDonutChartM));
    actionLayout = ((LinearLayout)hasViews.internalFindViewById(R.id.mealRefresh));
    titleText = ((TextView)hasViews.internalFindViewById(R.id.mealItemName));
    calorieStatusText = ((TextView)hasViews.internalFindViewById(R.id.soFarCalorieM));
    cardView = ((CardView)hasViews.internalFindViewById(R.id.mealTypeItemCardView));
    proteinText = ((TextView)hasViews.internalFindViewById(R.id.mealTotalFatExp));
    // Each click listener is attached only when its view was found, so a layout lacking one of
    // these ids still binds; every handler calls back into the parent.
    if (actionLayout != null) {
      actionLayout.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public final void onClick(View view)
        {
          showLoading();
        }
      });
    }
    if (mealCaloriesLabel != null) {
      mealCaloriesLabel.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public final void onClick(View view)
        {
          onRefresh();
        }
      });
    }
    if (menuAnchor != null) {
      menuAnchor.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public final void onClick(View view)
        {
          showPopupMenu();
        }
      });
    }
    if (rippleLayout != null) {
      rippleLayout.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public final void onClick(View view)
        {
          onRemoveFood();
        }
      });
    }
    if (loggedLayout != null) {
      loggedLayout.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public final void onClick(View view)
        {
          onAddFood();
        }
      });
    }
    // Runs last so setupView can rely on every field and click listener set above.
    setupView();
  }
}
