/*
 * Binds views and click handlers into SearchFoodDetailFragment through the AndroidAnnotations
 * view-change API. onCreate installs this class's notifier and registers itself with it. The
 * layout comes from super.onCreateView, or from food_detail_fragment when that returns null, and
 * is kept in rootView_. onViewCreated then fires the notifier, so onViewChanged looks up each view
 * through internalFindViewById and stores it in a parent field. It then attaches click handlers
 * that call the parent's methods and finally calls initialize. onDestroyView clears rootView_, so
 * any later lookup returns null.
 */
package tr.com.rallenix.app.fragments.logs.meallog.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.txusballesteros.widgets.FitChart;

import tr.com.rallenix.app.R;

public final class SearchFoodDetailFragment_
    extends SearchFoodDetailFragment
    implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener
{

    /**
     * The inflated root that every internalFindViewById lookup searches; it is null before
     * onCreateView and after onDestroyView.
     */
    private View rootView_;
    /**
     * Owned by this instance; onViewCreated fires it to start the view binding.
     */
    private final org.androidannotations.api.view.OnViewChangedNotifier onViewChangedNotifier_ = new org.androidannotations.api.view.OnViewChangedNotifier();

    /**
     * The static notifier is swapped in only for the span of registration and super.onCreate, then
     * the previous one is restored. Listeners registered in that span attach to this fragment's
     * notifier, and other components using the static slot are left unaffected.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        org.androidannotations.api.view.OnViewChangedNotifier previousNotifier = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener((org.androidannotations.api.view.OnViewChangedListener)this);
        super.onCreate(savedInstanceState);
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * Returns null when there is no root view, so callers must check before use; onViewChanged
     * does this for every view it attaches a listener to.
     */
    @Override
    public final <T extends View> T internalFindViewById(int id) {
        if (rootView_ == null) {
            return null;
        }
        return rootView_.findViewById(id);
    }

    /**
     * If the parent supplies its own view, that view is used and food_detail_fragment is not
     * inflated.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView_ == null) {
            rootView_ = inflater.inflate(R.layout.food_detail_fragment, container, false);
        }
        return rootView_;
    }

    /**
     * rootView_ is cleared before super.onDestroyView so lookups made during teardown find nothing
     * instead of stale views.
     */
    @Override
    public final void onDestroyView() {
        rootView_ = null;
        super.onDestroyView();
    }

    /**
     * The notifier runs only after super.onViewCreated, by which point rootView_ is set from
     * onCreateView, so the lookups can succeed.
     */
    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Each lookup is cast to the field's type, so a layout view of a different type throws
     * ClassCastException here. A missing id leaves the field null. Fields are matched to ids as
     * written, even where the names differ.
     */
    @Override
    public final void onViewChanged(org.androidannotations.api.view.HasViews hasViews) {
        macroChart = ((FitChart) hasViews.internalFindViewById(R.id.detailDonutChart));
        sugarValue = ((TextView) hasViews.internalFindViewById(R.id.sfatFoodDetailGram));
        sugarLabel = ((TextView) hasViews.internalFindViewById(R.id.sfatFoodDetailText));
        sugarRow = ((LinearLayout) hasViews.internalFindViewById(R.id.gsfL));
        fiberValue = ((TextView) hasViews.internalFindViewById(R.id.pfatFoodDetailGram));
        fiberLabel = ((TextView) hasViews.internalFindViewById(R.id.pfatFoodDetailText));
        fiberRow = ((LinearLayout) hasViews.internalFindViewById(R.id.gpfL));
        starchValue = ((TextView) hasViews.internalFindViewById(R.id.mfatFoodDetailGram));
        starchLabel = ((TextView) hasViews.internalFindViewById(R.id.mfatFoodDetailText));
        starchRow = ((LinearLayout) hasViews.internalFindViewById(R.id.gmfL));
        saturatedFatValue = ((TextView) hasViews.internalFindViewById(R.id.transfatlFoodDetailGram));
        saturatedFatLabel = ((TextView) hasViews.internalFindViewById(R.id.transfatFoodDetailText));
        saturatedFatRow = ((LinearLayout) hasViews.internalFindViewById(R.id.gtfL));
        transFatValue = ((TextView) hasViews.internalFindViewById(R.id.fiberFoodDetailGram));
        transFatLabel = ((TextView) hasViews.internalFindViewById(R.id.fiberFoodDetailText));
        transFatRow = ((LinearLayout) hasViews.internalFindViewById(R.id.gfL));
        polyunsaturatedValue = ((TextView) hasViews.internalFindViewById(R.id.sugarFoodDetailGram));
        polyunsaturatedLabel = ((TextView) hasViews.internalFindViewById(R.id.sugarFoodDetailText));
        polyunsaturatedRow = ((LinearLayout) hasViews.internalFindViewById(R.id.gsL));
        cholesterolValue = ((TextView) hasViews.internalFindViewById(R.id.cholesterolFoodDetailGram));
        cholesterolLabel = ((TextView) hasViews.internalFindViewById(R.id.cholesterolFoodDetailText));
        cholesterolRow = ((LinearLayout) hasViews.internalFindViewById(R.id.gchL));
        sodiumValue = ((TextView) hasViews.internalFindViewById(R.id.sodiumFoodDetailGram));
        sodiumLabel = ((TextView) hasViews.internalFindViewById(R.id.sodiumFoodDetailText));
        sodiumRow = ((LinearLayout) hasViews.internalFindViewById(R.id.gsoL));
        potassiumValue = ((TextView) hasViews.internalFindViewById(R.id.potassiumFoodDetailGram));
        potassiumLabel = ((TextView) hasViews.internalFindViewById(R.id.potassiumFoodDetailText));
        potassiumRow = ((LinearLayout) hasViews.internalFindViewById(R.id.gpL));
        vitaminAValue = ((TextView) hasViews.internalFindViewById(R.id.vitaminaFoodDetailGram));
        vitaminALabel = ((TextView) hasViews.internalFindViewById(R.id.vitaminaFoodDetailText));
        vitaminARow = ((LinearLayout) hasViews.internalFindViewById(R.id.gvaL));
        vitaminCValue = ((TextView) hasViews.internalFindViewById(R.id.vitamincFoodDetailGram));
        vitaminCLabel = ((TextView) hasViews.internalFindViewById(R.id.vitamincFoodDetailText));
        vitaminCRow = ((LinearLayout) hasViews.internalFindViewById(R.id.gvcL));
        calciumValue = ((TextView) hasViews.internalFindViewById(R.id.calciumFoodDetailGram));
        calciumLabel = ((TextView) hasViews.internalFindViewById(R.id.calciumFoodDetailText));
        calciumRow = ((LinearLayout) hasViews.internalFindViewById(R.id.gcL));
        ironValue = ((TextView) hasViews.internalFindViewById(R.id.ironFoodDetailGram));
        ironRow = ((LinearLayout) hasViews.internalFindViewById(R.id.giL));
        servingLabel = ((TextView) hasViews.internalFindViewById(R.id.tfatFoodDetailText));
        nutritionHeaderLabel = ((TextView) hasViews.internalFindViewById(R.id.tcarbsFoodDetailText));
        fatSummary = ((TextView) hasViews.internalFindViewById(R.id.fatSummaryFoodDetailText));
        macroProteinLabel = ((TextView) hasViews.internalFindViewById(R.id.detailCarbs));
        proteinValue = ((TextView) hasViews.internalFindViewById(R.id.detailProteinGram));
        titleText = ((TextView) hasViews.internalFindViewById(R.id.foodNameText));
        addToMealLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.forStandardUser));
        brandText = ((TextView) hasViews.internalFindViewById(R.id.foodBrandNameText));
        favoriteLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.forPremiumUser));
        headerBackground = ((TextView) hasViews.internalFindViewById(R.id.foodDetailLogButton));
        amountLabel = ((TextView) hasViews.internalFindViewById(R.id.detailPremiumButtonS));
        fatValue = ((TextView) hasViews.internalFindViewById(R.id.detailFatGram));
        portionText = ((TextView) hasViews.internalFindViewById(R.id.portionName));
        macroCarbsLabel = ((TextView) hasViews.internalFindViewById(R.id.detailFat));
        carbsValue = ((TextView) hasViews.internalFindViewById(R.id.detailCarbsGram));
        amountText = ((TextView) hasViews.internalFindViewById(R.id.portionSizeTextView));
        ironLabel = ((TextView) hasViews.internalFindViewById(R.id.warningDetailForPercentage));
        macroEnergyLabel = ((TextView) hasViews.internalFindViewById(R.id.detailProtein));
        macroFatLabel = ((TextView) hasViews.internalFindViewById(R.id.detailCalorieUnit));
        mealIcon = ((ImageView) hasViews.internalFindViewById(R.id.typeImages));
        headerLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.favoriteButton));
        caloriesText = ((TextView) hasViews.internalFindViewById(R.id.detailCalorie));
        titleLabel = ((TextView) hasViews.internalFindViewById(R.id.detailPremiumMessageS));
        portionLabel = ((TextView) hasViews.internalFindViewById(R.id.nutritionInformationDetailFood));
        guestLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.foodDetailLogLayout));
        // Each listener is attached only when its view exists in the layout, so a layout without
        // that id skips the handler instead of failing.
        if (amountLabel!= null) {
            amountLabel.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SearchFoodDetailFragment_.this.showHelp();
                }

            }
            );
        }
        // Tapping guestLayout calls addToMeal.
        if (guestLayout!= null) {
            guestLayout.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SearchFoodDetailFragment_.this.addToMeal();
                }

            }
            );
        }
        // The two portion rows are looked up only to attach handlers and are not kept in fields.
        View view_portionNameLinearlayout = hasViews.internalFindViewById(R.id.portionNameLinearlayout);
        if (view_portionNameLinearlayout!= null) {
            view_portionNameLinearlayout.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SearchFoodDetailFragment_.this.showPortionDialog();
                }

            }
            );
        }
        // Tapping headerLayout calls toggleFavorite.
        if (headerLayout!= null) {
            headerLayout.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SearchFoodDetailFragment_.this.toggleFavorite();
                }

            }
            );
        }
        // Tapping the portion size row calls showAmountDialog.
        View view_portionSizeLinearlayout = hasViews.internalFindViewById(R.id.portionSizeLinearlayout);
        if (view_portionSizeLinearlayout!= null) {
            view_portionSizeLinearlayout.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SearchFoodDetailFragment_.this.showAmountDialog();
                }

            }
            );
        }
        // Called last, after every field has been set and every listener attached, so initialize
        // can use the bound views.
        initialize();
    }

}
