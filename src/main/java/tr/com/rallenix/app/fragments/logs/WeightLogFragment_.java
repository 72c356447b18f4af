/*
 * Supplies the fragment's view and wires it up through the AndroidAnnotations view-change
 * mechanism. onCreate registers this object with its own notifier, and onCreateView inflates
 * R.layout.log_weight. onViewCreated then fires onViewChanged, which binds the view fields,
 * attaches the click listeners for the time, date, add and weight controls, and finally calls
 * populateViews.
 */
package tr.com.rallenix.app.fragments.logs;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import tr.com.rallenix.app.R;
import tr.com.rallenix.app.utils.FragmentDatePicker;

public final class WeightLogFragment_ extends WeightLogFragment implements HasViews, OnViewChangedListener {
    private View rootView;
    /**
     * Collects the listeners registered during onCreate and notifies them once the view exists.
     */
    private final OnViewChangedNotifier holder = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The global notifier is swapped out so that the registration below lands in holder, then
        // restored after super.onCreate so other components keep theirs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.holder);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, which the listener setup
        // treats as a missing view.
        return this.rootView == null ? null : this.rootView.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = super.onCreateView(inflater, container, savedInstanceState);
        // When the parent supplies no view, the layout is inflated without attaching it to the
        // container, since the fragment manager attaches it.
        if (this.rootView == null) {
            this.rootView = inflater.inflate(R.layout.log_weight, container, false);
        }
        return this.rootView;
    }

    @Override
    public void onDestroyView() {
        // Clearing rootView stops later lookups from reaching a destroyed view.
        this.rootView = null;
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This fires onViewChanged below, so all binding happens right after the view is created
        // and before the fragment resumes.
        this.holder.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        this.dateTextView = (TextView) hasViews.internalFindViewById(R.id.logWeightDate);
        this.addButton = (TextView) hasViews.internalFindViewById(R.id.logWeightAdd);
        this.dateAndTimeLayout = (LinearLayout) hasViews.internalFindViewById(R.id.logWeightDateAndTime);
        this.unitTextView = (TextView) hasViews.internalFindViewById(R.id.weightLogUnitText);
        this.timeTextView = (TextView) hasViews.internalFindViewById(R.id.logWeightTime);
        this.weightLabelView = (TextView) hasViews.internalFindViewById(R.id.weightLogText);
        this.weightTextView = (TextView) hasViews.internalFindViewById(R.id.weightLogWeightText);
        // Each listener is attached only if its view was found, so a layout without that id simply
        // lacks the action.
        if (this.timeTextView != null) {
            this.timeTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    WeightLogFragment_.this.showTimePicker();
                }
            });
        }
        if (this.dateAndTimeLayout != null) {
            this.dateAndTimeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The date picker is flagged as a log picker and reports to onDateSet2, which
                    // then opens the time picker.
                    WeightLogFragment fragment = WeightLogFragment_.this;
                    Bundle args = new Bundle();
                    args.putBoolean("FragmentDatePickerIsLog", true);
                    DialogFragment datePicker = new FragmentDatePicker();
                    datePicker.setArguments(args);
                    ((FragmentDatePicker) datePicker).setDateSetListener(fragment);
                    datePicker.show(fragment.getActivity().getSupportFragmentManager(), "datePicker");
                }
            });
        }
        if (this.addButton != null) {
            this.addButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    WeightLogFragment_.this.saveWeight();
                }
            });
        }
        // Tapping the weight area opens the number picker dialog.
        View rootLinearLayoutForNumBer = hasViews.internalFindViewById(R.id.weightLogButtonLayout);
        if (rootLinearLayoutForNumBer != null) {
            rootLinearLayoutForNumBer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    WeightLogFragment_.this.showWeightPicker();
                }
            });
        }
        // populateViews runs last, after every view field is bound, because it sets fonts and text
        // on those views.
        populateViews();
    }
}
