/*
 * Adds view inflation and binding to the choose-hours fragment. onCreateView uses the superclass
 * view or inflates the change-hours layout. onViewCreated then fires the notifier, and
 * onViewChanged reads the four views and the accept button from rootView before setUpViews runs.
 * rootView is set in onCreateView and cleared in onDestroyView, so lookups only succeed in
 * between.
 */
package tr.com.rallenix.app.fragments.nutritionprogramtest;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import tr.com.rallenix.app.R;

public final class FragmentNutritionProgramPremiumTestFirstChooseHours_
        extends FragmentNutritionProgramPremiumTestFirstChooseHours
        implements HasViews, OnViewChangedListener {

    private View rootView;

    private final OnViewChangedNotifier annotationHelper = new OnViewChangedNotifier();

    @Override
    public final void onCreate(Bundle bundle) {
        // The static notifier is swapped to this instance's helper so the listener registration
        // lands there, and it is restored after super.onCreate so later components register with
        // the previous one.
        OnViewChangedNotifier previousComponentHelper = OnViewChangedNotifier.replaceNotifier(this.annotationHelper);
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(previousComponentHelper);
    }

    public <T extends View> T internalFindViewById(int id) {
        // Returns null instead of throwing when called before onCreateView or after onDestroyView.
        return this.rootView == null ? null : this.rootView.findViewById(id);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = super.onCreateView(inflater, container, savedInstanceState);
        // The layout is inflated only when the superclass supplies no view of its own.
        if (this.rootView == null) {
            this.rootView = inflater.inflate(R.layout.fragment_nutrition_program_premium_test_first_change_hours, container, false);
        }
        return this.rootView;
    }

    @Override
    public final void onDestroyView() {
        this.rootView = null;
        super.onDestroyView();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.annotationHelper.notifyViewChanged((HasViews) this);
    }

    /**
     * Binds the views and the click listener, then calls {@link #setUpViews()}.
     */
    @Override
    public final void onViewChanged(HasViews hasViews) {
        this.goSleepHourSpinner = (tr.com.rallenix.app.view.DefaultListSpinner) hasViews.internalFindViewById(R.id.goSleepHourSpinner);
        this.wakeUpHourLabel = (android.widget.TextView) hasViews.internalFindViewById(R.id.wakeUpHourLabel);
        this.wakeUpHourSpinner = (tr.com.rallenix.app.view.DefaultListSpinner) hasViews.internalFindViewById(R.id.wakeUpHourSpinner);
        this.goSleepHourLabel = (android.widget.TextView) hasViews.internalFindViewById(R.id.goSleepHourLabel);
        View view = hasViews.internalFindViewById(R.id.acceptButton);
        // A layout without the accept button gets no click handler; the view fields above are
        // assigned even when their lookups return null.
        if (view != null) {
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public final void onClick(android.view.View view) {
                    // Pressing accept starts the save request, and navigation happens only when
                    // that request succeeds.
                    FragmentNutritionProgramPremiumTestFirstChooseHours_.this.saveHours();
                }

            });
        }
        this.setUpViews();
    }

}
