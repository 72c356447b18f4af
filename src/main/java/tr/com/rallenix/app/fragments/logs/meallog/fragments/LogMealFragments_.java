/*
 * Binds the view fields and click handlers of LogMealFragments once its layout exists, using the
 * AndroidAnnotations view-change notifier. During onCreate this fragment registers itself with its
 * own notifier. onViewCreated then fires that notifier, so onViewChanged looks up each view in
 * rootView, attaches the search icon, saved foods banner and clear button clicks, and finally
 * calls setupViews. rootView lives from onCreateView to onDestroyView and backs every lookup.
 */
package tr.com.rallenix.app.fragments.logs.meallog.fragments;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import tr.com.rallenix.app.R;
import tr.com.rallenix.app.utils.pageindicator.CustomViewPager;

public final class LogMealFragments_ extends LogMealFragments
    implements HasViews, OnViewChangedListener {

  private View rootView;

  private final OnViewChangedNotifier annotationHelper = new OnViewChangedNotifier();

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    // The notifier is swapped in only around super.onCreate, so the registration goes to this
    // fragment's own helper; the previous helper is restored afterwards.
    OnViewChangedNotifier previousHelper = OnViewChangedNotifier.replaceNotifier(annotationHelper);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousHelper);
  }

  @Override
  public final <T extends View> T internalFindViewById(int id) {
    // Returns null before onCreateView and after onDestroyView, so a binding run at those times
    // yields null fields.
    return rootView == null ? null : rootView.findViewById(id);
  }

  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    rootView = super.onCreateView(inflater, container, savedInstanceState);
    // The parent may return no view; in that case the log_meal_fragments layout is inflated here.
    if (rootView == null) {
      rootView = inflater.inflate(R.layout.log_meal_fragments, container, false);
    }
    return rootView;
  }

  @Override
  public final void onDestroyView() {
    // Cleared before super so that lookups after destruction return null and the old view
    // hierarchy is no longer held.
    rootView = null;
    super.onDestroyView();
  }

  @Override
  public final void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Fires after super.onViewCreated, so onViewChanged runs only once the view is fully created.
    annotationHelper.notifyViewChanged(this);
  }

  @Override
  public final void onViewChanged(HasViews app) {
    toolbar = (Toolbar) app.internalFindViewById(R.id.toolbarLogMeal);
    resultsList = (ListView) app.internalFindViewById(R.id.listViewS);
    clearButton = (ImageView) app.internalFindViewById(R.id.clearSearch);
    breakfastTabs = (TabLayout) app.internalFindViewById(R.id.logMealBreakfast);
    searchIcon = (ImageView) app.internalFindViewById(R.id.imageSearchBack);
    snackAfterDinnerTabs = (TabLayout) app.internalFindViewById(R.id.logMealDinnerSnack);
    lunchTabs = (TabLayout) app.internalFindViewById(R.id.logMealLunch);
    overlay = app.internalFindViewById(R.id.lineDivider);
    savedFoodBanner = (LinearLayout) app.internalFindViewById(R.id.saveFoods);
    searchCard = (CardView) app.internalFindViewById(R.id.cardSearch);
    dinnerTabs = (TabLayout) app.internalFindViewById(R.id.logMealDinner);
    searchPanel = (RelativeLayout) app.internalFindViewById(R.id.viewSearch);
    contentLayout = (LinearLayout) app.internalFindViewById(R.id.linearLayoutSearch);
    searchContainer = (LinearLayout) app.internalFindViewById(R.id.requestBeforeEditText);
    snackAfterBreakfastTabs = (TabLayout) app.internalFindViewById(R.id.logMealBreakfastSnack);
    snackAfterLunchTabs = (TabLayout) app.internalFindViewById(R.id.logMealLunchSnack);
    viewPager = (CustomViewPager) app.internalFindViewById(R.id.logMealViewPager);
    searchField = (EditText) app.internalFindViewById(R.id.editTextSearch);
    savedFoodCount = (TextView) app.internalFindViewById(R.id.saveFoodsText);
    // Each click listener is attached only if its view exists in the layout.
    if (searchIcon != null) {
      searchIcon.setOnClickListener(new View.OnClickListener() {
        @Override
        public final void onClick(View view) {
          LogMealFragments_.this.goBack();
        }
      });
    }
    if (savedFoodBanner != null) {
      savedFoodBanner.setOnClickListener(new View.OnClickListener() {
        @Override
        public final void onClick(View view) {
          LogMealFragments_.this.submitMealLog();
        }
      });
    }
    if (clearButton != null) {
      clearButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public final void onClick(View view) {
          LogMealFragments_.this.clearSearch();
        }
      });
    }
    // Called last so that setupViews can use every field bound above.
    setupViews();
  }

}
