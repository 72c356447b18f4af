/*
 * Drives the second step of the health analysis form. initializeViews runs once the views are
 * bound. It loads the HealthProfile from the fragment arguments, styles and limits the inputs, and
 * either starts every choice empty or refills the choices from the profile. onItemClick shows or
 * hides the blood test and disease sections as those two choices change, and the mg and mol labels
 * keep unitMode in step. submitForm checks that all four choices are answered, writes the blood
 * values, a bit-coded disease set, the unit and two boolean answers into the profile, then opens
 * the third step, going through a warning popup first when any disease is ticked.
 */
package tr.com.rallenix.app.fragments.analysis;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.InputFilter;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.Serializable;
import java.math.BigDecimal;

import tr.com.rallenix.app.ActivityMain;
import tr.com.rallenix.app.R;
import tr.com.rallenix.app.fragments.generic.FragmentInformationPopup;
import tr.com.rallenix.app.model.HealthProfile;
import tr.com.rallenix.app.utils.FontUtils;
import tr.com.rallenix.app.utils.PopupDialogs;
import tr.com.rallenix.app.view.DefaultListCheckbox;
import tr.com.rallenix.app.view.ItemClickListener;

/**
 * Second step of the health analysis form: blood test values, known diseases, family history and
 * regular checkups. It reads a HealthProfile from the "rallenixAnalysisBundle" argument, updates
 * that same object, and passes it on to the third step under the same key.
 */
public class FragmentAnalysisSecond extends Fragment implements ItemClickListener {
    TextView regularCheckUpCopy;
    TextView bloodTestCopy;
    LinearLayout knownDiseasesLinearLayout;
    TextView knownDiseasesCopy;
    TextView familyKnownDiseasesCopy;
    TextView totalCholesterolFirstCopy;
    TextView totalCholesterolSecondCopy;
    TextView ldlCopy;
    TextView hdlCopy;
    TextView bloodSugarCopy;
    TextView bloodPressureCopy;
    TextView bloodPressureLowCopy;
    TextView bloodPressureHighCopy;
    LinearLayout bloodTestLinearLayout;
    DefaultListCheckbox knownDiseasesMainCheckbox;
    CheckBox knownDiseasesCheckboxFirst;
    CheckBox knownDiseasesCheckboxThird;
    CheckBox knownDiseasesCheckboxFourth;
    CheckBox knownDiseasesCheckboxFifth;
    CheckBox knownDiseasesCheckboxSixth;
    CheckBox knownDiseasesCheckboxSeventh;
    CheckBox knownDiseasesCheckboxEighth;
    DefaultListCheckbox bloodTestCheckbox;
    DefaultListCheckbox familyKnownDiseasesCheckbox;
    DefaultListCheckbox regularCheckUpCheckbox;
    EditText totalCholesterolValueEditText;
    TextView totalCholesterolValueTextUnit;
    EditText ldlCholesterolValueEditText;
    TextView ldlCholesterolValueTextUnit;
    EditText hdlCholesterolValueEditText;
    TextView hdlCholesterolValueTextUnit;
    EditText bloodSugarEditText;
    TextView bloodSugarTextUnit;
    EditText bloodPressureLowValueEditText;
    TextView bloodPressureLowValueTextUnit;
    EditText bloodPressureHighValueEditText;
    TextView bloodPressureHighUnit;

    TextView mgText;

    TextView molText;
    /**
     * Selected blood test unit: 0 while the mg label is selected, 1 while the mol label is.
     * submitForm stores it in the profile and initializeViews restores it.
     */
    int unitMode = 0;

    /**
     * Profile for the whole form. initializeViews takes it from the arguments, and submitForm
     * writes into it before putting it into the next step's bundle. It stays null if the arguments
     * hold none.
     */
    private HealthProfile analysisBundle;
    /**
     * Set only when submitForm shows the disease popup. Both listeners below dismiss it before
     * doing anything else.
     */
    private FragmentInformationPopup warningDialog;
    boolean hasPendingInput = false;
    boolean hasPendingSubmit = false;
    /**
     * Accept action of the disease popup. It does the same tracking and navigation as the
     * no-disease path at the end of submitForm, so a change to one path belongs in the other too.
     */
    private View.OnClickListener continueClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (warningDialog != null) {
                warningDialog.dismiss();
            }
            if (getActivity() != null) {
                ((ActivityMain) getActivity()).trackEvent("Onboarding", "Form Submit", "Continue");
            }
            Bundle fragmentBundle = new Bundle();
            fragmentBundle.putSerializable("rallenixAnalysisBundle", analysisBundle);
            FragmentAnalysisThird_ fragmentAnalysisThird = new FragmentAnalysisThird_();
            ((ActivityMain) getActivity()).showFragmentWithTitleRes(
                fragmentAnalysisThird, fragmentBundle, R.string.fragment_analysis_fourth_action_bar_label);
        }
    };
    /**
     * Escape action: it only closes the popup and leaves the user on this step. The profile keeps
     * the values submitForm already wrote into it.
     */
    private View.OnClickListener cancelClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (warningDialog != null) {
                warningDialog.dismiss();
            }
        }
    };

    /**
     * Runs from the next button. It hides the keyboard and refuses to go on while any of the four
     * multiple choices is unanswered. Otherwise it copies the form into analysisBundle and moves
     * to the third step. Nothing is written to the profile when validation fails.
     */
    void submitForm() {
        // The keyboard is hidden through each input field's window token before any popup or
        // navigation happens.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(ldlCholesterolValueEditText.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(hdlCholesterolValueEditText.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(bloodSugarEditText.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(bloodPressureLowValueEditText.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(bloodPressureHighValueEditText.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(totalCholesterolValueEditText.getWindowToken(), 0);
        boolean validated = true;

        /* validate already filled entries */
        if (bloodTestCheckbox.getCurrentValue() == -1) {
            // A current value of -1 means no option is picked. Every unanswered choice gets
            // resetBackgrounds, not only the first one, and then one popup is shown for all of
            // them.
            bloodTestCheckbox.resetBackgrounds();
            validated = false;
        }
        if (knownDiseasesMainCheckbox.getCurrentValue() == -1) {
            knownDiseasesMainCheckbox.resetBackgrounds();
            validated = false;
        }
        if (familyKnownDiseasesCheckbox.getCurrentValue() == -1) {
            familyKnownDiseasesCheckbox.resetBackgrounds();
            validated = false;
        }
        if (regularCheckUpCheckbox.getCurrentValue() == -1) {
            regularCheckUpCheckbox.resetBackgrounds();
            validated = false;
        }

        // A single generic popup covers all missing answers. The method then ends without touching
        // the profile.
        if (!validated) {
            PopupDialogs.showGenericPopup(getActivity().getSupportFragmentManager(),
                getString(R.string.dialog_doing_wrong_analysis_title), getString(R.string.dialog_doing_wrong_analysis_subtitle),
                getString(R.string.dialogs_okay_button));
        }

        if (validated) {
            // Position 0 of the blood test choice is the one that shows the value fields (see
            // onItemClick), so the fields are read only then.
            if (bloodTestCheckbox.getCurrentValue() == 0) {
                // Any empty or non-numeric field throws NumberFormatException, which clears the
                // results flag and the fields parsed before the failing one.
                // Both pressures use parseInt, so a decimal such as "8.5" fails there; blood sugar
                // takes decimals, as mol values such as 5.5 have them.
                try {
                    String totalConResult = totalCholesterolValueEditText.getText().toString();
                    String ldlConResult = ldlCholesterolValueEditText.getText().toString();
                    String hdlConResult = hdlCholesterolValueEditText.getText().toString();
                    String bloodSugarResult = bloodSugarEditText.getText().toString();
                    String bloodPressureLowResult = bloodPressureLowValueEditText.getText().toString();
                    String bloodPressureHighResult = bloodPressureHighValueEditText.getText().toString();
                    analysisBundle.setTotalCholesterol(Double.parseDouble(totalConResult));
                    analysisBundle.setLdlCholesterol(Double.parseDouble(ldlConResult));
                    analysisBundle.setHdlCholesterol(Double.parseDouble(hdlConResult));
                    analysisBundle.setBloodSugar(Double.parseDouble(bloodSugarResult));

                    int lowPressure = Integer.parseInt(bloodPressureLowResult);
                    int highPressure = Integer.parseInt(bloodPressureHighResult);

                    // A low pressure under 40 is treated as given in tens and scaled up: "8"
                    // becomes 80, while "80" stays 80. Values of 40 or more are kept as typed.
                    if (lowPressure < 40) {
                        lowPressure = lowPressure * 10;
                    }

                    // The same rule applies to the high pressure under 60: "12" becomes 120, while
                    // "120" stays 120.
                    if (highPressure < 60) {
                        highPressure = highPressure * 10;
                    }

                    analysisBundle.setSmallBloodPressure(lowPressure);
                    analysisBundle.setBigBloodPressure(highPressure);
                    // The flag is set only after all six values have parsed.
                    analysisBundle.setHasBloodTestResults(true);
                } catch (Exception e) {
                    analysisBundle.setHasBloodTestResults(false);
                    // Values parsed before the failure are cleared, so none goes forward half set.
                    clearBloodTestValues();
                }
            } else {
                // Any other answer clears values that a restored profile may still hold, so the
                // flag and the values agree.
                analysisBundle.setHasBloodTestResults(false);
                try {
                    clearBloodTestValues();
                    analysisBundle.setHasBloodTestResults(false);
                } catch (Exception e) {
                    analysisBundle.setHasBloodTestResults(false);
                }
            }

            // Each ticked disease adds its own bit: First 1, Third 2, Fourth 4, Fifth 8, Sixth 16,
            // Seventh 32, Eighth 64. Ticking First and Fifth gives 1 + 8 = 9.
            // restoreDiseaseCheckboxes reads the same bits back, so the two mappings must stay in
            // step.
            int toEncode = 0;
            if (knownDiseasesCheckboxFirst.isChecked()) {
                toEncode += 1;
            }
            if (knownDiseasesCheckboxThird.isChecked()) {
                toEncode += 2;
            }
            if (knownDiseasesCheckboxFourth.isChecked()) {
                toEncode += 4;
            }
            if (knownDiseasesCheckboxFifth.isChecked()) {
                toEncode += 8;
            }
            if (knownDiseasesCheckboxSixth.isChecked()) {
                toEncode += 16;
            }
            if (knownDiseasesCheckboxSeventh.isChecked()) {
                toEncode += 32;
            }
            if (knownDiseasesCheckboxEighth.isChecked()) {
                toEncode += 64;
            }

            // The code is stored only when the main disease choice is at position 0; any other
            // answer stores 0. restoreDiseaseCheckboxes reads 0 as position 1, so position 0 with
            // nothing ticked also comes back as position 1.
            if (knownDiseasesMainCheckbox.getCurrentValue() == 0) {
                analysisBundle.setDiseases(toEncode);

                if (getActivity() != null) {
                    ((ActivityMain) getActivity()).trackEvent("Onboarding", "Form Input",
                        "Diagnosed Illness Checkboxes");
                }

            } else {
                analysisBundle.setDiseases(0);
            }

            // unitMode is stored as it is. The entered values are not converted between mg and
            // mol.
            analysisBundle.setBloodTestMeasurementUnit(unitMode);
            // Position 0 is stored as true and any other position as false. Both choices were
            // checked above to be answered.
            analysisBundle.setHasDiseasesInFirstDegreeRelatives(familyKnownDiseasesCheckbox.getCurrentValue() == 0);
            analysisBundle.setHasRegularCheckups(regularCheckUpCheckbox.getCurrentValue() == 0);

            // This check reads the boxes themselves, not toEncode. onItemClick unticks them when
            // the main choice leaves position 0, so ticks under a hidden section cannot raise the
            // popup.
            if (knownDiseasesCheckboxFirst.isChecked() || knownDiseasesCheckboxThird.isChecked() || knownDiseasesCheckboxFourth.isChecked() || knownDiseasesCheckboxFifth.isChecked() || knownDiseasesCheckboxSixth.isChecked() || knownDiseasesCheckboxSeventh.isChecked() || knownDiseasesCheckboxEighth.isChecked()) {
                // The popup is kept in warningDialog so continueClickListener or
                // cancelClickListener can dismiss it. Accepting continues to the third step.
                warningDialog = PopupDialogs.showInformationPopupWithActions(getActivity().getSupportFragmentManager()
                    , getString(R.string.fragment_analysis_disease_warning_title), getString(R.string.fragment_analysis_disease_warning_message),
                    getString(R.string.dialog_accept), getString(R.string.dialog_esc)
                    , continueClickListener, cancelClickListener, R.drawable.smallalertwarning);
            } else {
                // No disease is ticked, so the form goes on directly, with the same tracking and
                // bundle key as continueClickListener.
                if (getActivity() != null) {
                    ((ActivityMain) getActivity()).trackEvent("Onboarding", "Form Submit",
                        "Continue");
                }
                Bundle fragmentBundle = new Bundle();
                fragmentBundle.putSerializable("rallenixAnalysisBundle", analysisBundle);
                FragmentAnalysisThird_ fragmentAnalysisThird = new FragmentAnalysisThird_();
                ((ActivityMain) getActivity()).showFragmentWithTitleRes(
                    fragmentAnalysisThird, fragmentBundle, R.string.fragment_analysis_fourth_action_bar_label);
            }
        }
    }

    /** The six blood test values go back to null. */
    private void clearBloodTestValues() {
        analysisBundle.setTotalCholesterol(null);
        analysisBundle.setLdlCholesterol(null);
        analysisBundle.setHdlCholesterol(null);
        analysisBundle.setBloodSugar(null);
        analysisBundle.setSmallBloodPressure(null);
        analysisBundle.setBigBloodPressure(null);
    }

    /**
     * Called once the views are bound. If there is no HealthProfile under
     * "rallenixAnalysisBundle", it goes back and returns, provided an activity is attached. After
     * that it styles the fields, sets input limits and observers, and either fills the form from
     * the profile or leaves it empty.
     */
    void initializeViews() {
        /* retrieve the analysis data from the arguments */
        Bundle fragmentBundle = getArguments();
        if (fragmentBundle != null) {
            Serializable analysisBundleSerialized = fragmentBundle.getSerializable("rallenixAnalysisBundle");
            // instanceof is already false for null, so the cast runs only on a HealthProfile.
            if (analysisBundleSerialized != null && analysisBundleSerialized instanceof HealthProfile) {
                analysisBundle = (HealthProfile) analysisBundleSerialized;
            } else {
                if (getActivity() != null) {
                    ((ActivityMain) getActivity()).onBackPressed();
                    return;
                }
            }
        } else {
            if (getActivity() != null) {
                ((ActivityMain) getActivity()).onBackPressed();
                return;
            }
        }

        // Screen tracking and fonts need the activity, so both are skipped while the fragment is
        // detached.
        if (getActivity() != null) {
            ((ActivityMain) getActivity()).trackScreen("Analysis 2 - Health");

            // apply font typefaces
            FontUtils.applyFont(getActivity(), bloodTestCopy);
            FontUtils.applyFont(getActivity(), totalCholesterolFirstCopy);
            FontUtils.applyFont(getActivity(), totalCholesterolSecondCopy);
            FontUtils.applyFont(getActivity(), ldlCopy);
            FontUtils.applyFont(getActivity(), hdlCopy);
            FontUtils.applyFont(getActivity(), bloodSugarCopy);
            FontUtils.applyFont(getActivity(), bloodPressureCopy);
            FontUtils.applyFont(getActivity(), bloodPressureLowCopy);
            FontUtils.applyFont(getActivity(), bloodPressureHighCopy);
            FontUtils.applyFont(getActivity(), knownDiseasesCopy);
            FontUtils.applyFont(getActivity(), familyKnownDiseasesCopy);
            FontUtils.applyFont(getActivity(), regularCheckUpCopy);
            FontUtils.applyFont(getActivity(), knownDiseasesCheckboxFirst);
            FontUtils.applyFont(getActivity(), knownDiseasesCheckboxThird);
            FontUtils.applyFont(getActivity(), knownDiseasesCheckboxFourth);
            FontUtils.applyFont(getActivity(), knownDiseasesCheckboxFifth);
            FontUtils.applyFont(getActivity(), knownDiseasesCheckboxSixth);
            FontUtils.applyFont(getActivity(), knownDiseasesCheckboxSeventh);
            FontUtils.applyFont(getActivity(), knownDiseasesCheckboxEighth);
            FontUtils.applyFont(getActivity(), mgText);
            FontUtils.applyFont(getActivity(), molText);
            FontUtils.applyFont(getActivity(), bloodPressureLowValueEditText);
            FontUtils.applyFont(getActivity(), bloodPressureHighValueEditText);
            FontUtils.applyFont(getActivity(), totalCholesterolValueEditText);
            FontUtils.applyFont(getActivity(), ldlCholesterolValueEditText);
            FontUtils.applyFont(getActivity(), hdlCholesterolValueEditText);
            FontUtils.applyFont(getActivity(), bloodSugarEditText);
            FontUtils.applyFont(getActivity(), bloodPressureLowValueTextUnit);
            FontUtils.applyFont(getActivity(), bloodPressureHighUnit);
            FontUtils.applyFont(getActivity(), totalCholesterolValueTextUnit);
            FontUtils.applyFont(getActivity(), ldlCholesterolValueTextUnit);
            FontUtils.applyFont(getActivity(), hdlCholesterolValueTextUnit);
            FontUtils.applyFont(getActivity(), bloodSugarTextUnit);
        }

        // set filters for edit texts
        bloodPressureLowValueEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});
        // Pressures allow three characters, such as "120". The other four fields allow four
        // characters, such as "5.55" or "1000".
        bloodPressureHighValueEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});
        totalCholesterolValueEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
        ldlCholesterolValueEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
        hdlCholesterolValueEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
        bloodSugarEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});

        // attach observers to distinguish interactions with multiple choices
        knownDiseasesMainCheckbox.setObserver(this);
        // Only these two choices report clicks to onItemClick, since only they show or hide a
        // section. The family and checkup choices are read only at submit.
        bloodTestCheckbox.setObserver(this);

        // tag the multiple choice checkboxes by type
        bloodTestCheckbox.setType("BloodTest");
        knownDiseasesMainCheckbox.setType("KnownDisease");
        familyKnownDiseasesCheckbox.setType("familyDisease");
        regularCheckUpCheckbox.setType("CheckUp");

        // This runs before the check below, which reads getMaximum().
        analysisBundle.updateMaximum(2);

        // start empty unless a complete or further advanced analysis is restored
        if (analysisBundle == null || analysisBundle.getIsAnalysisComplete() == null || !analysisBundle.getIsAnalysisComplete() && analysisBundle.getMaximum() <= 2) {
            //set default positions
            bloodTestCheckbox.setCurrentPosition(-1);
            knownDiseasesMainCheckbox.setCurrentPosition(-1);
            familyKnownDiseasesCheckbox.setCurrentPosition(-1);
            regularCheckUpCheckbox.setCurrentPosition(-1);
            // The empty form also starts in mg, which sets unitMode to 0 and sets the unit labels.
            selectMgMode();
        } else {
            // Reached when the completion flag is true, or when it is false and the maximum is
            // above 2, because && binds before || in the check above. Each value is turned into
            // text before the null checks below. Since "" + null gives "null", setText waits for
            // those checks.
            String totalConResult = "" + analysisBundle.getTotalCholesterol();
            String ldlConResult = "" + analysisBundle.getLdlCholesterol();
            String hdlConResult = "" + analysisBundle.getHdlCholesterol();
            // Blood sugar is shown without trailing zeros: 5.50 gives "5.5" and 100.0 gives "100".
            // The other values use Java's default text, so 180.0 gives "180.0".
            String bloodSugarResult = analysisBundle.getBloodSugar() == null ? "" : BigDecimal.valueOf(analysisBundle.getBloodSugar()).stripTrailingZeros().toPlainString();
            String bloodPressureLowResult = "" + analysisBundle.getSmallBloodPressure();
            String bloodPressureHighResult = "" + analysisBundle.getBigBloodPressure();

            if (analysisBundle.getHasBloodTestResults()) {
                bloodTestCheckbox.setCurrentPosition(0);
            } else {
                bloodTestCheckbox.setCurrentPosition(1);
            }

            // A stored 0 restores mg; any other stored unit restores mol.
            if (analysisBundle.getBloodTestMeasurementUnit() == 0) {
                selectMgMode();
            } else {
                /* @todo: extract these into proper methods */
                unitMode = 1;
                // These are the same steps as the mol click handler in FragmentAnalysisSecond_,
                // without its check of the current mode.
                mgText.setSelected(false);
                mgText.setTextColor(ContextCompat.getColor(getActivity(), R.color.default_list_checkbox_color_off));
                mgText.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.default_list_checkbox_background_off));
                molText.setSelected(true);
                molText.setTextColor(ContextCompat.getColor(getActivity(),(R.color.default_list_checkbox_text_color_on)));
                molText.setBackgroundColor(ContextCompat.getColor(getActivity(),(R.color.default_list_checkbox_background_color_on)));

                setMolUnit(totalCholesterolValueTextUnit);
                setMolUnit(ldlCholesterolValueTextUnit);
                setMolUnit(hdlCholesterolValueTextUnit);
                setMolUnit(bloodSugarTextUnit);
            }

            if (analysisBundle.getTotalCholesterol() != null) {
                totalCholesterolValueEditText.setText(totalConResult);
            }
            if (analysisBundle.getLdlCholesterol() != null) {
                ldlCholesterolValueEditText.setText(ldlConResult);
            }
            if (analysisBundle.getHdlCholesterol() != null) {
                hdlCholesterolValueEditText.setText(hdlConResult);
            }
            if (analysisBundle.getBloodSugar() != null) {
                bloodSugarEditText.setText(bloodSugarResult);
            }
            // Pressures come back as stored, after any scaling done at submit, so a typed "8"
            // returns as "80".
            if (analysisBundle.getSmallBloodPressure() != null) {
                bloodPressureLowValueEditText.setText(bloodPressureLowResult);
            }
            if (analysisBundle.getBigBloodPressure() != null) {
                bloodPressureHighValueEditText.setText(bloodPressureHighResult);
            }

            // Sets the main disease choice and its seven boxes from the stored bit code.
            restoreDiseaseCheckboxes();

            // Boolean answers map back to positions, true to 0 and false to 1, mirroring
            // submitForm.
            if (analysisBundle.getHasDiseasesInFirstDegreeRelatives()) {
                familyKnownDiseasesCheckbox.setCurrentPosition(0);
            } else {
                familyKnownDiseasesCheckbox.setCurrentPosition(1);
            }

            if (analysisBundle.getHasRegularCheckups()) {
                regularCheckUpCheckbox.setCurrentPosition(0);
            } else {
                regularCheckUpCheckbox.setCurrentPosition(1);
            }
        }
        if (getActivity() != null) {
            ((ActivityMain) getActivity()).hideNotification();
        }
    }

    /**
     * selectMgMode and the mg click handler put this text on the four cholesterol and sugar unit
     * labels. Neither mode changes the pressure unit labels.
     */
    void setMgUnit(TextView toSet){
        String value = getString(R.string.fragment_analysis_second_test_units);
        toSet.setText(value);
    }

    void setMolUnit(TextView toSet){
        String value = getString(R.string.fragment_analysis_second_test_units_mol);
        toSet.setText(value);
    }

    /**
     * Puts the form in mg mode: unitMode becomes 0, mg is styled as selected and mol as not, and
     * the mg unit text goes on the cholesterol and sugar labels.
     */
    private void selectMgMode(){
        unitMode = 0;
        mgText.setSelected(true);
        mgText.setTextColor(ContextCompat.getColor(getActivity(),(R.color.default_list_checkbox_text_color_on)));
        mgText.setBackgroundColor(ContextCompat.getColor(getActivity(),(R.color.default_list_checkbox_background_color_on)));
        molText.setSelected(false);
        molText.setTextColor(ContextCompat.getColor(getActivity(), R.color.default_list_checkbox_color_off));
        molText.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.default_list_checkbox_background_off));

        setMgUnit(totalCholesterolValueTextUnit);
        setMgUnit(ldlCholesterolValueTextUnit);
        setMgUnit(hdlCholesterolValueTextUnit);
        setMgUnit(bloodSugarTextUnit);
    }

    /**
     * Receives clicks from the two observed choices. Position 0 shows the matching section, and
     * any other position hides it.
     */
    @Override
    public void onItemClick(View view, int position) {
        if (view == knownDiseasesMainCheckbox) {
            if (position == 0) {
                knownDiseasesLinearLayout.setVisibility(View.VISIBLE);
            } else {
                // Hiding the disease list also unticks all seven boxes, so submitForm's popup
                // check and toEncode see none of them.
                knownDiseasesLinearLayout.setVisibility(View.GONE);
                /* clear checks */
                knownDiseasesCheckboxFirst.setChecked(false);
                knownDiseasesCheckboxThird.setChecked(false);
                knownDiseasesCheckboxFourth.setChecked(false);
                knownDiseasesCheckboxFifth.setChecked(false);
                knownDiseasesCheckboxSixth.setChecked(false);
                knownDiseasesCheckboxSeventh.setChecked(false);
                knownDiseasesCheckboxEighth.setChecked(false);
            }
        } else if (view == bloodTestCheckbox) {
            if (position == 0) {
                bloodTestLinearLayout.setVisibility(View.VISIBLE);
            } else {
                // The blood values stay in their fields here. submitForm ignores them unless the
                // choice is back at position 0.
                bloodTestLinearLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Reverses the encoding in submitForm. A stored 0 selects position 1 of the main choice.
     * Anything else selects position 0 and ticks each box whose bit is set.
     */
    private void restoreDiseaseCheckboxes() {
        Integer diseaseBundle = analysisBundle.getDiseases();
        if (diseaseBundle == 0) {
            knownDiseasesMainCheckbox.setCurrentPosition(1);
        } else {
            // Padding to seven digits makes index 6 bit 1 and index 0 bit 64. For 9, "1001"
            // becomes "0001001", so index 6 ticks First and index 3 ticks Fifth.
            String tempBinary = Integer.toBinaryString(diseaseBundle);
            while (tempBinary.length() < 7) {
                tempBinary = "0" + tempBinary;
            }
            knownDiseasesMainCheckbox.setCurrentPosition(0);

            if (tempBinary.charAt(6) == '1') {
                knownDiseasesCheckboxFirst.setChecked(true);
            } else {
                knownDiseasesCheckboxFirst.setChecked(false);
            }

            if (tempBinary.charAt(5) == '1') {
                knownDiseasesCheckboxThird.setChecked(true);
            } else {
                knownDiseasesCheckboxThird.setChecked(false);
            }

            if (tempBinary.charAt(4) == '1') {
                knownDiseasesCheckboxFourth.setChecked(true);
            } else {
                knownDiseasesCheckboxFourth.setChecked(false);
            }

            if (tempBinary.charAt(3) == '1') {
                knownDiseasesCheckboxFifth.setChecked(true);
            } else {
                knownDiseasesCheckboxFifth.setChecked(false);
            }

            if (tempBinary.charAt(2) == '1') {
                knownDiseasesCheckboxSixth.setChecked(true);
            } else {
                knownDiseasesCheckboxSixth.setChecked(false);
            }

            if (tempBinary.charAt(1) == '1') {
                knownDiseasesCheckboxSeventh.setChecked(true);
            } else {
                knownDiseasesCheckboxSeventh.setChecked(false);
            }

            if (tempBinary.charAt(0) == '1') {
                knownDiseasesCheckboxEighth.setChecked(true);
            } else {
                knownDiseasesCheckboxEighth.setChecked(false);
            }
        }
    }
}
