/*
 * Extends FragmentAnalysisSecond by inflating its layout, looking up its views by id and attaching
 * click handlers through the AndroidAnnotations OnViewChangedNotifier. During onCreate it installs
 * its own notifier and registers itself on it, then restores the previous notifier. onCreateView
 * keeps the root view in contentView_, and findViewById searches only that root. onViewCreated
 * fires the notifier, which calls onViewChanged; that assigns the superclass fields, wires the
 * mol, mg and next views, and ends with afterViews. builder() returns a FragmentBuilder_ whose
 * build() creates this subclass with the collected arguments.
 */
package module.analysis.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import tr.com.rallenix.app.R;

import view.DefaultListCheckbox;

public final class FragmentAnalysisSecond_ extends FragmentAnalysisSecond
    implements HasViews, OnViewChangedListener {

    /**
     * Per-instance notifier; it reaches only listeners registered while it is installed during
     * onCreate.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Root view for findViewById; null before onCreateView and after onDestroyView.
     */
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier swaps the static current notifier, so registration in init_ lands on
        // this instance's notifier; putting the previous one back afterwards leaves registrations
        // made elsewhere unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Lookups before the view exists or after it is destroyed return null, which is why
        // onViewChanged null-checks the views it attaches listeners to.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view returned by the superclass takes precedence; the layout is inflated only when the
        // superclass supplies none.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);

        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_analysis_second, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Cleared before super, so lookups made during teardown return null instead of searching a
        // view being destroyed.
        contentView_ = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Notifying after super means the fields are bound only once the superclass has handled
        // the created view; this is what triggers onViewChanged.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    /**
     * Assigns each injected field of FragmentAnalysisSecond from the current root; an id absent
     * from the layout leaves its field null.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        ldlCopy = ((TextView) hasViews.findViewById(R.id.ldlCopy));
        bloodCopyTestCopy = ((TextView) hasViews.findViewById(R.id.bloodTestCopy));
        bloodSugarEditText = ((EditText) hasViews.findViewById(R.id.bloodSugarEditText));
        blodPressureLowValueEditText = ((EditText) hasViews.findViewById(R.id.blodPressureLowValueEditText));
        mg = ((TextView) hasViews.findViewById(R.id.mgText));
        knownDiseasesLinearLayout = ((LinearLayout) hasViews.findViewById(R.id.knownDiseasesLinearLayout));
        knownDiseasesMainCheckbox = ((DefaultListCheckbox) hasViews.findViewById(R.id.knownDiseasesMainCheckbox));
        hdlCholesterolValueTextUnit = ((TextView) hasViews.findViewById(R.id.hdlCholesterolValueTextUnit));
        blodPressureHighCopy = ((TextView) hasViews.findViewById(R.id.blodPressureHighCopy));
        blodPressureLowValueTextUnit = ((TextView) hasViews.findViewById(R.id.blodPressureLowValueTextUnit));
        bloodTestCheckbox = ((DefaultListCheckbox) hasViews.findViewById(R.id.bloodTestCheckbox));
        totalCholesterolValueEditText = ((EditText) hasViews.findViewById(R.id.totalCholesterolValueEditText));
        totalHolesterolFirstCopy = ((TextView) hasViews.findViewById(R.id.totalHolesterolFirstCopy));
        totalHolesterolSecondCopy = ((TextView) hasViews.findViewById(R.id.totalHolesterolSecondCopy));
        familyKnownDiseasesCopy = ((TextView) hasViews.findViewById(R.id.familyKnownDiseasesCopy));
        hdlCopy = ((TextView) hasViews.findViewById(R.id.hdlCopy));
        knownDiseasesCheckboxFifth = ((CheckBox) hasViews.findViewById(R.id.knownDiseasesCheckboxFifth));
        ldlCholesterolValueTextUnit = ((TextView) hasViews.findViewById(R.id.ldlCholesterolValueTextUnit));
        ldlCholesterolValueEditText = ((EditText) hasViews.findViewById(R.id.ldlCholesterolValueEditText));
        knownDiseasesCheckboxSixth = ((CheckBox) hasViews.findViewById(R.id.knownDiseasesCheckboxSixth));
        familyDiseasesCheckBox = ((DefaultListCheckbox) hasViews.findViewById(R.id.familyKnownDiseasesCheckBox));
        knownDiseasesCheckboxFirst = ((CheckBox) hasViews.findViewById(R.id.knownDiseasesCheckboxFirst));
        mol = ((TextView) hasViews.findViewById(R.id.molText));
        reqularCheckUpCopy = ((TextView) hasViews.findViewById(R.id.reqularCheckUpCopy));
        blodPressureHighValueEditText = ((EditText) hasViews.findViewById(R.id.blodPressureHighValueEditText));
        blodPressureHighValueTextUnit = ((TextView) hasViews.findViewById(R.id.blodPressureHighValueTextUnit));
        bloodSugarCopy = ((TextView) hasViews.findViewById(R.id.bloodSugarCopy));
        knownDiseasesCheckboxThird = ((CheckBox) hasViews.findViewById(R.id.knownDiseasesCheckboxThird));
        bloodTestLinearLayout = ((LinearLayout) hasViews.findViewById(R.id.bloodTestLinearLayout));
        knownDiseasesCheckboxEight = ((CheckBox) hasViews.findViewById(R.id.knownDiseasesCheckboxEight));
        blodPressureCopy = ((TextView) hasViews.findViewById(R.id.blodPressureCopy));
        reguarCheckUpCheckBox = ((DefaultListCheckbox) hasViews.findViewById(R.id.reqularCheckUpCheckBox));
        hdlCholesterolValueEditText = ((EditText) hasViews.findViewById(R.id.hdlCholesterolValueEditText));
        knownDiseasesCheckboxSeventh = ((CheckBox) hasViews.findViewById(R.id.knownDiseasesCheckboxSeventh));
        totalCholesterolValueTextUnit = ((TextView) hasViews.findViewById(R.id.totalCholesterolValueTextUnit));
        knownDiseasesCheckboxFourth = ((CheckBox) hasViews.findViewById(R.id.knownDiseasesCheckboxFourth));
        bloodSugarTextUnit = ((TextView) hasViews.findViewById(R.id.bloodSugarTextUnit));
        blodPressureLowCopy = ((TextView) hasViews.findViewById(R.id.blodPressureLowCopy));
        knownDiseasesCopy = ((TextView) hasViews.findViewById(R.id.knownDiseasesCopy));
        // Listeners are attached only to views that were found, so a layout lacking one of these
        // ids still loads.
        if (mol!= null) {
            mol.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    FragmentAnalysisSecond_.this.setMmol();
                }
            });
        }
        View nextButton = hasViews.findViewById(R.id.nextButton);
        if (nextButton!= null) {
            nextButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    FragmentAnalysisSecond_.this.onClickNextButton();
                }
            });
        }
        if (mg!= null) {
            mg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    FragmentAnalysisSecond_.this.setMgDl();
                }
            });
        }
        // afterViews runs last, so it can rely on the fields above being assigned and the
        // listeners attached.
        afterViews();
    }

    /**
     * build() returns this subclass, so callers get the view binding above rather than a bare
     * FragmentAnalysisSecond.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, FragmentAnalysisSecond>
    {


        @Override
        public FragmentAnalysisSecond build() {
            FragmentAnalysisSecond_ fragment_ = new FragmentAnalysisSecond_();
            // args is the Bundle gathered by the FragmentBuilder base class; it becomes the
            // fragment's arguments.
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
