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
 * Gives MealEditDetailFragment its layout, view fields and click handlers; being final, these
 * lifecycle overrides can't be changed further down.
 */
public final class MealEditDetailFragment_ extends MealEditDetailFragment implements HasViews, OnViewChangedListener {
    private View rootView;
    private final OnViewChangedNotifier viewHelper = new OnViewChangedNotifier();

    /**
     * Ties this fragment to its own notifier while super.onCreate runs, then puts the former
     * notifier back.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The returned notifier is kept so it can be restored; without the swap, registration
        // would attach to whichever notifier was current.
        OnViewChangedNotifier previousViewHelper = OnViewChangedNotifier.replaceNotifier(this.viewHelper);
        // Registering is what lets viewHelper.notifyViewChanged reach onViewChanged; moved after
        // the restore, it would land on the previous notifier instead.
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        super.onCreate(savedInstanceState);
        // Restoring keeps later registrations elsewhere off this fragment's helper.
        OnViewChangedNotifier.replaceNotifier(previousViewHelper);
    }

    /**
     * Searches only the current rootView and yields null while no view exists, that is, before
     * onCreateView or after onDestroyView.
     */
    @Override
    public final View findViewById(int id) {
        return this.rootView == null ? null : this.rootView.findViewById(id);
    }

    /**
     * A view returned by the superclass takes precedence; meal_edit_detail_fragment is inflated
     * only when it returns null.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (this.rootView == null) {
            // false keeps the inflater from attaching to the container, since the fragment host
            // attaches the returned view.
            this.rootView = inflater.inflate(R.layout.meal_edit_detail_fragment, container, false);
        }
        return this.rootView;
    }

    @Override
    public final void onDestroyView() {
        // Nulled before super.onDestroyView so lookups during or after teardown give null instead
        // of stale views.
        this.rootView = null;
        super.onDestroyView();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Notifies after super.onViewCreated so rootView is already set; each new view hierarchy
        // triggers binding again, replacing fields and listeners.
        this.viewHelper.notifyViewChanged((HasViews) this);
    }

    // Binds the inflated views and click handlers, then runs the after-views setup.
    @Override
    public final void onViewChanged(HasViews hasViews) {
        // Fields are assigned by id, not by name; a view missing from the layout leaves its field
        // null.
        this.servingText = (TextView) hasViews.findViewById(R.id.detailCalorieUnit);
        this.rootLayout = (RelativeLayout) hasViews.findViewById(R.id.favoriteButton);
        this.macroLabelText = (TextView) hasViews.findViewById(R.id.detailCarbs);
        this.proteinText = (TextView) hasViews.findViewById(R.id.detailProteinGram);
        this.nameText = (TextView) hasViews.findViewById(R.id.foodNameText);
        this.transFatLabelText = (TextView) hasViews.findViewById(R.id.calciumFoodDetailText);
        this.forPremiumUser = (LinearLayout) hasViews.findViewById(R.id.forPremiumUser);
        this.amountText = (TextView) hasViews.findViewById(R.id.portionSizeTextView);
        this.ironLabelText = (TextView) hasViews.findViewById(R.id.fiberFoodDetailText);
        this.fiberText = (TextView) hasViews.findViewById(R.id.pfatFoodDetailGram);
        this.deleteButton = (TextView) hasViews.findViewById(R.id.foodDetailDeleteButton);
        this.sugarValueText = (TextView) hasViews.findViewById(R.id.sugarFoodDetailGram);
        this.potassiumText = (TextView) hasViews.findViewById(R.id.potassiumFoodDetailText);
        this.fiberLabelText = (TextView) hasViews.findViewById(R.id.mfatFoodDetailText);
        this.potassiumRow = (LinearLayout) hasViews.findViewById(R.id.gsoL);
        this.footerText = (TextView) hasViews.findViewById(R.id.warningDetailForPercentage);
        this.saturatedFatText = (TextView) hasViews.findViewById(R.id.sfatFoodDetailText);
        this.cholesterolLabelText = (TextView) hasViews.findViewById(R.id.sodiumFoodDetailText);
        this.carbsText = (TextView) hasViews.findViewById(R.id.detailCarbsGram);
        this.brandText = (TextView) hasViews.findViewById(R.id.foodBrandNameText);
        this.saturatedFatLabelText = (TextView) hasViews.findViewById(R.id.cholesterolFoodDetailText);
        this.monoFatLabelText = (TextView) hasViews.findViewById(R.id.vitaminaFoodDetailText);
        this.transFatText = (TextView) hasViews.findViewById(R.id.transfatlFoodDetailGram);
        this.portionText = (TextView) hasViews.findViewById(R.id.portionName);
        this.fatText = (TextView) hasViews.findViewById(R.id.detailFatGram);
        this.titleText = (TextView) hasViews.findViewById(R.id.detailProtein);
        this.titleLabelText = (TextView) hasViews.findViewById(R.id.tfatFoodDetailText);
        this.monoFatText = (TextView) hasViews.findViewById(R.id.vitaminaFoodDetailGram);
        this.potassiumValueText = (TextView) hasViews.findViewById(R.id.potassiumFoodDetailGram);
        this.cholesterolText = (TextView) hasViews.findViewById(R.id.cholesterolFoodDetailGram);
        this.vitaminALabelText = (TextView) hasViews.findViewById(R.id.sugarFoodDetailText);
        this.transFatRow = (LinearLayout) hasViews.findViewById(R.id.gtfL);
        this.fiberRow = (LinearLayout) hasViews.findViewById(R.id.gpfL);
        this.caloriesText = (TextView) hasViews.findViewById(R.id.detailCalorie);
        this.polyFatLabelText = (TextView) hasViews.findViewById(R.id.pfatFoodDetailText);
        this.saltLabelText = (TextView) hasViews.findViewById(R.id.ironFoodDetailText);
        this.fiberGramText = (TextView) hasViews.findViewById(R.id.fiberFoodDetailGram);
        this.mealHeader = (TextView) hasViews.findViewById(R.id.foodDetailEditButton);
        this.macroChart = (FitChart) hasViews.findViewById(R.id.detailDonutChart);
        this.sodiumText = (TextView) hasViews.findViewById(R.id.sodiumFoodDetailGram);
        this.saltText = (TextView) hasViews.findViewById(R.id.ironFoodDetailGram);
        this.sugarText = (TextView) hasViews.findViewById(R.id.sfatFoodDetailGram);
        this.monoFatRow = (LinearLayout) hasViews.findViewById(R.id.gvaL);
        this.polyFatText = (TextView) hasViews.findViewById(R.id.vitamincFoodDetailGram);
        this.starchRow = (LinearLayout) hasViews.findViewById(R.id.gmfL);
        this.gramsText = (TextView) hasViews.findViewById(R.id.detailFat);
        this.polyFatRow = (LinearLayout) hasViews.findViewById(R.id.gvcL);
        this.starchLabelText = (TextView) hasViews.findViewById(R.id.transfatFoodDetailText);
        this.editLayout = (LinearLayout) hasViews.findViewById(R.id.forStandardUser);
        this.mealIcon = (ImageView) hasViews.findViewById(R.id.typeImages);
        this.sugarRow = (LinearLayout) hasViews.findViewById(R.id.gsfL);
        this.calciumLabelText = (TextView) hasViews.findViewById(R.id.tcarbsFoodDetailText);
        this.ironRow = (LinearLayout) hasViews.findViewById(R.id.gfL);
        this.vitaminARow = (LinearLayout) hasViews.findViewById(R.id.gsL);
        this.cholesterolRow = (LinearLayout) hasViews.findViewById(R.id.gchL);
        this.calciumGroupRow = (LinearLayout) hasViews.findViewById(R.id.gcL);
        this.calciumText = (TextView) hasViews.findViewById(R.id.calciumFoodDetailGram);
        this.calciumRow = (LinearLayout) hasViews.findViewById(R.id.gpL);
        this.saveText = (TextView) hasViews.findViewById(R.id.detailPremiumMessageS);
        this.saltRow = (LinearLayout) hasViews.findViewById(R.id.giL);
        this.vitaminCLabelText = (TextView) hasViews.findViewById(R.id.vitamincFoodDetailText);
        this.starchText = (TextView) hasViews.findViewById(R.id.mfatFoodDetailGram);
        this.cancelText = (TextView) hasViews.findViewById(R.id.detailPremiumButtonS);
        this.subtitleText = (TextView) hasViews.findViewById(R.id.nutritionInformationDetailFood);
        // Each listener is set only on a non-null view, so missing ids are skipped silently.
        if (this.rootLayout != null) {
            this.rootLayout.setOnClickListener(new OnClickListener() {
                @Override
                public final void onClick(View view) {
                    MealEditDetailFragment_.this.onFavoriteClicked();
                }
            });
        }
        if (this.cancelText != null) {
            this.cancelText.setOnClickListener(new OnClickListener() {
                @Override
                public final void onClick(View view) {
                    MealEditDetailFragment_.this.onPremiumButtonClicked();
                }
            });
        }
        // Views needed only for clicks are looked up into the shared local and never stored in
        // fields.
        View view = hasViews.findViewById(R.id.foodDetailDeleteLayout);
        if (view != null) {
            view.setOnClickListener(new OnClickListener() {
                @Override
                public final void onClick(View view) {
                    MealEditDetailFragment_.this.onDeleteClicked();
                }
            });
        }
        view = hasViews.findViewById(R.id.portionSizeLinearlayout);
        if (view != null) {
            view.setOnClickListener(new OnClickListener() {
                @Override
                public final void onClick(View view) {
                    MealEditDetailFragment_.this.onPortionSizeClicked();
                }
            });
        }
        view = hasViews.findViewById(R.id.foodDetailEditLayout);
        if (view != null) {
            view.setOnClickListener(new OnClickListener() {
                @Override
                public final void onClick(View view) {
                    MealEditDetailFragment_.this.onEditClicked();
                }
            });
        }
        view = hasViews.findViewById(R.id.portionNameLinearlayout);
        if (view != null) {
            view.setOnClickListener(new OnClickListener() {
                @Override
                public final void onClick(View view) {
                    MealEditDetailFragment_.this.onPortionNameClicked();
                }
            });
        }
        // init runs after all fields and listeners are in place, so it may use them.
        init();
    }
}
