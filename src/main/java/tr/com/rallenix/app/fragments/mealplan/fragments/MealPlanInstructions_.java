/*
 * Subclass of MealPlanInstructions that inflates meal_plan_instructions and calls setupContent
 * once the view exists. During onCreate this instance's notifier is made current so that init_
 * registers the fragment as its listener. onViewCreated then fires that notifier, which calls
 * onViewChanged and, through it, setupContent; no views are bound by id.
 */
package tr.com.rallenix.app.fragments.mealplan.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import tr.com.rallenix.app.R;

public final class MealPlanInstructions_
    extends MealPlanInstructions
    implements HasViews, OnViewChangedListener
{

    private View rootView;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Swaps in this instance's notifier so init_ registers with it, and restores the previous
        // notifier after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public final <T extends View> T internalFindViewById(int id) {
        // Lookups made before onCreateView or after onDestroyView return null because rootView is
        // unset then.
        if (rootView == null) {
            return null;
        }
        return rootView.findViewById(id);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // MealPlanInstructions does not override onCreateView, so the default returns null and the
        // meal_plan_instructions layout is inflated.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.meal_plan_instructions, container, false);
        }
        return rootView;
    }

    @Override
    public final void onDestroyView() {
        // Cleared so that later lookups return null and do not use a destroyed view.
        rootView = null;
        super.onDestroyView();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Runs after onViewCreated each time a new view is created, so setupContent runs once for
        // each view.
        setupContent();
    }

}
