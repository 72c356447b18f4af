/*
 * Wires FragmentEvaluationFirst to its layout through the same AndroidAnnotations flow. onCreate
 * registers the fragment on its own notifier, and onCreateView takes the superclass view or
 * inflates fragment_evaluation_first. onViewCreated then fires onViewChanged, which assigns twelve
 * view fields and attaches click handlers that call showBirthdayPicker, showHeightDialog,
 * showWeightDialog, showUnitDialog or submitForm. It ends by calling populateFields. All lookups
 * go through rootView, which is set only between onCreateView and onDestroyView.
 */
package tr.com.rallenix.app.fragments.evaluation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import tr.com.rallenix.app.R;
import tr.com.rallenix.app.view.DefaultListCheckbox;

public final class FragmentEvaluationFirst_ extends FragmentEvaluationFirst implements HasViews, OnViewChangedListener
{
    private View rootView;
    private final OnViewChangedNotifier annotationHelper = new OnViewChangedNotifier();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped only for the duration of super.onCreate, so this fragment
        // registers with its own helper. The previous notifier is then restored for any outer
        // binding.
        OnViewChangedNotifier previousContext = OnViewChangedNotifier.replaceNotifier(annotationHelper);
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener)this);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousContext);
    }

    @Override
    public final <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView or after onDestroyView, and the generic return type
        // lets callers cast to the view class they expect.
        return rootView == null ? null : rootView.findViewById(id);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The superclass may supply its own view. The layout is inflated only when it returns
        // null.
        rootView = super.onCreateView(inflater, container, savedInstanceState);

        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_evaluation_first, container, false);
        }

        return rootView;
    }

    @Override
    public final void onDestroyView() {
        // Cleared before super.onDestroyView, so later internalFindViewById calls return null
        // instead of reaching the old view hierarchy.
        rootView = null;
        super.onDestroyView();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Called after onCreateView has stored rootView, so the lookups in onViewChanged can
        // succeed.
        annotationHelper.notifyViewChanged((HasViews)this);
    }

    @Override
    public final void onViewChanged(HasViews finder) {
        // Each field receives the view carrying the id on its right exactly as paired here, or
        // null if the layout has no such id.
        ageLabel = ((TextView) finder.internalFindViewById(R.id.measurementChangeTextView));
        headerLabel = ((TextView) finder.internalFindViewById(R.id.mainHeaderTextView));
        heightView = ((TextView) finder.internalFindViewById(R.id.userHeightTextView));
        weightUnitView = ((TextView) finder.internalFindViewById(R.id.userWeightUnitTextView));
        heightUnitView = ((TextView) finder.internalFindViewById(R.id.userHeightUnitTextView));
        genderLabel = ((TextView) finder.internalFindViewById(R.id.customSeekBarBirthDateLabelTextView));
        birthdateLabel = ((TextView) finder.internalFindViewById(R.id.customSeekBarGenderLabelTextView));
        weightLabel = ((TextView) finder.internalFindViewById(R.id.heightTextView));
        birthdateView = ((TextView) finder.internalFindViewById(R.id.customSeekBarBirthDateTextView));
        genderCheckbox = ((DefaultListCheckbox) finder.internalFindViewById(R.id.customSeekBarGenderCheckBox));
        heightLabel = ((TextView) finder.internalFindViewById(R.id.weightTextView));
        weightView = ((TextView) finder.internalFindViewById(R.id.userWeightTextView));

        // Each listener is attached only when its view exists, so a view missing from the layout
        // loses its action without any error.
        if (birthdateView != null) {
            birthdateView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showBirthdayPicker();
                }
            });
        }

        View view_heightLinearLayout = finder.internalFindViewById(R.id.heightLinearLayout);

        if (view_heightLinearLayout != null) {
            view_heightLinearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showHeightDialog();
                }
            });
        }

        View view_customSeekBarNextButton = finder.internalFindViewById(R.id.customSeekBarNextButton);

        // The next button calls submitForm, which the superclass handles.
        if (view_customSeekBarNextButton != null) {
            view_customSeekBarNextButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    submitForm();
                }
            });
        }

        View view_weightLinearLayout = finder.internalFindViewById(R.id.weightLinearLayout);

        if (view_weightLinearLayout != null) {
            view_weightLinearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showWeightDialog();
                }
            });
        }

        // ageLabel holds the view with id measurementChangeTextView, as bound above, so tapping
        // that view calls showUnitDialog.
        if (ageLabel != null) {
            ageLabel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showUnitDialog();
                }
            });
        }

        // Called last, so every field above is assigned, possibly null, before populateFields
        // reads them.
        populateFields();
    }
}
