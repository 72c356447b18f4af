/*
 * Binds FragmentAnalysisSecond to its layout and lifecycle. onCreate makes viewHelper the current
 * notifier while the base onCreate runs and registers this fragment with it. onCreateView inflates
 * fragment_analysis_second and keeps it in rootView, and onViewCreated then triggers
 * onViewChanged. That method looks up every view field by id, attaches the mg, mol and next button
 * click handlers, and only then calls initializeViews, which relies on those fields. onDestroyView
 * drops rootView, so lookups return null until the next onCreateView.
 */
package tr.com.rallenix.app.fragments.analysis;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import tr.com.rallenix.app.R;
import tr.com.rallenix.app.view.DefaultListCheckbox;

/**
 * Adds view binding and click wiring on top of FragmentAnalysisSecond, which holds the form logic.
 * It serves lookups through HasViews and receives the bind call through OnViewChangedListener.
 */
public final class FragmentAnalysisSecond_ extends FragmentAnalysisSecond
    implements HasViews, OnViewChangedListener {

    /**
     * Holds the inflated layout between onCreateView and onDestroyView. internalFindViewById
     * depends on it.
     */
    private View rootView;
    /**
     * Collects this fragment as a listener in onCreate and calls onViewChanged from onViewCreated.
     */
    private final OnViewChangedNotifier viewHelper = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous notifier is put back after super.onCreate. Registrations made during this
        // call go to viewHelper, and whatever notifier was current before is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewHelper);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null while no view exists, before onCreateView or after onDestroyView.
        return ((rootView == null) ? null : rootView.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Uses the base class's view if it returns one. Otherwise the layout is inflated without
        // attaching it, since the fragment manager adds the view to the container itself.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_analysis_second, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Cleared before super runs, so lookups stop finding views of the destroyed layout.
        rootView = null;
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged only once the view exists, so every lookup below can find its
        // view.
        viewHelper.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Ids are used as written in the layout, and several differ from their field names. For
        // example, bloodPressureHighUnit reads R.id.blodPressureHighValueTextUnit and
        // knownDiseasesCheckboxEighth reads R.id.knownDiseasesCheckboxEight, so renaming a field
        // does not rename its id.
        bloodPressureHighUnit = (TextView) hasViews.internalFindViewById(R.id.blodPressureHighValueTextUnit);
        bloodTestLinearLayout = (LinearLayout) hasViews.internalFindViewById(R.id.bloodTestLinearLayout);
        knownDiseasesCheckboxSixth = (CheckBox) hasViews.internalFindViewById(R.id.knownDiseasesCheckboxSixth);
        totalCholesterolSecondCopy = (TextView) hasViews.internalFindViewById(R.id.totalHolesterolSecondCopy);
        bloodPressureHighValueEditText = (EditText) hasViews.internalFindViewById(R.id.blodPressureHighValueEditText);
        bloodPressureHighCopy = (TextView) hasViews.internalFindViewById(R.id.blodPressureHighCopy);
        hdlCholesterolValueEditText = (EditText) hasViews.internalFindViewById(R.id.hdlCholesterolValueEditText);
        ldlCholesterolValueTextUnit = (TextView) hasViews.internalFindViewById(R.id.ldlCholesterolValueTextUnit);
        ldlCholesterolValueEditText = (EditText) hasViews.internalFindViewById(R.id.ldlCholesterolValueEditText);
        knownDiseasesCheckboxFourth = (CheckBox) hasViews.internalFindViewById(R.id.knownDiseasesCheckboxFourth);
        totalCholesterolValueTextUnit = (TextView) hasViews.internalFindViewById(R.id.totalCholesterolValueTextUnit);
        totalCholesterolValueEditText = (EditText) hasViews.internalFindViewById(R.id.totalCholesterolValueEditText);
        bloodPressureLowValueEditText = (EditText) hasViews.internalFindViewById(R.id.blodPressureLowValueEditText);
        knownDiseasesCheckboxEighth = (CheckBox) hasViews.internalFindViewById(R.id.knownDiseasesCheckboxEight);
        familyKnownDiseasesCheckbox = (DefaultListCheckbox) hasViews.internalFindViewById(R.id.familyKnownDiseasesCheckBox);
        mgText = (TextView) hasViews.internalFindViewById(R.id.mgText);
        ldlCopy = (TextView) hasViews.internalFindViewById(R.id.ldlCopy);
        hdlCholesterolValueTextUnit = (TextView) hasViews.internalFindViewById(R.id.hdlCholesterolValueTextUnit);
        regularCheckUpCheckbox = (DefaultListCheckbox) hasViews.internalFindViewById(R.id.reqularCheckUpCheckBox);
        regularCheckUpCopy = (TextView) hasViews.internalFindViewById(R.id.reqularCheckUpCopy);
        knownDiseasesCheckboxSeventh = (CheckBox) hasViews.internalFindViewById(R.id.knownDiseasesCheckboxSeventh);
        knownDiseasesCopy = (TextView) hasViews.internalFindViewById(R.id.knownDiseasesCopy);
        bloodPressureLowValueTextUnit = (TextView) hasViews.internalFindViewById(R.id.blodPressureLowValueTextUnit);
        knownDiseasesLinearLayout = (LinearLayout) hasViews.internalFindViewById(R.id.knownDiseasesLinearLayout);
        bloodSugarCopy = (TextView) hasViews.internalFindViewById(R.id.bloodSugarCopy);
        knownDiseasesCheckboxThird = (CheckBox) hasViews.internalFindViewById(R.id.knownDiseasesCheckboxThird);
        totalCholesterolFirstCopy = (TextView) hasViews.internalFindViewById(R.id.totalHolesterolFirstCopy);
        familyKnownDiseasesCopy = (TextView) hasViews.internalFindViewById(R.id.familyKnownDiseasesCopy);
        knownDiseasesMainCheckbox = (DefaultListCheckbox) hasViews.internalFindViewById(R.id.knownDiseasesMainCheckbox);
        bloodSugarTextUnit = (TextView) hasViews.internalFindViewById(R.id.bloodSugarTextUnit);
        hdlCopy = (TextView) hasViews.internalFindViewById(R.id.hdlCopy);
        molText = (TextView) hasViews.internalFindViewById(R.id.molText);
        bloodTestCopy = (TextView) hasViews.internalFindViewById(R.id.bloodTestCopy);
        bloodPressureCopy = (TextView) hasViews.internalFindViewById(R.id.blodPressureCopy);
        knownDiseasesCheckboxFirst = (CheckBox) hasViews.internalFindViewById(R.id.knownDiseasesCheckboxFirst);
        bloodPressureLowCopy = (TextView) hasViews.internalFindViewById(R.id.blodPressureLowCopy);
        bloodSugarEditText = (EditText) hasViews.internalFindViewById(R.id.bloodSugarEditText);
        knownDiseasesCheckboxFifth = (CheckBox) hasViews.internalFindViewById(R.id.knownDiseasesCheckboxFifth);
        bloodTestCheckbox = (DefaultListCheckbox) hasViews.internalFindViewById(R.id.bloodTestCheckbox);
        // Switches to mol only when not already in mol and still attached, so repeated taps do
        // nothing. Only unitMode and the labels change; numbers already typed stay as they are.
        // The else branch of initializeViews repeats these steps for a restored mol profile.
        if (molText != null) {
            molText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    FragmentAnalysisSecond fragment = FragmentAnalysisSecond_.this;
                    if (fragment.unitMode != 1 && fragment.getActivity() != null) {
                        fragment.unitMode = 1;
                        fragment.mgText.setSelected(false);
                        fragment.mgText.setTextColor(ContextCompat.getColor(fragment.getActivity(),
                            R.color.default_list_checkbox_color_off));
                        fragment.mgText.setBackground(ContextCompat.getDrawable(fragment.getActivity(),
                            R.drawable.default_list_checkbox_background_off));
                        fragment.molText.setSelected(true);
                        fragment.molText.setTextColor(ContextCompat.getColor(fragment.getActivity(),
                            R.color.default_list_checkbox_text_color_on));
                        fragment.molText.setBackgroundColor(ContextCompat.getColor(fragment.getActivity(),
                            R.color.default_list_checkbox_background_color_on));
                        fragment.setMolUnit(fragment.totalCholesterolValueTextUnit);
                        fragment.setMolUnit(fragment.ldlCholesterolValueTextUnit);
                        fragment.setMolUnit(fragment.hdlCholesterolValueTextUnit);
                        fragment.setMolUnit(fragment.bloodSugarTextUnit);
                    }
                }
            });
        }
        // Mirror of the mol handler with the styles swapped. It has the same effect as
        // selectMgMode, but guarded by the mode and activity checks.
        if (mgText != null) {
            mgText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    FragmentAnalysisSecond fragment = FragmentAnalysisSecond_.this;
                    if (fragment.unitMode != 0 && fragment.getActivity() != null) {
                        fragment.unitMode = 0;
                        fragment.mgText.setSelected(true);
                        fragment.mgText.setTextColor(ContextCompat.getColor(fragment.getActivity(),
                            R.color.default_list_checkbox_text_color_on));
                        fragment.mgText.setBackgroundColor(ContextCompat.getColor(fragment.getActivity(),
                            R.color.default_list_checkbox_background_color_on));
                        fragment.molText.setSelected(false);
                        fragment.molText.setTextColor(ContextCompat.getColor(fragment.getActivity(),
                            R.color.default_list_checkbox_color_off));
                        fragment.molText.setBackground(ContextCompat.getDrawable(fragment.getActivity(),
                            R.drawable.default_list_checkbox_background_off));
                        fragment.setMgUnit(fragment.totalCholesterolValueTextUnit);
                        fragment.setMgUnit(fragment.ldlCholesterolValueTextUnit);
                        fragment.setMgUnit(fragment.hdlCholesterolValueTextUnit);
                        fragment.setMgUnit(fragment.bloodSugarTextUnit);
                    }
                }
            });
        }
        // The next button has no field. It is looked up here only to run submitForm on click.
        View view_nextButton = hasViews.internalFindViewById(R.id.nextButton);
        if (view_nextButton != null) {
            view_nextButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    FragmentAnalysisSecond_.this.submitForm();
                }
            });
        }
        // Runs last, after every field and listener is set, because initializeViews reads these
        // fields. It may also go back if the arguments hold no profile.
        initializeViews();
    }
}
