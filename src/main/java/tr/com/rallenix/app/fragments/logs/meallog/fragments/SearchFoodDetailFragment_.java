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

/**
 * Subclass that binds the views and click handlers of SearchFoodDetailFragment through the
 * androidannotations HasViews and OnViewChangedListener interfaces. It inflates
 * R.layout.food_detail_fragment when the superclass supplies no view.
 */
public final class SearchFoodDetailFragment_
    extends SearchFoodDetailFragment
    implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener
{

    private View rootView_;
    private final org.androidannotations.api.view.OnViewChangedNotifier onViewChangedNotifier_ = new org.androidannotations.api.view.OnViewChangedNotifier();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // This fragment's notifier is made current only for the length of super.onCreate, and this
        // instance is registered on it. Registration must happen before onViewCreated fires the
        // notifier, or onViewChanged never runs. Restoring the previous notifier afterwards keeps
        // an enclosing component's notifier from receiving this fragment's listeners.
        org.androidannotations.api.view.OnViewChangedNotifier previousNotifier = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener((org.androidannotations.api.view.OnViewChangedListener)this);
        super.onCreate(savedInstanceState);
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public final View findViewById(int id) {
        // Returns null before onCreateView and after onDestroyView. Any field bound while no view
        // exists is therefore null.
        if (rootView_ == null) {
            return null;
        }
        return rootView_.findViewById(id);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view from the superclass takes priority, and food_detail_fragment is inflated only
        // when it returns null. attachToRoot is false because the fragment manager adds the view
        // to the container itself.
        rootView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView_ == null) {
            rootView_ = inflater.inflate(R.layout.food_detail_fragment, container, false);
        }
        return rootView_;
    }

    @Override
    public final void onDestroyView() {
        // Dropping the root releases the destroyed view tree and makes later lookups return null
        // until the next onCreateView.
        rootView_ = null;
        super.onDestroyView();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        // The notifier fires after super.onViewCreated, with this fragment as the HasViews.
        // Lookups therefore resolve through rootView_, which is already set by then.
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public final void onViewChanged(org.androidannotations.api.view.HasViews hasViews) {
        // Each field takes whatever view has the ID on its line, or null if the layout lacks that
        // ID. The code that uses these fields must allow for null.
        macroChart = ((FitChart) hasViews.findViewById(R.id.detailDonutChart));
        vitaminALabel = ((TextView) hasViews.findViewById(R.id.vitamincFoodDetailText));
        transFatLabel = ((TextView) hasViews.findViewById(R.id.sugarFoodDetailText));
        cholesterolLabel = ((TextView) hasViews.findViewById(R.id.sodiumFoodDetailText));
        fatSummary = ((TextView) hasViews.findViewById(R.id.fiberFoodDetailText));
        ironValue = ((TextView) hasViews.findViewById(R.id.ironFoodDetailGram));
        vitaminCRow = ((LinearLayout) hasViews.findViewById(R.id.gvcL));
        potassiumRow = ((LinearLayout) hasViews.findViewById(R.id.gpL));
        macroProteinLabel = ((TextView) hasViews.findViewById(R.id.detailCarbs));
        proteinValue = ((TextView) hasViews.findViewById(R.id.detailProteinGram));
        titleText = ((TextView) hasViews.findViewById(R.id.foodNameText));
        calciumRow = ((LinearLayout) hasViews.findViewById(R.id.gcL));
        calciumValue = ((TextView) hasViews.findViewById(R.id.calciumFoodDetailGram));
        polyunsaturatedRow = ((LinearLayout) hasViews.findViewById(R.id.gsL));
        addToMealLayout = ((LinearLayout) hasViews.findViewById(R.id.forStandardUser));
        brandText = ((TextView) hasViews.findViewById(R.id.foodBrandNameText));
        favoriteLayout = ((LinearLayout) hasViews.findViewById(R.id.forPremiumUser));
        sugarLabel = ((TextView) hasViews.findViewById(R.id.pfatFoodDetailText));
        vitaminCValue = ((TextView) hasViews.findViewById(R.id.vitamincFoodDetailGram));
        sugarRow = ((LinearLayout) hasViews.findViewById(R.id.gsfL));
        starchValue = ((TextView) hasViews.findViewById(R.id.mfatFoodDetailGram));
        headerBackground = ((TextView) hasViews.findViewById(R.id.foodDetailLogButton));
        calciumLabel = ((TextView) hasViews.findViewById(R.id.ironFoodDetailText));
        sodiumValue = ((TextView) hasViews.findViewById(R.id.sodiumFoodDetailGram));
        vitaminCLabel = ((TextView) hasViews.findViewById(R.id.calciumFoodDetailText));
        starchLabel = ((TextView) hasViews.findViewById(R.id.transfatFoodDetailText));
        fiberValue = ((TextView) hasViews.findViewById(R.id.fiberFoodDetailGram));
        transFatRow = ((LinearLayout) hasViews.findViewById(R.id.gfL));
        amountLabel = ((TextView) hasViews.findViewById(R.id.detailPremiumButtonS));
        servingLabel = ((TextView) hasViews.findViewById(R.id.tfatFoodDetailText));
        cholesterolValue = ((TextView) hasViews.findViewById(R.id.cholesterolFoodDetailGram));
        fatValue = ((TextView) hasViews.findViewById(R.id.detailFatGram));
        potassiumLabel = ((TextView) hasViews.findViewById(R.id.tcarbsFoodDetailText));
        portionText = ((TextView) hasViews.findViewById(R.id.portionName));
        macroCarbsLabel = ((TextView) hasViews.findViewById(R.id.detailFat));
        vitaminAValue = ((TextView) hasViews.findViewById(R.id.vitaminaFoodDetailGram));
        carbsValue = ((TextView) hasViews.findViewById(R.id.detailCarbsGram));
        ironRow = ((LinearLayout) hasViews.findViewById(R.id.giL));
        amountText = ((TextView) hasViews.findViewById(R.id.portionSizeTextView));
        polyunsaturatedValue = ((TextView) hasViews.findViewById(R.id.sugarFoodDetailGram));
        fiberRow = ((LinearLayout) hasViews.findViewById(R.id.gpfL));
        polyunsaturatedLabel = ((TextView) hasViews.findViewById(R.id.vitaminaFoodDetailText));
        ironLabel = ((TextView) hasViews.findViewById(R.id.warningDetailForPercentage));
        vitaminARow = ((LinearLayout) hasViews.findViewById(R.id.gvaL));
        macroEnergyLabel = ((TextView) hasViews.findViewById(R.id.detailProtein));
        macroFatLabel = ((TextView) hasViews.findViewById(R.id.detailCalorieUnit));
        mealIcon = ((ImageView) hasViews.findViewById(R.id.typeImages));
        nutritionHeaderLabel = ((TextView) hasViews.findViewById(R.id.sfatFoodDetailText));
        headerLayout = ((RelativeLayout) hasViews.findViewById(R.id.favoriteButton));
        caloriesText = ((TextView) hasViews.findViewById(R.id.detailCalorie));
        fiberLabel = ((TextView) hasViews.findViewById(R.id.pfatFoodDetailGram));
        titleLabel = ((TextView) hasViews.findViewById(R.id.detailPremiumMessageS));
        sugarValue = ((TextView) hasViews.findViewById(R.id.sfatFoodDetailGram));
        saturatedFatRow = ((LinearLayout) hasViews.findViewById(R.id.gtfL));
        potassiumText = ((TextView) hasViews.findViewById(R.id.potassiumFoodDetailText));
        monounsaturatedFatLabel = ((TextView) hasViews.findViewById(R.id.mfatFoodDetailText));
        portionLabel = ((TextView) hasViews.findViewById(R.id.nutritionInformationDetailFood));
        starchRow = ((LinearLayout) hasViews.findViewById(R.id.gmfL));
        potassiumValue = ((TextView) hasViews.findViewById(R.id.potassiumFoodDetailGram));
        cholesterolRow = ((LinearLayout) hasViews.findViewById(R.id.gchL));
        saturatedFatValue = ((TextView) hasViews.findViewById(R.id.transfatlFoodDetailGram));
        sodiumRow = ((LinearLayout) hasViews.findViewById(R.id.gsoL));
        guestLayout = ((LinearLayout) hasViews.findViewById(R.id.foodDetailLogLayout));
        saturatedFatLabel = ((TextView) hasViews.findViewById(R.id.cholesterolFoodDetailText));
        // A handler is attached only if its view was found. A missing view means clicks do nothing
        // rather than throwing an error.
        if (amountLabel!= null) {
            amountLabel.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SearchFoodDetailFragment_.this.onPremiumButtonClicked();
                }

            }
            );
        }
        if (guestLayout!= null) {
            guestLayout.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SearchFoodDetailFragment_.this.onLogFoodClicked();
                }

            }
            );
        }
        // The two portion containers are used only as click targets, so they stay local and are
        // not kept as fields.
        View view_portionNameLinearlayout = hasViews.findViewById(R.id.portionNameLinearlayout);
        if (view_portionNameLinearlayout!= null) {
            view_portionNameLinearlayout.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SearchFoodDetailFragment_.this.onPortionNameClicked();
                }

            }
            );
        }
        if (headerLayout!= null) {
            headerLayout.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SearchFoodDetailFragment_.this.onFavoriteClicked();
                }

            }
            );
        }
        View view_portionSizeLinearlayout = hasViews.findViewById(R.id.portionSizeLinearlayout);
        if (view_portionSizeLinearlayout!= null) {
            view_portionSizeLinearlayout.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SearchFoodDetailFragment_.this.onPortionSizeClicked();
                }

            }
            );
        }
        // This runs last, so every field and click handler is already in place when the superclass
        // fills in content. It runs again on each new view.
        initViews();
    }

}
