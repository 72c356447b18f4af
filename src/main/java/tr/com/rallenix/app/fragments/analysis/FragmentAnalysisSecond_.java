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
 * Binds the views of FragmentAnalysisSecond from its layout and wires the unit toggles and the
 * next button. It then calls initializeViews once every field is set.
 */
public final class FragmentAnalysisSecond_ extends FragmentAnalysisSecond
    implements HasViews, OnViewChangedListener {

    /**
     * Holds the inflated layout between onCreateView and onDestroyView. findViewById depends on
     * it.
     */
    private View rootView;
    /**
     * Collects this fragment's view listeners until the view exists.
     */
    private final OnViewChangedNotifier viewHelper = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this fragment's notifier around super.onCreate, so this fragment registers its
        // listener with viewHelper. Afterwards the previous notifier is put back so other
        // components keep their own.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewHelper);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * Returns null before the view is created and after it is destroyed. The lookups in
     * onViewChanged therefore only work between those points.
     */
    @Override
    public View findViewById(int id) {
        return ((rootView == null) ? null : rootView.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Falls back to inflating the layout when the superclass supplies no view. It is not
        // attached here, because the fragment manager attaches it.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_analysis_second, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Cleared so lookups after destruction return null instead of views from the old layout.
        rootView = null;
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged only once the view exists, so every findViewById below can find its
        // view.
        viewHelper.notifyViewChanged(this);
    }

    /**
     * Binds every field by layout ID. The IDs must match the layout exactly as spelled, for
     * example knownDiseasesCheckboxEight feeds knownDiseasesCheckboxEighth.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        bloodPressureHighUnit = (TextView) hasViews.findViewById(R.id.blodPressureHighValueTextUnit);
        bloodTestLinearLayout = (LinearLayout) hasViews.findViewById(R.id.bloodTestLinearLayout);
        knownDiseasesCheckboxSixth = (CheckBox) hasViews.findViewById(R.id.knownDiseasesCheckboxSixth);
        totalCholesterolSecondCopy = (TextView) hasViews.findViewById(R.id.totalHolesterolSecondCopy);
        bloodPressureHighValueEditText = (EditText) hasViews.findViewById(R.id.blodPressureHighValueEditText);
        bloodPressureHighCopy = (TextView) hasViews.findViewById(R.id.blodPressureHighCopy);
        hdlCholesterolValueEditText = (EditText) hasViews.findViewById(R.id.hdlCholesterolValueEditText);
        ldlCholesterolValueTextUnit = (TextView) hasViews.findViewById(R.id.ldlCholesterolValueTextUnit);
        ldlCholesterolValueEditText = (EditText) hasViews.findViewById(R.id.ldlCholesterolValueEditText);
        knownDiseasesCheckboxFourth = (CheckBox) hasViews.findViewById(R.id.knownDiseasesCheckboxFourth);
        totalCholesterolValueTextUnit = (TextView) hasViews.findViewById(R.id.totalCholesterolValueTextUnit);
        totalCholesterolValueEditText = (EditText) hasViews.findViewById(R.id.totalCholesterolValueEditText);
        bloodPressureLowValueEditText = (EditText) hasViews.findViewById(R.id.blodPressureLowValueEditText);
        knownDiseasesCheckboxEighth = (CheckBox) hasViews.findViewById(R.id.knownDiseasesCheckboxEight);
        familyKnownDiseasesCheckbox = (DefaultListCheckbox) hasViews.findViewById(R.id.familyKnownDiseasesCheckBox);
        mgText = (TextView) hasViews.findViewById(R.id.mgText);
        ldlCopy = (TextView) hasViews.findViewById(R.id.ldlCopy);
        hdlCholesterolValueTextUnit = (TextView) hasViews.findViewById(R.id.hdlCholesterolValueTextUnit);
        regularCheckUpCheckbox = (DefaultListCheckbox) hasViews.findViewById(R.id.reqularCheckUpCheckBox);
        regularCheckUpCopy = (TextView) hasViews.findViewById(R.id.reqularCheckUpCopy);
        knownDiseasesCheckboxSeventh = (CheckBox) hasViews.findViewById(R.id.knownDiseasesCheckboxSeventh);
        knownDiseasesCopy = (TextView) hasViews.findViewById(R.id.knownDiseasesCopy);
        bloodPressureLowValueTextUnit = (TextView) hasViews.findViewById(R.id.blodPressureLowValueTextUnit);
        knownDiseasesLinearLayout = (LinearLayout) hasViews.findViewById(R.id.knownDiseasesLinearLayout);
        bloodSugarCopy = (TextView) hasViews.findViewById(R.id.bloodSugarCopy);
        knownDiseasesCheckboxThird = (CheckBox) hasViews.findViewById(R.id.knownDiseasesCheckboxThird);
        totalCholesterolFirstCopy = (TextView) hasViews.findViewById(R.id.totalHolesterolFirstCopy);
        familyKnownDiseasesCopy = (TextView) hasViews.findViewById(R.id.familyKnownDiseasesCopy);
        knownDiseasesMainCheckbox = (DefaultListCheckbox) hasViews.findViewById(R.id.knownDiseasesMainCheckbox);
        bloodSugarTextUnit = (TextView) hasViews.findViewById(R.id.bloodSugarTextUnit);
        hdlCopy = (TextView) hasViews.findViewById(R.id.hdlCopy);
        molText = (TextView) hasViews.findViewById(R.id.molText);
        bloodTestCopy = (TextView) hasViews.findViewById(R.id.bloodTestCopy);
        bloodPressureCopy = (TextView) hasViews.findViewById(R.id.blodPressureCopy);
        knownDiseasesCheckboxFirst = (CheckBox) hasViews.findViewById(R.id.knownDiseasesCheckboxFirst);
        bloodPressureLowCopy = (TextView) hasViews.findViewById(R.id.blodPressureLowCopy);
        bloodSugarEditText = (EditText) hasViews.findViewById(R.id.bloodSugarEditText);
        knownDiseasesCheckboxFifth = (CheckBox) hasViews.findViewById(R.id.knownDiseasesCheckboxFifth);
        bloodTestCheckbox = (DefaultListCheckbox) hasViews.findViewById(R.id.bloodTestCheckbox);
        // A view missing from the layout simply gets no listener.
        if (molText != null) {
            molText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    FragmentAnalysisSecond fragment = FragmentAnalysisSecond_.this;
                    // Does nothing when mol is already selected or the fragment is detached. The
                    // styling matches the mol branch of initializeViews.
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
        if (mgText != null) {
            mgText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    FragmentAnalysisSecond fragment = FragmentAnalysisSecond_.this;
                    // Does nothing when mg is already selected or the fragment is detached. The
                    // styling matches selectMgMode.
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
        // The next button is the only way submitForm is reached.
        View view_nextButton = hasViews.findViewById(R.id.nextButton);
        if (view_nextButton != null) {
            view_nextButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    FragmentAnalysisSecond_.this.submitForm();
                }
            });
        }
        // Runs last because it reads, styles and restores every field bound above.
        initializeViews();
    }
}
