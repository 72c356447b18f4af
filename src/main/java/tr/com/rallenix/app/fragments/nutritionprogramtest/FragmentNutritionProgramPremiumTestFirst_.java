/*
 * Makes the meal-times screen usable. Two buttons open the wake-up and bedtime chooser, and the
 * accept button copies the chosen meal hours into mealPlan and opens the habit chooser. When its
 * save succeeds, the chooser creates a new instance of this class, so the two screens alternate
 * through fresh fragment instances. As in the chooser's subclass, rootView is non-null only
 * between onCreateView and onDestroyView, so internalFindViewById returns null outside that
 * window.
 */
package tr.com.rallenix.app.fragments.nutritionprogramtest;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import tr.com.rallenix.app.ActivityMain;
import tr.com.rallenix.app.R;

/**
 * Subclass that inflates the layout, binds the views and sets three click handlers, then calls
 * populateViews.
 */
public final class FragmentNutritionProgramPremiumTestFirst_
        extends FragmentNutritionProgramPremiumTestFirst
        implements HasViews, OnViewChangedListener {

    private View rootView;

    private final OnViewChangedNotifier annotationHelper = new OnViewChangedNotifier();

    @Override
    public final void onCreate(Bundle bundle) {
        // Swaps the static notifier to this instance's helper for the duration of super.onCreate,
        // so the listener registration lands here, then restores the previous notifier.
        OnViewChangedNotifier previousComponentHelper = OnViewChangedNotifier.replaceNotifier(this.annotationHelper);
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(previousComponentHelper);
    }

    public <T extends View> T internalFindViewById(int id) {
        return this.rootView == null ? null : this.rootView.findViewById(id);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = super.onCreateView(inflater, container, savedInstanceState);
        // The layout is inflated only when the superclass returned no view.
        if (this.rootView == null) {
            this.rootView = inflater.inflate(R.layout.fragment_nutrition_program_premium_test_first, container, false);
        }
        return this.rootView;
    }

    @Override
    public final void onDestroyView() {
        // Cleared before calling super, so any lookup during or after teardown returns null.
        this.rootView = null;
        super.onDestroyView();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs onViewChanged once the view exists, so every lookup there finds a root view.
        this.annotationHelper.notifyViewChanged((HasViews) this);
    }

    /**
     * Binds the views and the click listeners, then calls {@link #populateViews()}.
     */
    @Override
    public final void onViewChanged(HasViews hasViews) {
        // Bindings go by id, not by field name: dinnerLabelView holds wakeUpTimeTextView,
        // snackLabelView holds bedTimeTextView and teaLabelView holds ntDinnerHour.
        this.dinnerLabelView = (android.widget.TextView) hasViews.internalFindViewById(R.id.wakeUpTimeTextView);
        this.mealTitleView = (android.widget.TextView) hasViews.internalFindViewById(R.id.ntHabitWakeupBedTimeTextView);
        this.snackLabelView = (android.widget.TextView) hasViews.internalFindViewById(R.id.bedTimeTextView);
        this.teaLabelView = (android.widget.TextView) hasViews.internalFindViewById(R.id.ntDinnerHour);
        this.lunchLabelView = (android.widget.TextView) hasViews.internalFindViewById(R.id.ntLunchHour);
        this.startTimeView = (android.widget.TextView) hasViews.internalFindViewById(R.id.wakeUpTimeHourTextView);
        // thirdMealSpinner, secondMealSpinner and firstMealSpinner are the dinner, lunch and
        // breakfast spinners, matching the mealPlan setters used on accept.
        this.thirdMealSpinner = (tr.com.rallenix.app.view.DefaultListSpinner) hasViews.internalFindViewById(R.id.ntDinnerHourSpinner);
        this.endTimeView = (android.widget.TextView) hasViews.internalFindViewById(R.id.bedTimeHourTextView);
        this.breakfastLabelView = (android.widget.TextView) hasViews.internalFindViewById(R.id.ntBreakfastHour);
        this.secondMealSpinner = (tr.com.rallenix.app.view.DefaultListSpinner) hasViews.internalFindViewById(R.id.ntLunchHourSpinner);
        this.mealHeaderView = (android.widget.TextView) hasViews.internalFindViewById(R.id.fragmentNutritionProgramPremiumStartTestHeaderCopy);
        this.firstMealSpinner = (tr.com.rallenix.app.view.DefaultListSpinner) hasViews.internalFindViewById(R.id.ntBreakfastHourSpinner);
        // Both chooser buttons open the same fragment with no arguments; that fragment reloads the
        // hours from the saved profile itself.
        View view = hasViews.internalFindViewById(R.id.gotoChooseWakeUpBedHours);
        if (view != null) {
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public final void onClick(android.view.View view) {
                    ((tr.com.rallenix.app.ActivityMain) FragmentNutritionProgramPremiumTestFirst_.this.getActivity()).showFragmentWithTitleRes(new FragmentNutritionProgramPremiumTestFirstChooseHours_(), null, R.string.fragment_nt_habits_two_waking_sleeping_hours_title);
                }
            });
        }
        View view1 = hasViews.internalFindViewById(R.id.testFirstAcceptButton);
        if (view1 != null) {
            view1.setOnClickListener(new View.OnClickListener() {

                @Override
                public final void onClick(android.view.View view) {
                    // Each spinner is read only when it, its selected item and that item's tag are
                    // all present and the tag is an Integer; otherwise the matching mealPlan time
                    // is left as it was. For example, a dinner item tagged 19 results in
                    // setDinnerTime(19).
                    FragmentNutritionProgramPremiumTestFirst first = FragmentNutritionProgramPremiumTestFirst_.this;
                    if (first.firstMealSpinner != null && first.firstMealSpinner.getSelectedItem() != null
                            && first.firstMealSpinner.getSelectedItem().getTag() != null) {
                        Object value = first.firstMealSpinner.getSelectedItem().getTag();
                        if (value instanceof Integer) {
                            Integer hour = (Integer) value;
                            first.mealPlan.setBreakfastTime(hour.intValue());
                        }
                    }
                    if (first.secondMealSpinner != null && first.secondMealSpinner.getSelectedItem() != null
                            && first.secondMealSpinner.getSelectedItem().getTag() != null) {
                        Object value = first.secondMealSpinner.getSelectedItem().getTag();
                        if (value instanceof Integer) {
                            Integer hour = (Integer) value;
                            first.mealPlan.setLunchTime(hour.intValue());
                        }
                    }
                    if (first.thirdMealSpinner != null && first.thirdMealSpinner.getSelectedItem() != null
                            && first.thirdMealSpinner.getSelectedItem().getTag() != null) {
                        Object value = first.thirdMealSpinner.getSelectedItem().getTag();
                        if (value instanceof Integer) {
                            Integer hour = (Integer) value;
                            first.mealPlan.setDinnerTime(hour.intValue());
                        }
                    }
                    // The whole mealPlan is passed under the key habit, so the receiving fragment
                    // finds it under that key.
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("habit", first.mealPlan);
                    ((ActivityMain) first.getActivity()).showFragmentWithTitleRes(new FragmentNutritionProgramPremiumChooseHabit_(), bundle, R.string.fragment_nt_habits_three_action_bar);
                }
            });
        }
        View view2 = hasViews.internalFindViewById(R.id.gotoChooseWakeUpBedHoursTwo);
        if (view2 != null) {
            view2.setOnClickListener(new View.OnClickListener() {


                @Override
                public final void onClick(android.view.View view) {
                    ((tr.com.rallenix.app.ActivityMain) FragmentNutritionProgramPremiumTestFirst_.this.getActivity()).showFragmentWithTitleRes(new FragmentNutritionProgramPremiumTestFirstChooseHours_(), null, R.string.fragment_nt_habits_two_waking_sleeping_hours_title);
                }
            });
        }
        this.populateViews();
    }
}
