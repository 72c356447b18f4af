/*
 * Binds ChooseMealTypeFragment's view fields and click handlers through the androidannotations
 * view-change notifier. onCreate registers this fragment with its own notifier, and onCreateView
 * supplies the layout. onViewCreated then fires the notifier, which calls onViewChanged to look up
 * each view by id, attach click listeners that call the parent's handlers, and finally run
 * setupViews. Every lookup goes through rootView, which onDestroyView clears.
 */
package tr.com.rallenix.app.fragments.logs.meallog.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import tr.com.rallenix.app.R;
import tr.com.rallenix.app.view.MealTypesChooseView;

public final class ChooseMealTypeFragment_
        extends ChooseMealTypeFragment
        implements HasViews, OnViewChangedListener {

    private View rootView;

    /**
     * Each instance has its own notifier, so the listener registered in onCreate belongs to this
     * fragment alone.
     */
    private final OnViewChangedNotifier helper = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this fragment's notifier for the duration of super.onCreate and restores the
        // previous one afterwards, so an outer notifier is left as it was.
        OnViewChangedNotifier previousHelper = OnViewChangedNotifier.replaceNotifier(helper);
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousHelper);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView or after onDestroyView, so lookups in those windows
        // give null fields.
        return (rootView == null) ? null : rootView.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Uses the parent's view when it returns one, and otherwise inflates
        // choose_meal_type_fragment.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.choose_meal_type_fragment, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Cleared before super so internalFindViewById stops returning views from a destroyed
        // hierarchy.
        rootView = null;
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged only once the view exists, so the lookups can find their ids.
        helper.notifyViewChanged((HasViews) this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        dateText = ((TextView) hasViews.internalFindViewById(R.id.dateText));
        dinnerView = ((MealTypesChooseView) hasViews.internalFindViewById(R.id.chooseDinner));
        openSnackAfterLunch = ((MealTypesChooseView) hasViews.internalFindViewById(R.id.chooseSnackL));
        timeText = ((TextView) hasViews.internalFindViewById(R.id.timeText));
        lunchView = ((MealTypesChooseView) hasViews.internalFindViewById(R.id.chooseLunch));
        openSnackAfterDinner = ((MealTypesChooseView) hasViews.internalFindViewById(R.id.chooseSnackD));
        dateAndTimeLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.dateAndTimeLayout));
        breakfastView = ((MealTypesChooseView) hasViews.internalFindViewById(R.id.chooseBreakfast));
        openSnackAfterBreakfast = ((MealTypesChooseView) hasViews.internalFindViewById(R.id.chooseSnackB));
        // Each listener is attached only when its view was found, so a layout missing an id leaves
        // that action unwired.
        if (openSnackAfterDinner != null) {
            openSnackAfterDinner.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    ChooseMealTypeFragment_.this.onSnackAfterDinnerClicked();
                }

            });
        }
        if (lunchView != null) {
            lunchView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    ChooseMealTypeFragment_.this.onLunchClicked();
                }

            });
        }
        if (breakfastView != null) {
            breakfastView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    ChooseMealTypeFragment_.this.onBreakfastClicked();
                }

            });
        }
        if (timeText != null) {
            timeText.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    ChooseMealTypeFragment_.this.showTimePicker();
                }

            });
        }
        // Both dateText and dateAndTimeLayout open the date picker, while timeText alone opens the
        // time picker.
        if (dateText != null) {
            dateText.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    ChooseMealTypeFragment_.this.showDatePicker();
                }

            });
        }
        if (dinnerView != null) {
            dinnerView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    ChooseMealTypeFragment_.this.onDinnerClicked();
                }

            });
        }
        if (openSnackAfterBreakfast != null) {
            openSnackAfterBreakfast.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    ChooseMealTypeFragment_.this.onSnackAfterBreakfastClicked();
                }

            });
        }
        if (dateAndTimeLayout != null) {
            dateAndTimeLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    ChooseMealTypeFragment_.this.showDatePicker();
                }

            });
        }
        if (openSnackAfterLunch != null) {
            openSnackAfterLunch.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    ChooseMealTypeFragment_.this.onSnackAfterLunchClicked();
                }

            });
        }
        // Runs last because setupViews uses dateText and timeText, which are bound above.
        setupViews();
    }

}
