/*
 * Connects the food_detail_fragment layout to the view fields and click actions of
 * FoodDetailFragments, using the AndroidAnnotations notifier to tie view lookup to the fragment
 * lifecycle. onCreate registers this fragment with its own OnViewChangedNotifier, and onCreateView
 * obtains or inflates the root view and keeps it in rootView. onViewCreated then fires the
 * notifier, which calls onViewChanged; there every field is looked up through internalFindViewById
 * against that root, five views get click handlers that forward to superclass methods, and
 * loadArguments runs last. rootView is the shared state: it is set when the view is created and
 * cleared when it is destroyed, so lookups outside that window return null.
 */
package tr.com.rallenix.app.fragments.logs.meallog.mealplanmeallogfragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.txusballesteros.widgets.FitChart;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import tr.com.rallenix.app.R;

/**
 * Implements HasViews to answer lookups against its own root view and OnViewChangedListener to
 * receive the binding callback, so the fragment is both the source and the target of the
 * notification.
 */
public final class FoodDetailFragments_ extends FoodDetailFragments implements HasViews, OnViewChangedListener {
    /**
     * Root of the current view hierarchy; it is non-null only between onCreateView and
     * onDestroyView, and it is the only source internalFindViewById searches.
     */
    private View rootView;
    /**
     * Per-instance notifier; it holds the listener registered in onCreate, and onViewCreated fires
     * it once for each new view.
     */
    private final OnViewChangedNotifier viewHelper = new OnViewChangedNotifier();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // replaceNotifier installs viewHelper as the current static notifier and returns the one
        // it displaced, so the register call below attaches this fragment to viewHelper rather
        // than to whatever notifier was current before.
        OnViewChangedNotifier previousViewHelper = OnViewChangedNotifier.replaceNotifier(this.viewHelper);
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        // super.onCreate runs while viewHelper is still current, and the displaced notifier is put
        // back only afterwards, so the swap leaves the shared static state as it found it.
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousViewHelper);
    }

    @Override
    public final <T extends View> T internalFindViewById(int id) {
        // Returns null instead of throwing when no view exists, for example before onCreateView or
        // after onDestroyView; onViewChanged then stores null in the field and skips that
        // listener.
        return this.rootView == null ? null : this.rootView.findViewById(id);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view supplied by the superclass takes precedence; the layout below is inflated only
        // when the superclass returns null.
        this.rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (this.rootView == null) {
            // attachToRoot is false because the fragment manager adds the returned view to the
            // container itself; passing true would make inflate return the container instead of
            // the new root.
            this.rootView = inflater.inflate(R.layout.food_detail_fragment, container, false);
        }
        return this.rootView;
    }

    @Override
    public final void onDestroyView() {
        // Cleared before super so this fragment does not keep the destroyed hierarchy alive and
        // later lookups return null instead of stale views.
        this.rootView = null;
        super.onDestroyView();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        // super runs first, then the notification. By this point onCreateView has set rootView, so
        // every lookup in onViewChanged resolves against the fresh layout, and a recreated view,
        // such as one rebuilt after the fragment returns from the back stack, gets all its fields
        // rebound.
        super.onViewCreated(view, savedInstanceState);
        this.viewHelper.notifyViewChanged((HasViews) this);
    }

    // Binds the inflated views and click handlers, then runs the after-views setup.
    @Override
    public final void onViewChanged(HasViews hasViews) {
        // Each field receives the view found under its id, cast to the widget type the layout is
        // expected to hold; a missing id leaves the field null, and a view of another type throws
        // ClassCastException here.
        this.sugarRow = (LinearLayout) hasViews.internalFindViewById(R.id.gsfL);
        this.saturatedFatLabelText = (TextView) hasViews.internalFindViewById(R.id.mfatFoodDetailText);
        this.mealBarView = (TextView) hasViews.internalFindViewById(R.id.foodDetailLogButton);
        this.favoriteLayout = (LinearLayout) hasViews.internalFindViewById(R.id.forPremiumUser);
        this.calciumLabelText = (TextView) hasViews.internalFindViewById(R.id.fiberFoodDetailText);
        this.sodiumLabelText = (TextView) hasViews.internalFindViewById(R.id.sodiumFoodDetailText);
        this.potassiumValueText = (TextView) hasViews.internalFindViewById(R.id.potassiumFoodDetailGram);
        this.totalCarbText = (TextView) hasViews.internalFindViewById(R.id.detailProtein);
        this.calciumRow = (LinearLayout) hasViews.internalFindViewById(R.id.gfL);
        this.nutrientSubHeaderText = (TextView) hasViews.internalFindViewById(R.id.tcarbsFoodDetailText);
        this.nutrientHeaderText = (TextView) hasViews.internalFindViewById(R.id.tfatFoodDetailText);
        this.extraTipText = (TextView) hasViews.internalFindViewById(R.id.warningDetailForPercentage);
        this.calciumValueText = (TextView) hasViews.internalFindViewById(R.id.fiberFoodDetailGram);
        this.sugarValueText = (TextView) hasViews.internalFindViewById(R.id.sfatFoodDetailGram);
        this.guestLayout = (LinearLayout) hasViews.internalFindViewById(R.id.foodDetailLogLayout);
        this.proteinGramsText = (TextView) hasViews.internalFindViewById(R.id.detailProteinGram);
        this.carbGramsText = (TextView) hasViews.internalFindViewById(R.id.detailCarbsGram);
        this.ironValueText = (TextView) hasViews.internalFindViewById(R.id.sugarFoodDetailGram);
        this.transFatLabelText = (TextView) hasViews.internalFindViewById(R.id.transfatFoodDetailText);
        this.nutrientLabelA = (TextView) hasViews.internalFindViewById(R.id.ironFoodDetailText);
        this.potassiumLabelText = (TextView) hasViews.internalFindViewById(R.id.potassiumFoodDetailText);
        this.sodiumValueText = (TextView) hasViews.internalFindViewById(R.id.sodiumFoodDetailGram);
        this.vitaminDLabelText = (TextView) hasViews.internalFindViewById(R.id.calciumFoodDetailText);
        this.vitaminCLabelText = (TextView) hasViews.internalFindViewById(R.id.vitamincFoodDetailText);
        this.vitaminARow = (LinearLayout) hasViews.internalFindViewById(R.id.gvaL);
        this.vitaminDValueText = (TextView) hasViews.internalFindViewById(R.id.calciumFoodDetailGram);
        this.vitaminDRow = (LinearLayout) hasViews.internalFindViewById(R.id.gcL);
        this.vitaminText = (TextView) hasViews.internalFindViewById(R.id.ironFoodDetailGram);
        this.ironLabelText = (TextView) hasViews.internalFindViewById(R.id.sugarFoodDetailText);
        this.headerLayout = (RelativeLayout) hasViews.internalFindViewById(R.id.favoriteButton);
        this.mealIcon = (ImageView) hasViews.internalFindViewById(R.id.typeImages);
        this.cholesterolLabelText = (TextView) hasViews.internalFindViewById(R.id.cholesterolFoodDetailText);
        this.transFatValueText = (TextView) hasViews.internalFindViewById(R.id.transfatlFoodDetailGram);
        this.servingUnitText = (TextView) hasViews.internalFindViewById(R.id.detailFat);
        this.vitaminAValueText = (TextView) hasViews.internalFindViewById(R.id.vitaminaFoodDetailGram);
        this.cholesterolRow = (LinearLayout) hasViews.internalFindViewById(R.id.gchL);
        this.saturatedFatRow = (LinearLayout) hasViews.internalFindViewById(R.id.gmfL);
        this.totalFatText = (TextView) hasViews.internalFindViewById(R.id.detailCarbs);
        this.portionText = (TextView) hasViews.internalFindViewById(R.id.portionName);
        this.macroChart = (FitChart) hasViews.internalFindViewById(R.id.detailDonutChart);
        this.sodiumRow = (LinearLayout) hasViews.internalFindViewById(R.id.gsoL);
        this.vitaminERow = (LinearLayout) hasViews.internalFindViewById(R.id.giL);
        this.fatGramsText = (TextView) hasViews.internalFindViewById(R.id.detailFatGram);
        this.fiberRow = (LinearLayout) hasViews.internalFindViewById(R.id.gpfL);
        this.sugarLabelText = (TextView) hasViews.internalFindViewById(R.id.sfatFoodDetailText);
        this.calorieText = (TextView) hasViews.internalFindViewById(R.id.detailCalorie);
        this.fiberLabelText = (TextView) hasViews.internalFindViewById(R.id.pfatFoodDetailText);
        this.ironRow = (LinearLayout) hasViews.internalFindViewById(R.id.gsL);
        this.cholesterolValueText = (TextView) hasViews.internalFindViewById(R.id.cholesterolFoodDetailGram);
        this.vitaminCRow = (LinearLayout) hasViews.internalFindViewById(R.id.gvcL);
        this.brandText = (TextView) hasViews.internalFindViewById(R.id.foodBrandNameText);
        this.foodNameText = (TextView) hasViews.internalFindViewById(R.id.foodNameText);
        this.vitaminALabelText = (TextView) hasViews.internalFindViewById(R.id.vitaminaFoodDetailText);
        this.vitaminCValueText = (TextView) hasViews.internalFindViewById(R.id.vitamincFoodDetailGram);
        this.transFatRow = (LinearLayout) hasViews.internalFindViewById(R.id.gtfL);
        this.memberLayout = (LinearLayout) hasViews.internalFindViewById(R.id.forStandardUser);
        this.saturatedFatValueText = (TextView) hasViews.internalFindViewById(R.id.mfatFoodDetailGram);
        this.favoriteTipText = (TextView) hasViews.internalFindViewById(R.id.detailPremiumMessageS);
        this.fiberValueText = (TextView) hasViews.internalFindViewById(R.id.pfatFoodDetailGram);
        this.portionHintText = (TextView) hasViews.internalFindViewById(R.id.nutritionInformationDetailFood);
        this.potassiumRow = (LinearLayout) hasViews.internalFindViewById(R.id.gpL);
        this.servingText = (TextView) hasViews.internalFindViewById(R.id.detailCalorieUnit);
        this.amountText = (TextView) hasViews.internalFindViewById(R.id.portionSizeTextView);
        this.portionSizeText = (TextView) hasViews.internalFindViewById(R.id.detailPremiumButtonS);
        // Views that need only a click action and no field are fetched into a reused local, and
        // each is null-checked, so a layout without that id simply gets no handler.
        View view = hasViews.internalFindViewById(R.id.portionSizeLinearlayout);
        if (view != null) {
            view.setOnClickListener(new OnClickListener() {
                @Override
                public final void onClick(View view) {
                    // The qualified FoodDetailFragments_.this is needed because a plain this
                    // inside the anonymous listener refers to the listener, not the fragment.
                    FoodDetailFragments_.this.showPortionSizeDialog();
                }
            });
        }
        view = hasViews.internalFindViewById(R.id.portionNameLinearlayout);
        if (view != null) {
            view.setOnClickListener(new OnClickListener() {
                @Override
                public final void onClick(View view) {
                    FoodDetailFragments_.this.showPortionChooser();
                }
            });
        }
        // These handlers go on fields that are already bound, so they depend on the assignments
        // above having run first.
        if (this.headerLayout != null) {
            this.headerLayout.setOnClickListener(new OnClickListener() {
                @Override
                public final void onClick(View view) {
                    FoodDetailFragments_.this.toggleFavorite();
                }
            });
        }
        if (this.portionSizeText != null) {
            this.portionSizeText.setOnClickListener(new OnClickListener() {
                @Override
                public final void onClick(View view) {
                    FoodDetailFragments_.this.showTutorial();
                }
            });
        }
        if (this.guestLayout != null) {
            this.guestLayout.setOnClickListener(new OnClickListener() {
                @Override
                public final void onClick(View view) {
                    FoodDetailFragments_.this.addToMealLog();
                }
            });
        }
        // Runs only after every field is assigned and every listener is attached, so loadArguments
        // sees the bound views, or null where an id was absent.
        loadArguments();
    }
}
