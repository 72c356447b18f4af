/*
 * Connects the meal_edit_detail_fragment layout to the view fields and click actions of
 * MealEditDetailFragment. onCreate hooks the fragment into its private OnViewChangedNotifier;
 * onCreateView keeps the superclass view or inflates the layout into rootView; onViewCreated fires
 * the notifier, which calls onViewChanged. That method fills every field through
 * internalFindViewById, wires six clickable views to superclass methods such as deleteMealLog and
 * updateMealLog, and finally calls init. All lookups depend on rootView, which exists only while
 * the fragment has a view.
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
 * Serves as both the HasViews source that view lookups query and the OnViewChangedListener the
 * notifier calls back, so the binding flows from this object to itself.
 */
public final class MealEditDetailFragment_ extends MealEditDetailFragment implements HasViews, OnViewChangedListener {
    private View rootView;
    /**
     * One notifier per fragment instance, so binding callbacks from separate fragments never mix;
     * onViewCreated is what triggers it.
     */
    private final OnViewChangedNotifier viewHelper = new OnViewChangedNotifier();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The static notifier is swapped for viewHelper just long enough for
        // registerOnViewChangedListener to add this fragment to it; the value returned is the
        // notifier that was current before.
        OnViewChangedNotifier previousViewHelper = OnViewChangedNotifier.replaceNotifier(this.viewHelper);
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        // Restoring the earlier notifier after super.onCreate keeps registrations made elsewhere
        // from landing in this fragment's viewHelper.
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousViewHelper);
    }

    @Override
    public final <T extends View> T internalFindViewById(int id) {
        // Yields null whenever no view hierarchy exists, so a lookup made too early or after
        // destruction becomes a null field rather than an exception.
        return this.rootView == null ? null : this.rootView.findViewById(id);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The superclass gets the first chance to supply the view; the fallback inflation below
        // happens only on a null result.
        this.rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (this.rootView == null) {
            // The container is passed only so layout parameters can be resolved; with attachToRoot
            // false, the fragment manager attaches the returned root itself.
            this.rootView = inflater.inflate(R.layout.meal_edit_detail_fragment, container, false);
        }
        return this.rootView;
    }

    @Override
    public final void onDestroyView() {
        // Dropping the reference first means the discarded views are not held by this fragment and
        // later lookups come back null.
        this.rootView = null;
        super.onDestroyView();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        // The notification comes after super and after onCreateView has stored rootView, so each
        // lookup in onViewChanged searches the layout that was just created.
        super.onViewCreated(view, savedInstanceState);
        this.viewHelper.notifyViewChanged((HasViews) this);
    }

    // Binds the inflated views and click handlers, then runs the after-views setup.
    @Override
    public final void onViewChanged(HasViews hasViews) {
        // Each field takes the view under its id, cast to the expected widget class; an id absent
        // from the layout leaves the field null, and a mismatched widget type throws
        // ClassCastException.
        this.servingText = (TextView) hasViews.internalFindViewById(R.id.detailCalorieUnit);
        this.rootLayout = (RelativeLayout) hasViews.internalFindViewById(R.id.favoriteButton);
        this.macroLabelText = (TextView) hasViews.internalFindViewById(R.id.detailCarbs);
        this.proteinText = (TextView) hasViews.internalFindViewById(R.id.detailProteinGram);
        this.nameText = (TextView) hasViews.internalFindViewById(R.id.foodNameText);
        this.saturatedFatText = (TextView) hasViews.internalFindViewById(R.id.sfatFoodDetailGram);
        this.saturatedFatLabelText = (TextView) hasViews.internalFindViewById(R.id.sfatFoodDetailText);
        this.saturatedFatRow = (LinearLayout) hasViews.internalFindViewById(R.id.gsfL);
        this.polyFatText = (TextView) hasViews.internalFindViewById(R.id.pfatFoodDetailGram);
        this.polyFatLabelText = (TextView) hasViews.internalFindViewById(R.id.pfatFoodDetailText);
        this.polyFatRow = (LinearLayout) hasViews.internalFindViewById(R.id.gpfL);
        this.monoFatText = (TextView) hasViews.internalFindViewById(R.id.mfatFoodDetailGram);
        this.monoFatLabelText = (TextView) hasViews.internalFindViewById(R.id.mfatFoodDetailText);
        this.monoFatRow = (LinearLayout) hasViews.internalFindViewById(R.id.gmfL);
        this.transFatText = (TextView) hasViews.internalFindViewById(R.id.transfatlFoodDetailGram);
        this.transFatLabelText = (TextView) hasViews.internalFindViewById(R.id.transfatFoodDetailText);
        this.transFatRow = (LinearLayout) hasViews.internalFindViewById(R.id.gtfL);
        this.cholesterolText = (TextView) hasViews.internalFindViewById(R.id.cholesterolFoodDetailGram);
        this.cholesterolLabelText = (TextView) hasViews.internalFindViewById(R.id.cholesterolFoodDetailText);
        this.cholesterolRow = (LinearLayout) hasViews.internalFindViewById(R.id.gchL);
        this.saltText = (TextView) hasViews.internalFindViewById(R.id.sodiumFoodDetailGram);
        this.saltLabelText = (TextView) hasViews.internalFindViewById(R.id.sodiumFoodDetailText);
        this.saltRow = (LinearLayout) hasViews.internalFindViewById(R.id.gsoL);
        this.potassiumText = (TextView) hasViews.internalFindViewById(R.id.potassiumFoodDetailGram);
        this.potassiumLabelText = (TextView) hasViews.internalFindViewById(R.id.potassiumFoodDetailText);
        this.potassiumRow = (LinearLayout) hasViews.internalFindViewById(R.id.gpL);
        this.fiberText = (TextView) hasViews.internalFindViewById(R.id.fiberFoodDetailGram);
        this.fiberLabelText = (TextView) hasViews.internalFindViewById(R.id.fiberFoodDetailText);
        this.fiberRow = (LinearLayout) hasViews.internalFindViewById(R.id.gfL);
        this.sugarText = (TextView) hasViews.internalFindViewById(R.id.sugarFoodDetailGram);
        this.sugarLabelText = (TextView) hasViews.internalFindViewById(R.id.sugarFoodDetailText);
        this.sugarRow = (LinearLayout) hasViews.internalFindViewById(R.id.gsL);
        this.vitaminAText = (TextView) hasViews.internalFindViewById(R.id.vitaminaFoodDetailGram);
        this.vitaminALabelText = (TextView) hasViews.internalFindViewById(R.id.vitaminaFoodDetailText);
        this.vitaminARow = (LinearLayout) hasViews.internalFindViewById(R.id.gvaL);
        this.ironText = (TextView) hasViews.internalFindViewById(R.id.vitamincFoodDetailGram);
        this.ironLabelText = (TextView) hasViews.internalFindViewById(R.id.vitamincFoodDetailText);
        this.ironRow = (LinearLayout) hasViews.internalFindViewById(R.id.gvcL);
        this.calciumText = (TextView) hasViews.internalFindViewById(R.id.calciumFoodDetailGram);
        this.calciumLabelText = (TextView) hasViews.internalFindViewById(R.id.calciumFoodDetailText);
        this.calciumRow = (LinearLayout) hasViews.internalFindViewById(R.id.gcL);
        this.starchText = (TextView) hasViews.internalFindViewById(R.id.ironFoodDetailGram);
        this.starchLabelText = (TextView) hasViews.internalFindViewById(R.id.ironFoodDetailText);
        this.starchRow = (LinearLayout) hasViews.internalFindViewById(R.id.giL);
        this.viewLayout = (LinearLayout) hasViews.internalFindViewById(R.id.forPremiumUser);
        this.headerText = (TextView) hasViews.internalFindViewById(R.id.foodDetailDeleteButton);
        this.descriptionText = (TextView) hasViews.internalFindViewById(R.id.tcarbsFoodDetailText);
        this.titleLabelText = (TextView) hasViews.internalFindViewById(R.id.tfatFoodDetailText);
        this.amountText = (TextView) hasViews.internalFindViewById(R.id.portionSizeTextView);
        this.footerText = (TextView) hasViews.internalFindViewById(R.id.warningDetailForPercentage);
        this.carbsText = (TextView) hasViews.internalFindViewById(R.id.detailCarbsGram);
        this.brandText = (TextView) hasViews.internalFindViewById(R.id.foodBrandNameText);
        this.portionText = (TextView) hasViews.internalFindViewById(R.id.portionName);
        this.fatText = (TextView) hasViews.internalFindViewById(R.id.detailFatGram);
        this.titleText = (TextView) hasViews.internalFindViewById(R.id.detailProtein);
        this.caloriesText = (TextView) hasViews.internalFindViewById(R.id.detailCalorie);
        this.mealHeader = (TextView) hasViews.internalFindViewById(R.id.foodDetailEditButton);
        this.macroChart = (FitChart) hasViews.internalFindViewById(R.id.detailDonutChart);
        this.gramsText = (TextView) hasViews.internalFindViewById(R.id.detailFat);
        this.editLayout = (LinearLayout) hasViews.internalFindViewById(R.id.forStandardUser);
        this.mealIcon = (ImageView) hasViews.internalFindViewById(R.id.typeImages);
        this.saveText = (TextView) hasViews.internalFindViewById(R.id.detailPremiumMessageS);
        this.cancelText = (TextView) hasViews.internalFindViewById(R.id.detailPremiumButtonS);
        this.subtitleText = (TextView) hasViews.internalFindViewById(R.id.nutritionInformationDetailFood);
        // Listeners on bound fields are attached only when the lookup above found the view, which
        // is why these come after all the assignments.
        if (this.rootLayout != null) {
            this.rootLayout.setOnClickListener(new OnClickListener() {
                @Override
                public final void onClick(View view) {
                    // MealEditDetailFragment_.this is required because an unqualified this inside
                    // the anonymous class would refer to the OnClickListener itself.
                    MealEditDetailFragment_.this.toggleFavourite();
                }
            });
        }
        if (this.cancelText != null) {
            this.cancelText.setOnClickListener(new OnClickListener() {
                @Override
                public final void onClick(View view) {
                    MealEditDetailFragment_.this.showTutorial();
                }
            });
        }
        // One local variable is reused for the views that only need a click action and are never
        // stored; each lookup is checked for null independently.
        View view = hasViews.internalFindViewById(R.id.foodDetailDeleteLayout);
        if (view != null) {
            view.setOnClickListener(new OnClickListener() {
                @Override
                public final void onClick(View view) {
                    MealEditDetailFragment_.this.deleteMealLog();
                }
            });
        }
        view = hasViews.internalFindViewById(R.id.portionSizeLinearlayout);
        if (view != null) {
            view.setOnClickListener(new OnClickListener() {
                @Override
                public final void onClick(View view) {
                    MealEditDetailFragment_.this.showPortionSizeDialog();
                }
            });
        }
        // The edit action, like the delete action above, is attached to a container found by id
        // rather than to a bound field.
        view = hasViews.internalFindViewById(R.id.foodDetailEditLayout);
        if (view != null) {
            view.setOnClickListener(new OnClickListener() {
                @Override
                public final void onClick(View view) {
                    MealEditDetailFragment_.this.updateMealLog();
                }
            });
        }
        view = hasViews.internalFindViewById(R.id.portionNameLinearlayout);
        if (view != null) {
            view.setOnClickListener(new OnClickListener() {
                @Override
                public final void onClick(View view) {
                    MealEditDetailFragment_.this.showPortionPicker();
                }
            });
        }
        // Called last, after every field assignment and every listener, so init can read the bound
        // views, which are null wherever an id was missing.
        init();
    }
}
