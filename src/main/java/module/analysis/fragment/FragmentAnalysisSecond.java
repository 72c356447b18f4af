/*
 * Drives the health step of the analysis form. afterViews takes the shared RallenixAnalysis from
 * the arguments, styles and limits the inputs, and then either leaves the four yes/no list
 * checkboxes unanswered or refills every field from the stored answers. Two of those list
 * checkboxes report back through onListCheckboxStateChangeListener to show or hide the blood test
 * fields and the disease checkboxes. On the next button, checkInputs must pass before
 * setAnalysisValues writes blood values, a disease bitmask, the unit choice and two flags into the
 * object. The step then moves on at once, or only after a warning popup is accepted when any
 * disease box is ticked.
 */
package module.analysis.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.newrelic.agent.android.api.v2.TraceFieldInterface;
import com.newrelic.agent.android.background.ApplicationStateMonitor;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.tracing.Trace;

import java.io.Serializable;
import java.math.BigDecimal;

import module.analysis.model.RallenixAnalysis;
import module.generic.FragmentInformationPopup;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

import tr.com.rallenix.app.ActivityMain;
import tr.com.rallenix.app.R;

import utils.FitwellPopupDialogManager;
import utils.Fonts;

import view.DefaultListCheckbox;
import view.DefaultListCheckboxCallback;

/**
 * This is the second analysis step. It receives a RallenixAnalysis under "rallenixAnalysisBundle",
 * writes the health answers into it, and passes it on under the same key.
 */
@Instrumented
@EFragment(R.layout.fragment_analysis_second)
public class FragmentAnalysisSecond extends Fragment implements DefaultListCheckboxCallback, TraceFieldInterface {

    /**
     * Unit choice for the cholesterol and blood sugar fields: 0 while mg is selected, 1 while mol
     * is selected. setAnalysisValues stores it as the blood test measurement unit, and
     * populateBloodView reads it back.
     */
    int type = 0;
    boolean mgConvert = false;
    boolean molConvert = false;

    @ViewById(R.id.mgText)
    TextView mg;
    @ViewById(R.id.molText)
    TextView mol;
    /**
     * List checkbox whose value 0 shows bloodTestLinearLayout and makes setBloodTestValues parse
     * the six inputs; any other selection hides them and clears the stored values on submit.
     */
    @ViewById(R.id.bloodTestCheckbox)
    DefaultListCheckbox bloodTestCheckbox;
    @ViewById(R.id.bloodTestLinearLayout)
    LinearLayout bloodTestLinearLayout;
    /**
     * Main disease question; value 0 shows knownDiseasesLinearLayout and keeps the bitmask built
     * by setDiseases, while any other value hides the boxes and stores 0.
     */
    @ViewById(R.id.knownDiseasesMainCheckbox)
    DefaultListCheckbox knownDiseasesMainCheckbox;
    @ViewById(R.id.knownDiseasesLinearLayout)
    LinearLayout knownDiseasesLinearLayout;
    @ViewById(R.id.reqularCheckUpCheckBox)
    DefaultListCheckbox reguarCheckUpCheckBox;
    @ViewById(R.id.familyKnownDiseasesCheckBox)
    DefaultListCheckbox familyDiseasesCheckBox;
    /**
     * The seven disease boxes map in order First, Third, Fourth, Fifth, Sixth, Seventh, Eight to
     * the bits 1, 2, 4, 8, 16, 32 and 64 in setDiseases and populateDiseases.
     */
    @ViewById(R.id.knownDiseasesCheckboxFirst)
    CheckBox knownDiseasesCheckboxFirst;
    @ViewById(R.id.knownDiseasesCheckboxThird)
    CheckBox knownDiseasesCheckboxThird;
    @ViewById(R.id.knownDiseasesCheckboxFourth)
    CheckBox knownDiseasesCheckboxFourth;
    @ViewById(R.id.knownDiseasesCheckboxFifth)
    CheckBox knownDiseasesCheckboxFifth;
    @ViewById(R.id.knownDiseasesCheckboxSixth)
    CheckBox knownDiseasesCheckboxSixth;
    @ViewById(R.id.knownDiseasesCheckboxSeventh)
    CheckBox knownDiseasesCheckboxSeventh;
    @ViewById(R.id.knownDiseasesCheckboxEight)
    CheckBox knownDiseasesCheckboxEight;
    @ViewById(R.id.bloodTestCopy)
    TextView bloodCopyTestCopy;
    @ViewById(R.id.totalHolesterolFirstCopy)
    TextView totalHolesterolFirstCopy;
    @ViewById(R.id.totalHolesterolSecondCopy)
    TextView totalHolesterolSecondCopy;
    @ViewById(R.id.ldlCopy)
    TextView ldlCopy;
    @ViewById(R.id.hdlCopy)
    TextView hdlCopy;
    @ViewById(R.id.bloodSugarCopy)
    TextView bloodSugarCopy;
    @ViewById(R.id.blodPressureCopy)
    TextView blodPressureCopy;
    @ViewById(R.id.blodPressureLowCopy)
    TextView blodPressureLowCopy;
    @ViewById(R.id.blodPressureHighCopy)
    TextView blodPressureHighCopy;
    @ViewById(R.id.knownDiseasesCopy)
    TextView knownDiseasesCopy;
    @ViewById(R.id.familyKnownDiseasesCopy)
    TextView familyKnownDiseasesCopy;
    @ViewById(R.id.reqularCheckUpCopy)
    TextView reqularCheckUpCopy;
    @ViewById(R.id.totalCholesterolValueEditText)
    EditText totalCholesterolValueEditText;
    @ViewById(R.id.ldlCholesterolValueEditText)
    EditText ldlCholesterolValueEditText;
    @ViewById(R.id.hdlCholesterolValueEditText)
    EditText hdlCholesterolValueEditText;
    @ViewById(R.id.blodPressureLowValueEditText)
    EditText blodPressureLowValueEditText;
    @ViewById(R.id.blodPressureHighValueEditText)
    EditText blodPressureHighValueEditText;
    @ViewById(R.id.bloodSugarEditText)
    EditText bloodSugarEditText;
    @ViewById(R.id.totalCholesterolValueTextUnit)
    TextView totalCholesterolValueTextUnit;
    @ViewById(R.id.ldlCholesterolValueTextUnit)
    TextView ldlCholesterolValueTextUnit;
    @ViewById(R.id.hdlCholesterolValueTextUnit)
    TextView hdlCholesterolValueTextUnit;
    @ViewById(R.id.bloodSugarTextUnit)
    TextView bloodSugarTextUnit;
    @ViewById(R.id.blodPressureLowValueTextUnit)
    TextView blodPressureLowValueTextUnit;
    @ViewById(R.id.blodPressureHighValueTextUnit)
    TextView blodPressureHighValueTextUnit;
    /**
     * Last warning popup opened by onClickNextButton; both listeners dismiss it through this
     * reference, which stays null until the first warning.
     */
    private FragmentInformationPopup fragmentInformationPopupRallenixAnalysis;
    /**
     * Set only in afterViews from the arguments; every write below changes this same object, which
     * is then put into the next step's arguments.
     */
    private RallenixAnalysis mRallenixAnalysis;
    /**
     * Accepting the disease warning. The values were already written by setAnalysisValues before
     * the popup opened, so this only logs the submit event and switches to the third step with the
     * object.
     */
    private View.OnClickListener rallenixAnalysisYesButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (fragmentInformationPopupRallenixAnalysis != null) {
                fragmentInformationPopupRallenixAnalysis.dismiss();
            }

            if (getActivity() != null)
                ((ActivityMain) getActivity()).setEvent("Analysis 2 - Health", "Onboarding", "Form Submit", "Continue");

            Bundle args = new Bundle();
            args.putSerializable("rallenixAnalysisBundle", mRallenixAnalysis);
            // The underscore class is the one to instantiate for an @EFragment, so its @ViewById
            // fields and @AfterViews method get wired up.
            Fragment analysisFragment = new FragmentAnalysisThird_();
            ((ActivityMain) getActivity()).switchContent(analysisFragment, args, true, R.string.fragment_analysis_third_action_bar_label);
        }
    };
    /**
     * Declining the warning only closes the popup, leaving the user on this form with the answers
     * already written into the object.
     */
    private View.OnClickListener rallenixAnalysisNoButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (fragmentInformationPopupRallenixAnalysis != null) {
                fragmentInformationPopupRallenixAnalysis.dismiss();
            }
        }
    };

    @Click(R.id.fragment_analysis_second_next_button)
    void onClickNextButton() {
        hideKeyboard();
        // checkInputs marks every unanswered list checkbox and shows its own popup; when it fails,
        // nothing is written to the object and no navigation happens.
        boolean inputValidate = checkInputs();
        if (inputValidate) {
            setAnalysisValues();
            // All seven unticked means no known disease was picked. Choosing a non-zero answer on
            // the main disease question unticks all seven, so the warning below comes only when
            // that answer is 0 and at least one box is ticked.
            if (!knownDiseasesCheckboxFirst.isChecked()
                    &&
                    !knownDiseasesCheckboxThird.isChecked()
                    &&
                    !knownDiseasesCheckboxFourth.isChecked()
                    &&
                    !knownDiseasesCheckboxFifth.isChecked()
                    &&
                    !knownDiseasesCheckboxSixth.isChecked()
                    &&
                    !knownDiseasesCheckboxSeventh.isChecked()
                    &&
                    !knownDiseasesCheckboxEight.isChecked()
                    ) {
                // Same submit path as the Yes listener, taken directly when no disease box is
                // ticked.
                if (getActivity() != null)
                    ((ActivityMain) getActivity()).setEvent("Analysis 2 - Health", "Onboarding", "Form Submit", "Continue");

                Bundle args = new Bundle();
                args.putSerializable("rallenixAnalysisBundle", mRallenixAnalysis);
                Fragment analysisFragment = new FragmentAnalysisThird_();
                ((ActivityMain) getActivity()).switchContent(analysisFragment, args, true, R.string.fragment_analysis_third_action_bar_label);
            } else {
                // Any ticked disease opens a confirmation popup; its Yes and No listeners decide
                // whether to move on to the third step.
                fragmentInformationPopupRallenixAnalysis = FitwellPopupDialogManager.InformationShowPopupWithImage(
                        getFragmentManager(),
                        getString(R.string.dialog_warning_title),
                        getString(R.string.fragment_analysis_disease_warning_message),
                        getString(R.string.dialog_accept),
                        getString(R.string.dialog_esc),
                        rallenixAnalysisYesButtonClickListener,
                        rallenixAnalysisNoButtonClickListener,
                        R.drawable.smallalertwarning
                );
            }
        }
    }

    /**
     * Writes every answer into mRallenixAnalysis. It is called only after checkInputs passed, so
     * none of the four list checkbox values is -1 here.
     */
    private void setAnalysisValues() {
        setBloodTestValues();
        setDiseases();

        mRallenixAnalysis.setbloodTestMeasurementUnit(type);
        // Value 0 is the yes answer, matching populateFamilyDiseases, which sets position 0 for
        // true and 1 for false.
        mRallenixAnalysis.setHasDiseasesInFirstDegreeRelatives(familyDiseasesCheckBox.getCurrentValue() == 0);
        mRallenixAnalysis.setHasRegularCheckups(reguarCheckUpCheckBox.getCurrentValue() == 0);
    }

    /**
     * With the blood test answer at 0, all six inputs must parse for the results flag to become
     * true; otherwise the flag is false and the six values are null.
     */
    private void setBloodTestValues() {
        if (bloodTestCheckbox.getCurrentValue() == 0) {
            // Any empty or non-numeric field throws NumberFormatException and lands in the catch,
            // which marks the results as absent and clears the values that were already set.
            try {
                String totalc = totalCholesterolValueEditText.getText().toString();
                String ldl = ldlCholesterolValueEditText.getText().toString();
                String hdl = hdlCholesterolValueEditText.getText().toString();
                String bloodSugar = bloodSugarEditText.getText().toString();
                String bloodPressureLow = blodPressureLowValueEditText.getText().toString();
                String bloodPressureHigh = blodPressureHighValueEditText.getText().toString();

                mRallenixAnalysis.setTotalCholesterol(Double.parseDouble(totalc));
                mRallenixAnalysis.setLdlCholesterol(Double.parseDouble(ldl));
                mRallenixAnalysis.setHdlCholesterol(Double.parseDouble(hdl));
                // Both pressures must be whole numbers. Input such as "8.5" throws there, while
                // blood sugar and the cholesterol fields accept decimals, as mol values have them.
                mRallenixAnalysis.setBloodSugar(Double.parseDouble(bloodSugar));

                // Short readings are scaled by ten: a low value of 8 becomes 80 and a high value
                // of 12 becomes 120, while a low of 40 or a high of 60 and above is kept as typed.
                // The three-character filter set in afterViews caps each value at 999.
                int lBlood = Integer.parseInt(bloodPressureLow);
                int hBlood = Integer.parseInt(bloodPressureHigh);
                if (lBlood < 40) {
                    lBlood = lBlood * 10;
                }

                if (hBlood < 60) {
                    hBlood = hBlood * 10;
                }

                mRallenixAnalysis.setSmallBloodPressure(lBlood);
                mRallenixAnalysis.setBigBloodPressure(hBlood);
                // The flag turns true only after all six inputs parsed, so a true flag means all
                // six values are set.
                mRallenixAnalysis.setHasBloodTestResults(true);
            } catch (Exception e) {
                mRallenixAnalysis.setHasBloodTestResults(false);
                // Values parsed before the failure are cleared, so none goes forward half set.
                clearBloodTestValues();
            }
        } else {
            // Blood test not answered yes: the results flag goes false and the stored values are
            // cleared, so an earlier yes answer leaves no old numbers in the object.
            mRallenixAnalysis.setHasBloodTestResults(false);
            try {
                clearBloodTestValues();
                mRallenixAnalysis.setHasBloodTestResults(false);
            } catch (Exception e) {
                mRallenixAnalysis.setHasBloodTestResults(false);
            }
        }
    }

    /** The six blood test values go back to null. */
    private void clearBloodTestValues() {
        mRallenixAnalysis.setTotalCholesterol(null);
        mRallenixAnalysis.setLdlCholesterol(null);
        mRallenixAnalysis.setHdlCholesterol(null);
        mRallenixAnalysis.setBloodSugar(null);
        mRallenixAnalysis.setSmallBloodPressure(null);
        mRallenixAnalysis.setBigBloodPressure(null);
    }

    // Each checked disease sets one bit of the stored value.
    private void setDiseases() {
        // Example: First and Fifth ticked give 1 + 8 = 9, and all seven ticked give 127.
        int diseasesSum = 0;
        if (knownDiseasesCheckboxFirst.isChecked()) {
            diseasesSum++;
        }
        if (knownDiseasesCheckboxThird.isChecked()) {
            diseasesSum += 2;
        }
        if (knownDiseasesCheckboxFourth.isChecked()) {
            diseasesSum += 4;
        }
        if (knownDiseasesCheckboxFifth.isChecked()) {
            diseasesSum += 8;
        }
        if (knownDiseasesCheckboxSixth.isChecked()) {
            diseasesSum += 16;
        }
        if (knownDiseasesCheckboxSeventh.isChecked()) {
            diseasesSum += 32;
        }
        if (knownDiseasesCheckboxEight.isChecked()) {
            diseasesSum += 64;
        }
        // The sum is kept only for a yes answer on the main disease question. Any other answer
        // stores 0, which populateDiseases reads back as no diseases.
        if (knownDiseasesMainCheckbox.getCurrentValue() == 0) {
            mRallenixAnalysis.setDiseases(diseasesSum);

            // The disease input event is logged only on the yes path, and only while attached to
            // an activity.
            if (getActivity() != null)
                ((ActivityMain) getActivity()).setEvent("Analysis 2 - Health", "Onboarding", "Form Input", "Diagnosed Illness Checkboxes");
        } else {
            mRallenixAnalysis.setDiseases(0);
        }
    }

    @AfterViews
    void afterViews() {
        Bundle args = getArguments();
        // A missing bundle, or one without a RallenixAnalysis under "rallenixAnalysisBundle", sends
        // the user back instead of showing the form.
        if (args != null) {
            Serializable object = args.getSerializable("rallenixAnalysisBundle");
            if (object != null && object instanceof RallenixAnalysis) {
                mRallenixAnalysis = (RallenixAnalysis) object;

                // Screen tracking is skipped when the fragment is detached or when the activity
                // has no tracker.
                if (getActivity() != null && ((ActivityMain) getActivity()).getTracker() != null) {
                    ((ActivityMain) getActivity()).getTracker().setScreenName("Analysis 2 - Health");
                    ((ActivityMain) getActivity()).setTrackerValues();
                }

                // Applies the book font to every label, the seven disease boxes, both unit
                // toggles, the six inputs and their six unit labels.
                Fonts.setBookFont(getActivity(), bloodCopyTestCopy);
                Fonts.setBookFont(getActivity(), totalHolesterolFirstCopy);
                Fonts.setBookFont(getActivity(), totalHolesterolSecondCopy);
                Fonts.setBookFont(getActivity(), ldlCopy);
                Fonts.setBookFont(getActivity(), hdlCopy);
                Fonts.setBookFont(getActivity(), bloodSugarCopy);
                Fonts.setBookFont(getActivity(), blodPressureCopy);
                Fonts.setBookFont(getActivity(), blodPressureLowCopy);
                Fonts.setBookFont(getActivity(), blodPressureHighCopy);
                Fonts.setBookFont(getActivity(), knownDiseasesCopy);
                Fonts.setBookFont(getActivity(), familyKnownDiseasesCopy);
                Fonts.setBookFont(getActivity(), reqularCheckUpCopy);
                Fonts.setBookFont(getActivity(), knownDiseasesCheckboxFirst);
                Fonts.setBookFont(getActivity(), knownDiseasesCheckboxThird);
                Fonts.setBookFont(getActivity(), knownDiseasesCheckboxFourth);
                Fonts.setBookFont(getActivity(), knownDiseasesCheckboxFifth);
                Fonts.setBookFont(getActivity(), knownDiseasesCheckboxSixth);
                Fonts.setBookFont(getActivity(), knownDiseasesCheckboxSeventh);
                Fonts.setBookFont(getActivity(), knownDiseasesCheckboxEight);
                Fonts.setBookFont(getActivity(), mg);
                Fonts.setBookFont(getActivity(), mol);
                Fonts.setBookFont(getActivity(), blodPressureLowValueEditText);
                Fonts.setBookFont(getActivity(), blodPressureHighValueEditText);
                Fonts.setBookFont(getActivity(), totalCholesterolValueEditText);
                Fonts.setBookFont(getActivity(), ldlCholesterolValueEditText);
                Fonts.setBookFont(getActivity(), hdlCholesterolValueEditText);
                Fonts.setBookFont(getActivity(), bloodSugarEditText);
                Fonts.setBookFont(getActivity(), blodPressureLowValueTextUnit);
                Fonts.setBookFont(getActivity(), blodPressureHighValueTextUnit);
                Fonts.setBookFont(getActivity(), totalCholesterolValueTextUnit);
                Fonts.setBookFont(getActivity(), ldlCholesterolValueTextUnit);
                Fonts.setBookFont(getActivity(), hdlCholesterolValueTextUnit);
                Fonts.setBookFont(getActivity(), bloodSugarTextUnit);

                // Length caps are three characters for each pressure and four for the cholesterol
                // and blood sugar fields, counting any decimal point. So 5.55 fits but 190.5 does
                // not.
                blodPressureLowValueEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});
                blodPressureHighValueEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});
                totalCholesterolValueEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
                ldlCholesterolValueEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
                hdlCholesterolValueEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
                bloodSugarEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});

                // Only the blood test and main disease questions report state changes; the family
                // and check-up answers are read only on submit.
                knownDiseasesMainCheckbox.setObserver(this);
                bloodTestCheckbox.setObserver(this);

                bloodTestCheckbox.setType("BloodTest");
                knownDiseasesMainCheckbox.setType("KnownDisease");
                familyDiseasesCheckBox.setType("familyDisease");
                reguarCheckUpCheckBox.setType("CheckUp");

                mRallenixAnalysis.setLastStoredPage(2);
                // The page was just set to 2, so the later-page test sees 2 and saved answers are
                // refilled only when the analysis is marked complete. Otherwise all four list
                // checkboxes start at -1, the unanswered value checkInputs rejects, and the units
                // reset to mg.
                if (mRallenixAnalysis == null || mRallenixAnalysis.getIsAnalysisComplete() == null
                        || !(mRallenixAnalysis.getIsAnalysisComplete() || mRallenixAnalysis.getLastStoredPage() > 2)) {
                    bloodTestCheckbox.setCurrentPosition(-1);
                    knownDiseasesMainCheckbox.setCurrentPosition(-1);
                    familyDiseasesCheckBox.setCurrentPosition(-1);
                    reguarCheckUpCheckBox.setCurrentPosition(-1);
                    setMg();
                } else {
                    populateView();
                }

                if (getActivity() != null) {
                    ((ActivityMain) getActivity()).hideNotificationImageView();
                }
            } else {
                getActivity().onBackPressed();
            }
        } else {
            getActivity().onBackPressed();
        }

    }

    /**
     * Click on mg does nothing when mg is already the unit; otherwise it selects mg, greys out mol
     * and relabels the four unit texts. Numbers already typed are not converted.
     */
    @Click(R.id.mgText)
    void setMgDl() {
        if (type != 0) {
            type = 0;
            mg.setSelected(true);
            mg.setTextColor(getResources().getColor(R.color.default_list_checkbox_text_color_on));
            mg.setBackgroundColor(getResources().getColor(R.color.default_list_checkbox_background_color_on));


            mol.setSelected(false);
            mol.setTextColor(getResources().getColor(R.color.default_list_checkbox_color_off));
            mol.setBackgroundDrawable(getResources().getDrawable(R.drawable.default_list_checkbox_background_off));

            setMgText(totalCholesterolValueTextUnit);
            setMgText(ldlCholesterolValueTextUnit);
            setMgText(hdlCholesterolValueTextUnit);
            setMgText(bloodSugarTextUnit);
        }
    }

    /**
     * Mirror of setMgDl for mol: it acts only when the unit changes, and typed values keep their
     * numbers.
     */
    @Click(R.id.molText)
    void setMmol() {
        if (type != 1) {
            type = 1;
            mg.setSelected(false);
            mg.setTextColor(getResources().getColor(R.color.default_list_checkbox_color_off));
            mg.setBackgroundDrawable(getResources().getDrawable(R.drawable.default_list_checkbox_background_off));

            mol.setSelected(true);
            mol.setTextColor(getResources().getColor(R.color.default_list_checkbox_text_color_on));
            mol.setBackgroundColor(getResources().getColor(R.color.default_list_checkbox_background_color_on));

            setMolText(totalCholesterolValueTextUnit);
            setMolText(ldlCholesterolValueTextUnit);
            setMolText(hdlCholesterolValueTextUnit);
            setMolText(bloodSugarTextUnit);
        }
    }

    /**
     * Puts the mg unit string from resources into the given label.
     */
    void setMgText(TextView editText) {
        editText.setText(getString(R.string.fragment_analysis_second_test_units));
    }

    void setMolText(TextView editText) {
        editText.setText(getString(R.string.fragment_analysis_second_test_units_mol));
    }

    /**
     * Unconditional form of setMgDl, used when the form is set up. The toggle and labels are
     * styled even though type already starts at 0, where setMgDl would do nothing.
     */
    void setMg() {
        type = 0;
        mg.setSelected(true);
        mg.setTextColor(getResources().getColor(R.color.default_list_checkbox_text_color_on));
        mg.setBackgroundColor(getResources().getColor(R.color.default_list_checkbox_background_color_on));


        mol.setSelected(false);
        mol.setTextColor(getResources().getColor(R.color.default_list_checkbox_color_off));
        mol.setBackgroundDrawable(getResources().getDrawable(R.drawable.default_list_checkbox_background_off));

        setMgText(totalCholesterolValueTextUnit);
        setMgText(ldlCholesterolValueTextUnit);
        setMgText(hdlCholesterolValueTextUnit);
        setMgText(bloodSugarTextUnit);
    }

    /**
     * Unconditional mol selection used by populateBloodView; any stored unit other than 0 lands
     * here.
     */
    void setMol() {
        type = 1;
        mg.setSelected(false);
        mg.setTextColor(getResources().getColor(R.color.default_list_checkbox_color_off));
        mg.setBackgroundDrawable(getResources().getDrawable(R.drawable.default_list_checkbox_background_off));

        mol.setSelected(true);
        mol.setTextColor(getResources().getColor(R.color.default_list_checkbox_text_color_on));
        mol.setBackgroundColor(getResources().getColor(R.color.default_list_checkbox_background_color_on));


        setMolText(totalCholesterolValueTextUnit);
        setMolText(ldlCholesterolValueTextUnit);
        setMolText(hdlCholesterolValueTextUnit);
        setMolText(bloodSugarTextUnit);
    }

    /**
     * Callback from the two list checkboxes registered in afterViews. Position 0 shows the linked
     * section, and any other position hides it.
     */
    @Override
    public void onListCheckboxStateChangeListener(View view, int currentPosition) {
        if (view == knownDiseasesMainCheckbox) {
            if (currentPosition == 0) {
                knownDiseasesLinearLayout.setVisibility(View.VISIBLE);
            } else {
                // Leaving yes on the disease question unticks all seven boxes, so setDiseases and
                // the warning check in onClickNextButton see none of them.
                knownDiseasesLinearLayout.setVisibility(View.GONE);
                knownDiseasesCheckboxFirst.setChecked(false);
                knownDiseasesCheckboxThird.setChecked(false);
                knownDiseasesCheckboxFourth.setChecked(false);
                knownDiseasesCheckboxFifth.setChecked(false);
                knownDiseasesCheckboxSixth.setChecked(false);
                knownDiseasesCheckboxSeventh.setChecked(false);
                knownDiseasesCheckboxEight.setChecked(false);
            }
        } else if (view == bloodTestCheckbox) {
            if (currentPosition == 0) {
                bloodTestLinearLayout.setVisibility(View.VISIBLE);
            } else {
                // Hiding the blood test fields keeps their typed text; setBloodTestValues ignores
                // that text unless the answer is 0 again.
                bloodTestLinearLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Refills the form from a completed analysis in four parts; afterViews calls it instead of the
     * reset branch.
     */
    private void populateView() {
        populateBloodView();
        populateDiseases();
        populateFamilyDiseases();
        populateRegularCheckUp();
    }

    private void populateBloodView() {
        // These strings are built before the null checks below. A null getter would give the text
        // null here, but each string is used only when its getter is non-null.
        String getTotalCholesterol = mRallenixAnalysis.getTotalCholesterol() + "";
        String getLdlCholesterol = mRallenixAnalysis.getLdlCholesterol() + "";
        String getHdlCholesterol = mRallenixAnalysis.getHdlCholesterol() + "";
        // Blood sugar is shown without trailing zeros: a stored 5.50 shows as 5.5 and 100.0 as
        // 100, with toPlainString keeping it out of exponent form.
        String getBloodSugar = mRallenixAnalysis.getBloodSugar() == null ? "" : BigDecimal.valueOf(mRallenixAnalysis.getBloodSugar()).stripTrailingZeros().toPlainString();
        String getSmallBloodPressure = mRallenixAnalysis.getSmallBloodPressure() + "";
        String getBigBloodPressure = mRallenixAnalysis.getBigBloodPressure() + "";

        // True selects position 0 and false position 1, the same mapping setBloodTestValues reads
        // as yes and no.
        if (mRallenixAnalysis.getHasBloodTestResults()) {
            bloodTestCheckbox.setCurrentPosition(0);
        } else {
            bloodTestCheckbox.setCurrentPosition(1);
        }

        // The unit toggle is set before the values are shown; 0 means mg and any other value means
        // mol.
        if (mRallenixAnalysis.getbloodTestMeasurementUnit() == 0) {
            setMg();
        } else {
            setMol();
        }

        if (mRallenixAnalysis.getTotalCholesterol() != null) {
            totalCholesterolValueEditText.setText(getTotalCholesterol);
        }

        if (mRallenixAnalysis.getLdlCholesterol() != null) {
            ldlCholesterolValueEditText.setText(getLdlCholesterol);
        }

        if (mRallenixAnalysis.getHdlCholesterol() != null) {
            hdlCholesterolValueEditText.setText(getHdlCholesterol);
        }

        if (mRallenixAnalysis.getBloodSugar() != null) {
            bloodSugarEditText.setText(getBloodSugar);
        }

        if (mRallenixAnalysis.getSmallBloodPressure() != null) {
            blodPressureLowValueEditText.setText(getSmallBloodPressure);
        }

        if (mRallenixAnalysis.getBigBloodPressure() != null) {
            blodPressureHighValueEditText.setText(getBigBloodPressure);
        }
    }

    private void populateDiseases() {
        Integer diseases = mRallenixAnalysis.getDiseases();
        // Zero means no diseases and selects the other answer, position 1, leaving the seven boxes
        // as they are.
        if (diseases == 0) {
            knownDiseasesMainCheckbox.setCurrentPosition(1);
        } else {
            // Pad the bitmask to seven digits, one per disease checkbox
            String diseasesBinaryString = Integer.toBinaryString(diseases);
            int len = diseasesBinaryString.length();
            while (len < 7) {
                diseasesBinaryString = "0" + diseasesBinaryString;
                len++;
            }
            knownDiseasesMainCheckbox.setCurrentPosition(0);
            // Index 6 is the lowest bit, so for 9 the padded text 0001001 ticks First (index 6)
            // and Fifth (index 3) and unticks the rest, mirroring setDiseases.
            if (diseasesBinaryString.charAt(6) == '1') {
                knownDiseasesCheckboxFirst.setChecked(true);
            } else {
                knownDiseasesCheckboxFirst.setChecked(false);
            }
            if (diseasesBinaryString.charAt(5) == '1') {
                knownDiseasesCheckboxThird.setChecked(true);
            } else {
                knownDiseasesCheckboxThird.setChecked(false);
            }
            if (diseasesBinaryString.charAt(4) == '1') {
                knownDiseasesCheckboxFourth.setChecked(true);
            } else {
                knownDiseasesCheckboxFourth.setChecked(false);
            }
            if (diseasesBinaryString.charAt(3) == '1') {
                knownDiseasesCheckboxFifth.setChecked(true);
            } else {
                knownDiseasesCheckboxFifth.setChecked(false);
            }
            if (diseasesBinaryString.charAt(2) == '1') {
                knownDiseasesCheckboxSixth.setChecked(true);
            } else {
                knownDiseasesCheckboxSixth.setChecked(false);
            }
            if (diseasesBinaryString.charAt(1) == '1') {
                knownDiseasesCheckboxSeventh.setChecked(true);
            } else {
                knownDiseasesCheckboxSeventh.setChecked(false);
            }
            if (diseasesBinaryString.charAt(0) == '1') {
                knownDiseasesCheckboxEight.setChecked(true);
            } else {
                knownDiseasesCheckboxEight.setChecked(false);
            }
        }
    }

    private void populateFamilyDiseases() {
        // A stored true selects position 0, the value setAnalysisValues turns back into true.
        if (mRallenixAnalysis.getHasDiseasesInFirstDegreeRelatives()) {
            familyDiseasesCheckBox.setCurrentPosition(0);
        } else {
            familyDiseasesCheckBox.setCurrentPosition(1);
        }
    }

    private void populateRegularCheckUp() {
        // Same mapping as populateFamilyDiseases: true gives position 0 and false gives position
        // 1.
        if (mRallenixAnalysis.getHasRegularCheckups()) {
            reguarCheckUpCheckBox.setCurrentPosition(0);
        } else {
            reguarCheckUpCheckBox.setCurrentPosition(1);
        }
    }

    // Every list checkbox must have a selection
    private boolean checkInputs() {
        // All four are checked without stopping early, so every unanswered one gets the error
        // background at once and a single popup is shown.
        boolean validation = true;

        int bloodTestCheckboxValue = bloodTestCheckbox.getCurrentValue();
        if (bloodTestCheckboxValue == -1) {
            bloodTestCheckbox.setErrorBackground();
            validation = false;
        }

        int knownDiseasesMainCheckboxVal = knownDiseasesMainCheckbox.getCurrentValue();
        if (knownDiseasesMainCheckboxVal == -1) {
            knownDiseasesMainCheckbox.setErrorBackground();
            validation = false;
        }

        int familyDiseasesCheckBoxVal = familyDiseasesCheckBox.getCurrentValue();
        if (familyDiseasesCheckBoxVal == -1) {
            familyDiseasesCheckBox.setErrorBackground();
            validation = false;
        }

        int reguarCheckUpCheckBoxVal = reguarCheckUpCheckBox.getCurrentValue();
        if (reguarCheckUpCheckBoxVal == -1) {
            reguarCheckUpCheckBox.setErrorBackground();
            validation = false;
        }

        if (!validation) {
            FitwellPopupDialogManager.ShowPopup(
                    getFragmentManager(),
                    getString(R.string.dialog_doing_wrong_analysis_title),
                    getString(R.string.dialog_doing_wrong_analysis_subtitle),
                    getString(R.string.dialogs_okay_button)
            );
        }

        return validation;
    }

    /**
     * Hides the soft keyboard using the window token of each of the six inputs in turn, so it
     * closes whichever input had focus.
     */
    private void hideKeyboard() {

        InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);

        inputMethodManager.hideSoftInputFromWindow(ldlCholesterolValueEditText.getWindowToken(), 0);
        inputMethodManager.hideSoftInputFromWindow(hdlCholesterolValueEditText.getWindowToken(), 0);
        inputMethodManager.hideSoftInputFromWindow(bloodSugarEditText.getWindowToken(), 0);
        inputMethodManager.hideSoftInputFromWindow(blodPressureLowValueEditText.getWindowToken(), 0);
        inputMethodManager.hideSoftInputFromWindow(blodPressureHighValueEditText.getWindowToken(), 0);
        inputMethodManager.hideSoftInputFromWindow(totalCholesterolValueEditText.getWindowToken(), 0);

    }

    /**
     * Empty implementation of the TraceFieldInterface method; no trace is kept.
     */
    @Override
    public void _nr_setTrace(Trace trace) {
    }

    /**
     * After the framework's onStart, reports a start to the New Relic ApplicationStateMonitor
     * singleton.
     */
    @Override
    public void onStart() {
        super.onStart();
        ApplicationStateMonitor.getInstance().activityStarted();
    }

    /**
     * Paired with onStart, so each start reported to the monitor is followed by a stop once the
     * framework's onStop has run.
     */
    @Override
    public void onStop() {
        super.onStop();
        ApplicationStateMonitor.getInstance().activityStopped();
    }
}
