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
 * Adds layout inflation, view binding and click wiring to FoodDetailFragments; the class and its
 * overrides are final, so the lifecycle order here is fixed.
 */
public final class FoodDetailFragments_ extends FoodDetailFragments implements HasViews, OnViewChangedListener {
    private View rootView;
    private final OnViewChangedNotifier viewHelper = new OnViewChangedNotifier();

    /**
     * Registers this fragment as a listener on its own notifier only while super.onCreate runs.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // replaceNotifier makes viewHelper the current notifier and returns the one that was
        // current before, so the registration below lands on this fragment's helper.
        OnViewChangedNotifier previousViewHelper = OnViewChangedNotifier.replaceNotifier(this.viewHelper);
        // Must come before the restore; without it, viewHelper has no listener and onViewChanged
        // is never called, so no view gets bound.
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        super.onCreate(savedInstanceState);
        // Puts the previous notifier back so registrations made elsewhere afterwards don't attach
        // to this fragment.
        OnViewChangedNotifier.replaceNotifier(previousViewHelper);
    }

    /**
     * Lookups resolve only inside rootView and give null before onCreateView and after
     * onDestroyView.
     */
    @Override
    public final View findViewById(int id) {
        return this.rootView == null ? null : this.rootView.findViewById(id);
    }

    /**
     * A view supplied by the superclass wins; the layout is inflated only when it returns null.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (this.rootView == null) {
            // attachToRoot is false because the fragment's host adds the returned view to the
            // container itself.
            this.rootView = inflater.inflate(R.layout.food_detail_fragment, container, false);
        }
        return this.rootView;
    }

    @Override
    public final void onDestroyView() {
        // Cleared before super.onDestroyView so findViewById stops returning views from the
        // torn-down hierarchy.
        this.rootView = null;
        super.onDestroyView();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after super.onViewCreated, when rootView is already set, so every lookup in
        // onViewChanged resolves; it fires again for each new view, rebinding fields and
        // listeners.
        this.viewHelper.notifyViewChanged((HasViews) this);
    }

    // Binds the inflated views and click handlers, then runs the after-views setup.
    @Override
    public final void onViewChanged(HasViews hasViews) {
        // Each field takes the view with the id on its line; a field left null means the layout
        // has no such id.
        this.sugarRow = (LinearLayout) hasViews.findViewById(R.id.gsfL);
        this.labelText4 = (TextView) hasViews.findViewById(R.id.mfatFoodDetailText);
        this.mealBarView = (TextView) hasViews.findViewById(R.id.foodDetailLogButton);
        this.favoriteLayout = (LinearLayout) hasViews.findViewById(R.id.forPremiumUser);
        this.labelText10 = (TextView) hasViews.findViewById(R.id.fiberFoodDetailText);
        this.labelText7 = (TextView) hasViews.findViewById(R.id.sodiumFoodDetailText);
        this.potassiumValueText = (TextView) hasViews.findViewById(R.id.potassiumFoodDetailGram);
        this.totalCarbText = (TextView) hasViews.findViewById(R.id.detailProtein);
        this.calciumRow = (LinearLayout) hasViews.findViewById(R.id.gfL);
        this.labelText9 = (TextView) hasViews.findViewById(R.id.tcarbsFoodDetailText);
        this.labelText1 = (TextView) hasViews.findViewById(R.id.tfatFoodDetailText);
        this.extraTipText = (TextView) hasViews.findViewById(R.id.warningDetailForPercentage);
        this.fiberGramText = (TextView) hasViews.findViewById(R.id.fiberFoodDetailGram);
        this.sugarValueText = (TextView) hasViews.findViewById(R.id.sfatFoodDetailGram);
        this.guestLayout = (LinearLayout) hasViews.findViewById(R.id.foodDetailLogLayout);
        this.proteinGramsText = (TextView) hasViews.findViewById(R.id.detailProteinGram);
        this.carbGramsText = (TextView) hasViews.findViewById(R.id.detailCarbsGram);
        this.ironValueText = (TextView) hasViews.findViewById(R.id.sugarFoodDetailGram);
        this.labelText5 = (TextView) hasViews.findViewById(R.id.transfatFoodDetailText);
        this.nutrientLabelA = (TextView) hasViews.findViewById(R.id.ironFoodDetailText);
        this.labelText8 = (TextView) hasViews.findViewById(R.id.potassiumFoodDetailText);
        this.sodiumValueText = (TextView) hasViews.findViewById(R.id.sodiumFoodDetailGram);
        this.labelText14 = (TextView) hasViews.findViewById(R.id.calciumFoodDetailText);
        this.labelText13 = (TextView) hasViews.findViewById(R.id.vitamincFoodDetailText);
        this.vitaminARow = (LinearLayout) hasViews.findViewById(R.id.gvaL);
        this.vitaminDValueText = (TextView) hasViews.findViewById(R.id.calciumFoodDetailGram);
        this.vitaminDRow = (LinearLayout) hasViews.findViewById(R.id.gcL);
        this.vitaminText = (TextView) hasViews.findViewById(R.id.ironFoodDetailGram);
        this.labelText11 = (TextView) hasViews.findViewById(R.id.sugarFoodDetailText);
        this.headerLayout = (RelativeLayout) hasViews.findViewById(R.id.favoriteButton);
        this.mealIcon = (ImageView) hasViews.findViewById(R.id.typeImages);
        this.labelText6 = (TextView) hasViews.findViewById(R.id.cholesterolFoodDetailText);
        this.transFatValueText = (TextView) hasViews.findViewById(R.id.transfatlFoodDetailGram);
        this.servingUnitText = (TextView) hasViews.findViewById(R.id.detailFat);
        this.vitaminAValueText = (TextView) hasViews.findViewById(R.id.vitaminaFoodDetailGram);
        this.cholesterolRow = (LinearLayout) hasViews.findViewById(R.id.gchL);
        this.saturatedFatRow = (LinearLayout) hasViews.findViewById(R.id.gmfL);
        this.totalFatText = (TextView) hasViews.findViewById(R.id.detailCarbs);
        this.portionText = (TextView) hasViews.findViewById(R.id.portionName);
        this.macroChart = (FitChart) hasViews.findViewById(R.id.detailDonutChart);
        this.sodiumRow = (LinearLayout) hasViews.findViewById(R.id.gsoL);
        this.vitaminERow = (LinearLayout) hasViews.findViewById(R.id.giL);
        this.fatGramsText = (TextView) hasViews.findViewById(R.id.detailFatGram);
        this.fiberRow = (LinearLayout) hasViews.findViewById(R.id.gpfL);
        this.labelText2 = (TextView) hasViews.findViewById(R.id.sfatFoodDetailText);
        this.calorieText = (TextView) hasViews.findViewById(R.id.detailCalorie);
        this.labelText3 = (TextView) hasViews.findViewById(R.id.pfatFoodDetailText);
        this.ironRow = (LinearLayout) hasViews.findViewById(R.id.gsL);
        this.cholesterolValueText = (TextView) hasViews.findViewById(R.id.cholesterolFoodDetailGram);
        this.vitaminCRow = (LinearLayout) hasViews.findViewById(R.id.gvcL);
        this.brandText = (TextView) hasViews.findViewById(R.id.foodBrandNameText);
        this.foodNameText = (TextView) hasViews.findViewById(R.id.foodNameText);
        this.labelText12 = (TextView) hasViews.findViewById(R.id.vitaminaFoodDetailText);
        this.vitaminCValueText = (TextView) hasViews.findViewById(R.id.vitamincFoodDetailGram);
        this.transFatRow = (LinearLayout) hasViews.findViewById(R.id.gtfL);
        this.memberLayout = (LinearLayout) hasViews.findViewById(R.id.forStandardUser);
        this.saturatedFatValueText = (TextView) hasViews.findViewById(R.id.mfatFoodDetailGram);
        this.favoriteTipText = (TextView) hasViews.findViewById(R.id.detailPremiumMessageS);
        this.fiberValueText = (TextView) hasViews.findViewById(R.id.pfatFoodDetailGram);
        this.portionHintText = (TextView) hasViews.findViewById(R.id.nutritionInformationDetailFood);
        this.potassiumRow = (LinearLayout) hasViews.findViewById(R.id.gpL);
        this.servingText = (TextView) hasViews.findViewById(R.id.detailCalorieUnit);
        this.amountText = (TextView) hasViews.findViewById(R.id.portionSizeTextView);
        this.portionSizeText = (TextView) hasViews.findViewById(R.id.detailPremiumButtonS);
        // The local view serves ids that have no field and is reused for each lookup.
        View view = hasViews.findViewById(R.id.portionSizeLinearlayout);
        // Listeners are attached only when the view exists, so a layout without that id simply has
        // no handler.
        if (view != null) {
            view.setOnClickListener(new OnClickListener() {
                @Override
                public final void onClick(View view) {
                    FoodDetailFragments_.this.onPortionSizeClicked();
                }
            });
        }
        view = hasViews.findViewById(R.id.portionNameLinearlayout);
        if (view != null) {
            view.setOnClickListener(new OnClickListener() {
                @Override
                public final void onClick(View view) {
                    FoodDetailFragments_.this.onPortionNameClicked();
                }
            });
        }
        if (this.headerLayout != null) {
            this.headerLayout.setOnClickListener(new OnClickListener() {
                @Override
                public final void onClick(View view) {
                    FoodDetailFragments_.this.onFavoriteClicked();
                }
            });
        }
        if (this.portionSizeText != null) {
            this.portionSizeText.setOnClickListener(new OnClickListener() {
                @Override
                public final void onClick(View view) {
                    FoodDetailFragments_.this.onPremiumButtonClicked();
                }
            });
        }
        if (this.guestLayout != null) {
            this.guestLayout.setOnClickListener(new OnClickListener() {
                @Override
                public final void onClick(View view) {
                    FoodDetailFragments_.this.onLogClicked();
                }
            });
        }
        // Called last, after every field and listener is set, so the setup can rely on the bound
        // views.
        loadArguments();
    }
}
