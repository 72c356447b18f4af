/*
 * Subclass of MealPlanFragment that inflates meal_plan_fragment, binds the tab layout, add button
 * and pager by id, and then calls setupContent. While onCreate runs, this instance's
 * OnViewChangedNotifier is made current so that init_ registers the fragment as its listener.
 * onViewCreated then fires the notifier, and onViewChanged does the view lookups before
 * setupContent, which needs those fields to be set.
 */
package tr.com.rallenix.app.fragments.mealplan.fragments;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.github.clans.fab.FloatingActionButton;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import tr.com.rallenix.app.R;
import tr.com.rallenix.app.utils.pageindicator.CustomViewPager;

public final class MealPlanFragment_
    extends MealPlanFragment
    implements HasViews, OnViewChangedListener
{

    private View rootView;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Makes this instance's notifier current so the registration in init_ attaches to it, and
        // puts the previous notifier back after super.onCreate.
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
        // rootView is null before onCreateView and after onDestroyView, so any lookup made then
        // returns null instead of a view.
        if (rootView == null) {
            return null;
        }
        return rootView.findViewById(id);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class does not override onCreateView, so Fragment's default returns null and
        // the meal_plan_fragment layout is inflated here.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.meal_plan_fragment, container, false);
        }
        return rootView;
    }

    @Override
    public final void onDestroyView() {
        // Cleared first so that lookups after the view is destroyed return null and do not reach
        // views that are gone.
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
        // All three fields must be set before setupContent runs, because it uses the pager and
        // tabs and the page listener uses the add button.
        tabLayout = ((TabLayout) hasViews.internalFindViewById(R.id.mealPlanTabs));
        fab = ((FloatingActionButton) hasViews.internalFindViewById(R.id.fab));
        viewPager = ((CustomViewPager) hasViews.internalFindViewById(R.id.mealPlanViewPager));
        // The click listener is attached only when the layout contains the add button; clicks then
        // go to openMealLog.
        if (fab != null) {
            fab.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    openMealLog();
                }

            });
        }
        setupContent();
    }

}
