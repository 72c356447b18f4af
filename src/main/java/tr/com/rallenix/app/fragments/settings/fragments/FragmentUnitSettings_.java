/*
 * Subclass of FragmentUnitSettings that inflates the unit settings layout, binds its views and
 * wires the row clicks through the AndroidAnnotations view-change notifier. onCreate registers
 * this fragment with its own notifier. Once the view exists, onViewCreated fires that notifier,
 * and onViewChanged fills the parent's view fields, sets one click listener per row and then calls
 * refreshUnitViews. rootView holds the inflated layout from onCreateView to onDestroyView and is
 * what view lookups search.
 */
package tr.com.rallenix.app.fragments.settings.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import tr.com.rallenix.app.R;

public final class FragmentUnitSettings_
    extends FragmentUnitSettings
    implements HasViews, OnViewChangedListener
{

    private View rootView;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The fragment's own notifier is made current only around super.onCreate, so the listener
        // registration lands on it, and the previous notifier is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView or after onDestroyView, when there is no root view to
        // search.
        if (rootView == null) {
            return null;
        }
        return rootView.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view returned by the superclass is used as is; the unit settings layout is inflated
        // only when super returns null, with attachToRoot false because the fragment manager adds
        // the view to the container.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_settings_choose_units, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Cleared so that later lookups return null instead of reaching into a destroyed view.
        rootView = null;
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires after super so the view is complete; this is what leads to onViewChanged.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each field is null if its id is missing from the layout.
        englishTextView = ((TextView) hasViews.internalFindViewById(R.id.chooseUnitEnglishTextView));
        britishTextView = ((TextView) hasViews.internalFindViewById(R.id.chooseUnitBritishTextView));
        metricsTextView = ((TextView) hasViews.internalFindViewById(R.id.chooseUnitMetricsTextView));
        britishExpTextView = ((TextView) hasViews.internalFindViewById(R.id.chooseUnitBritishExpTextView));
        metricsImageView = ((ImageView) hasViews.internalFindViewById(R.id.chooseUnitMetricsImageView));
        britishImageView = ((ImageView) hasViews.internalFindViewById(R.id.chooseUnitBritishImageView));
        metricsExpTextView = ((TextView) hasViews.internalFindViewById(R.id.chooseUnitMetricsExpTextView));
        englishImageView = ((ImageView) hasViews.internalFindViewById(R.id.chooseUnitEnglishImageView));
        englishExpTextView = ((TextView) hasViews.internalFindViewById(R.id.chooseUnitEnglishExpTextView));
        View view_chooseUnitEnglishLinearLayout = hasViews.internalFindViewById(R.id.chooseUnitEnglishLinearLayout);
        // A row gets a click listener only when it is found; a missing row is skipped instead of
        // throwing.
        if (view_chooseUnitEnglishLinearLayout!= null) {
            view_chooseUnitEnglishLinearLayout.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    selectEnglishUnits();
                }

            });
        }
        View view_chooseUnitBritishLinearLayout = hasViews.internalFindViewById(R.id.chooseUnitBritishLinearLayout);
        if (view_chooseUnitBritishLinearLayout!= null) {
            view_chooseUnitBritishLinearLayout.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    selectBritishUnits();
                }

            });
        }
        View view_chooseUnitMetricsLinearLayout = hasViews.internalFindViewById(R.id.chooseUnitMetricsLinearLayout);
        if (view_chooseUnitMetricsLinearLayout!= null) {
            view_chooseUnitMetricsLinearLayout.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    selectMetricUnits();
                }

            });
        }
        // Called last, after every view field is bound, because refreshUnitViews colours those
        // views.
        refreshUnitViews();
    }

}
