/*
 * Subclass of MealTypeDetail that looks up its layout's views by id and attaches click handlers
 * once the fragment's view exists. The fragment lifecycle drives it. onCreate registers this
 * object with its own OnViewChangedNotifier, onCreateView keeps the root view, and onViewCreated
 * fires the notifier. onViewChanged then copies each view into the parent's fields, wires five
 * clicks to parent methods and calls initViews. onDestroyView drops the root so later lookups
 * return null.
 */
package tr.com.rallenix.app.fragments.logs.meallog.mealplanmeallogfragments;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import tr.com.rallenix.app.R;
import tr.com.rallenix.app.view.MealProgressView;

public final class MealTypeDetail_
    extends MealTypeDetail
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier that onViewCreated fires to trigger onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Root view searched by internalFindViewById; set in onCreateView and cleared in
     * onDestroyView.
     */
    private View contentView_;

    public void onCreate(Bundle savedInstanceState) {
        // The static current notifier is swapped for this instance's one only around registration
        // and the parent's onCreate, so the listener lands in this fragment's notifier and the
        // previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public <T extends View> T internalFindViewById(int id) {
        // Before onCreateView or after onDestroyView there is no root, so every lookup returns
        // null and any field set from it would be null.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent's own view wins; only when it returns null is the meal type detail layout
        // inflated, without attaching it to the container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.meal_type_detail_fragment, container, false);
        }
        return contentView_;
    }

    public void onDestroyView() {
        // Clearing the root before the parent's teardown stops lookups into a view that is being
        // destroyed.
        contentView_ = null;
        super.onDestroyView();
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after the parent's onViewCreated, so the view fields are still unassigned while
        // that method runs.
        onViewChangedNotifier_.notifyViewChanged(((HasViews) this));
    }

    /**
     * Called with this fragment as the HasViews source; a missing id yields a null field rather
     * than an error.
     */
    public void onViewChanged(HasViews hasViews) {
        headerLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.mealTypeDetailHeader));
        dateText = ((TextView) hasViews.internalFindViewById(R.id.dateText));
        timeText = ((TextView) hasViews.internalFindViewById(R.id.timeText));
        mealTitleLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.mealTypeDetailTitleLayout));
        mealTitleText = ((TextView) hasViews.internalFindViewById(R.id.mealTypeDetailTitle));
        goalText = ((TextView) hasViews.internalFindViewById(R.id.mealTypeDetailGoal));
        caloriesLoggedText = ((TextView) hasViews.internalFindViewById(R.id.totalTypeCalorie));
        mealProgressView = ((MealProgressView) hasViews.internalFindViewById(R.id.todayProgressforDetailType));
        suggestionLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.standardLogDetail));
        // The same view is stored as suggestionHintText and later given the handler that calls
        // onCloseClicked.
        suggestionTitleText = ((TextView) hasViews.internalFindViewById(R.id.mealPlanPremiumMessageS));
        suggestionHintText = ((TextView) hasViews.internalFindViewById(R.id.mealPlanPremiumButtonS));
        emptyLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.unLog));
        emptyTitleText = ((TextView) hasViews.internalFindViewById(R.id.unLogLogMessage));
        // addMealLayout is also the view whose click calls logMealEntry below.
        addMealLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.unLogLogL));
        mealBadgeText = ((TextView) hasViews.internalFindViewById(R.id.unLogLogButton));
        mealListLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.logDetail));
        mealRecyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.addedRecyclerView));
        summaryLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.premiumLogDetail));
        dailyHeaderText = ((TextView) hasViews.internalFindViewById(R.id.nutritionInformationDetailFood));
        typeGoalText = ((TextView) hasViews.internalFindViewById(R.id.mealTypeDetailTypeGoal));
        mealTotalText = ((TextView) hasViews.internalFindViewById(R.id.mealTypeDetailMealTotal));
        dailyTotalText = ((TextView) hasViews.internalFindViewById(R.id.mealTypeDetailDailyTotal));
        calorieUnitText = ((TextView) hasViews.internalFindViewById(R.id.mealTypeDetailCalorieUnit));
        noCaloriesText = ((TextView) hasViews.internalFindViewById(R.id.mealTypeDetailNoCalories));
        calorieLeftText = ((TextView) hasViews.internalFindViewById(R.id.mealTypeDetailCalorieLeft));
        fatTitleText = ((TextView) hasViews.internalFindViewById(R.id.mealTypeDetailFatTitle));
        fatGramsText = ((TextView) hasViews.internalFindViewById(R.id.mealTypeDetailFatGrams));
        fatDailyText = ((TextView) hasViews.internalFindViewById(R.id.mealTypeDetailFatDaily));
        carbsTitleText = ((TextView) hasViews.internalFindViewById(R.id.mealTypeDetailCarbsTitle));
        carbsGramsText = ((TextView) hasViews.internalFindViewById(R.id.mealTypeDetailCarbsGrams));
        carbsDailyText = ((TextView) hasViews.internalFindViewById(R.id.mealTypeDetailCarbsDaily));
        proteinTitleText = ((TextView) hasViews.internalFindViewById(R.id.mealTypeDetailProteinTitle));
        proteinGramsText = ((TextView) hasViews.internalFindViewById(R.id.mealTypeDetailProteinGrams));
        proteinDailyText = ((TextView) hasViews.internalFindViewById(R.id.mealTypeDetailProteinDaily));
        saturatedFatText = ((TextView) hasViews.internalFindViewById(R.id.sfatFoodDetailGram));
        polyunsaturatedFatText = ((TextView) hasViews.internalFindViewById(R.id.pfatFoodDetailGram));
        monounsaturatedFatText = ((TextView) hasViews.internalFindViewById(R.id.mfatFoodDetailGram));
        transFatText = ((TextView) hasViews.internalFindViewById(R.id.transfatlFoodDetailGram));
        cholesterolText = ((TextView) hasViews.internalFindViewById(R.id.cholesterolFoodDetailGram));
        summarySodiumText = ((TextView) hasViews.internalFindViewById(R.id.sodiumFoodDetailGram));
        potassiumText = ((TextView) hasViews.internalFindViewById(R.id.potassiumFoodDetailGram));
        fiberText = ((TextView) hasViews.internalFindViewById(R.id.fiberFoodDetailGram));
        sugarText = ((TextView) hasViews.internalFindViewById(R.id.sugarFoodDetailGram));
        vitaminAText = ((TextView) hasViews.internalFindViewById(R.id.vitaminaFoodDetailGram));
        vitaminCText = ((TextView) hasViews.internalFindViewById(R.id.vitamincFoodDetailGram));
        calciumText = ((TextView) hasViews.internalFindViewById(R.id.calciumFoodDetailGram));
        ironText = ((TextView) hasViews.internalFindViewById(R.id.ironFoodDetailGram));
        {
            // Each click block looks the view up again and attaches a listener only if the view is
            // present, so a layout without that id leaves the action unwired.
            View view = hasViews.internalFindViewById(R.id.mealPlanPremiumButtonS);
            if (view!= null) {
                view.setOnClickListener(new OnClickListener() {


                    public void onClick(View view) {
                        // Refers to the outer fragment instance explicitly from inside the
                        // anonymous listener.
                        MealTypeDetail_.this.onCloseClicked();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.unLogLogL);
            if (view!= null) {
                view.setOnClickListener(new OnClickListener() {


                    public void onClick(View view) {
                        // A tap on the add meal area starts a new meal log entry through the
                        // parent.
                        MealTypeDetail_.this.logMealEntry();
                    }

                }
                );
            }
        }
        {
            // The date and time container opens the date picker, while the time text on its own
            // opens the time picker below.
            View view = hasViews.internalFindViewById(R.id.dateAndTimeLayout);
            if (view!= null) {
                view.setOnClickListener(new OnClickListener() {


                    public void onClick(View view) {
                        MealTypeDetail_.this.showDatePicker();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.timeText);
            if (view!= null) {
                view.setOnClickListener(new OnClickListener() {


                    public void onClick(View view) {
                        MealTypeDetail_.this.showTimePicker();
                    }

                }
                );
            }
        }
        {
            // logMoreButton is not stored in a field here; it is looked up only to attach the
            // editor action.
            View view = hasViews.internalFindViewById(R.id.logMoreButton);
            if (view!= null) {
                view.setOnClickListener(new OnClickListener() {


                    public void onClick(View view) {
                        MealTypeDetail_.this.openMealEditor();
                    }

                }
                );
            }
        }
        // initViews runs last, after every field and click listener is assigned, so it sees all
        // the views found above; any id missing from the layout leaves its field null.
        initViews();
    }

}
