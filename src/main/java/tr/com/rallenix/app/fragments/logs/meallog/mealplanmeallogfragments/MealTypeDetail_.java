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

/**
 * Fragment subclass that finds every view of the meal type detail layout, wires the click handlers
 * and then calls afterViews() once they are all in place.
 */
public final class MealTypeDetail_
    extends MealTypeDetail
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    public void onCreate(Bundle savedInstanceState) {
        // While super.onCreate runs, this instance's notifier is made current, so listeners
        // registered during it are attached here rather than to whichever notifier was current
        // before.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(savedInstanceState);
        // The previous notifier is restored so registrations made after onCreate are not routed to
        // this fragment.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * Returns null before onCreateView and after onDestroyView, so lookups made outside the view's
     * lifetime give null instead of a stale view.
     */
    public View findViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view returned by the superclass takes precedence; the layout is inflated only if it
        // returns null. attachToRoot is false because the fragment manager adds the view to the
        // container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.meal_type_detail_fragment, container, false);
        }
        return contentView_;
    }

    public void onDestroyView() {
        // Cleared before super.onDestroyView so findViewById returns null from then on.
        contentView_ = null;
        super.onDestroyView();
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding happens after super.onViewCreated has returned, so the superclass's
        // onViewCreated still sees the view fields unassigned.
        onViewChangedNotifier_.notifyViewChanged(((HasViews) this));
    }

    /**
     * An id missing from the inflated layout leaves its field null; the click wiring below checks
     * for that and skips the view.
     */
    public void onViewChanged(HasViews hasViews) {
        sfatGram = ((TextView) hasViews.findViewById(R.id.sfatFoodDetailGram));
        fiberText = ((TextView) hasViews.findViewById(R.id.fiberFoodDetailText));
        transFatGram = ((TextView) hasViews.findViewById(R.id.transfatlFoodDetailGram));
        vitaminCGram = ((TextView) hasViews.findViewById(R.id.vitamincFoodDetailGram));
        potassiumGram = ((TextView) hasViews.findViewById(R.id.potassiumFoodDetailGram));
        standardLogDetail = ((LinearLayout) hasViews.findViewById(R.id.standardLogDetail));
        fiberGram = ((TextView) hasViews.findViewById(R.id.fiberFoodDetailGram));
        sodiumGram = ((TextView) hasViews.findViewById(R.id.sodiumFoodDetailGram));
        totalTypeCalorie = ((TextView) hasViews.findViewById(R.id.totalTypeCalorie));
        addedRecyclerView = ((RecyclerView) hasViews.findViewById(R.id.addedRecyclerView));
        sfatText = ((TextView) hasViews.findViewById(R.id.sfatFoodDetailText));
        logMoreText = ((TextView) hasViews.findViewById(R.id.logMoreText));
        vitaminAGram = ((TextView) hasViews.findViewById(R.id.vitaminaFoodDetailGram));
        mfatText = ((TextView) hasViews.findViewById(R.id.mfatFoodDetailText));
        vitaminAText = ((TextView) hasViews.findViewById(R.id.vitaminaFoodDetailText));
        cholesterolText = ((TextView) hasViews.findViewById(R.id.cholesterolFoodDetailText));
        ironText = ((TextView) hasViews.findViewById(R.id.ironFoodDetailText));
        todayProgress = ((MealProgressView) hasViews.findViewById(R.id.todayProgressforDetailType));
        unLogButton = ((TextView) hasViews.findViewById(R.id.unLogLogButton));
        dateAndTimeLayout = ((LinearLayout) hasViews.findViewById(R.id.dateAndTimeLayout));
        unLogMessage = ((TextView) hasViews.findViewById(R.id.unLogLogMessage));
        premiumMessage = ((TextView) hasViews.findViewById(R.id.mealPlanPremiumMessageS));
        premiumButton = ((TextView) hasViews.findViewById(R.id.mealPlanPremiumButtonS));
        percentageWarning = ((TextView) hasViews.findViewById(R.id.warningDetailForPercentage));
        nutritionInfo = ((TextView) hasViews.findViewById(R.id.nutritionInformationDetailFood));
        sugarGram = ((TextView) hasViews.findViewById(R.id.sugarFoodDetailGram));
        pfatText = ((TextView) hasViews.findViewById(R.id.pfatFoodDetailText));
        logMoreButton = ((LinearLayout) hasViews.findViewById(R.id.logMoreButton));
        potassiumText = ((TextView) hasViews.findViewById(R.id.potassiumFoodDetailText));
        transFatText = ((TextView) hasViews.findViewById(R.id.transfatFoodDetailText));
        unLog = ((LinearLayout) hasViews.findViewById(R.id.unLog));
        premiumLogDetail = ((LinearLayout) hasViews.findViewById(R.id.premiumLogDetail));
        pfatGram = ((TextView) hasViews.findViewById(R.id.pfatFoodDetailGram));
        timeText = ((TextView) hasViews.findViewById(R.id.timeText));
        calciumText = ((TextView) hasViews.findViewById(R.id.calciumFoodDetailText));
        cholesterolGram = ((TextView) hasViews.findViewById(R.id.cholesterolFoodDetailGram));
        sugarText = ((TextView) hasViews.findViewById(R.id.sugarFoodDetailText));
        unLogLogLayout = ((LinearLayout) hasViews.findViewById(R.id.unLogLogL));
        ironGram = ((TextView) hasViews.findViewById(R.id.ironFoodDetailGram));
        sodiumText = ((TextView) hasViews.findViewById(R.id.sodiumFoodDetailText));
        calciumGram = ((TextView) hasViews.findViewById(R.id.calciumFoodDetailGram));
        vitaminCText = ((TextView) hasViews.findViewById(R.id.vitamincFoodDetailText));
        logDetail = ((LinearLayout) hasViews.findViewById(R.id.logDetail));
        tfatText = ((TextView) hasViews.findViewById(R.id.tfatFoodDetailText));
        tcarbsText = ((TextView) hasViews.findViewById(R.id.tcarbsFoodDetailText));
        dateText = ((TextView) hasViews.findViewById(R.id.dateText));
        mfatGram = ((TextView) hasViews.findViewById(R.id.mfatFoodDetailGram));
        // A view that was not found gets no listener, so its action is unreachable rather than
        // throwing.
        if (premiumButton!= null) {
            premiumButton.setOnClickListener(new OnClickListener() {


                public void onClick(View view) {
                    MealTypeDetail_.this.onPremiumButtonClick();
                }

            }
            );
        }
        if (unLogLogLayout!= null) {
            unLogLogLayout.setOnClickListener(new OnClickListener() {


                public void onClick(View view) {
                    MealTypeDetail_.this.onUnLogClick();
                }

            }
            );
        }
        if (dateAndTimeLayout!= null) {
            dateAndTimeLayout.setOnClickListener(new OnClickListener() {


                public void onClick(View view) {
                    MealTypeDetail_.this.onDateAndTimeClick();
                }

            }
            );
        }
        if (timeText!= null) {
            timeText.setOnClickListener(new OnClickListener() {


                public void onClick(View view) {
                    MealTypeDetail_.this.onTimeTextClick();
                }

            }
            );
        }
        if (logMoreButton!= null) {
            logMoreButton.setOnClickListener(new OnClickListener() {


                public void onClick(View view) {
                    MealTypeDetail_.this.onLogMoreClick();
                }

            }
            );
        }
        // Runs last, when every field is assigned and every listener is attached.
        afterViews();
    }

}
