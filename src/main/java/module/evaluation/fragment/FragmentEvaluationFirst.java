/*
 * Collects the first page of a fitness assessment: birth date, gender, weight and height, each
 * shown in the unit that the hosting ActivityMain reports. afterViews fills the fields from the
 * saved User when that user has finished an assessment, otherwise from the in-memory Assessment or
 * unit-specific defaults. The weight and height number-picker dialogs and the date-picker callback
 * update the shared fields serviceWeight, serviceHeight and assessment. The Next button copies
 * these into the User and the Assessment, then hands the Assessment to the second evaluation
 * fragment. That step works only once a birth date is held.
 */
package module.evaluation.fragment;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.newrelic.agent.android.api.v2.TraceFieldInterface;
import com.newrelic.agent.android.background.ApplicationStateMonitor;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.tracing.Trace;

import model.User;

import module.evaluation.model.Assessment;
import module.videoplayer.TwoDigitsNumberPickerFormatter;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

import tr.com.rallenix.app.ActivityMain;
import tr.com.rallenix.app.R;

import utils.DateTimeHelper;
import utils.FitwellPopupDialogManager;
import utils.Fonts;
import utils.FragmentDatePicker;

import view.DefaultListCheckbox;

/**
 * Annotated for AndroidAnnotations, which builds the layout-binding subclass; the trace interface
 * and the onStart/onStop hooks feed New Relic instrumentation.
 */
@Instrumented
@EFragment(R.layout.fragment_evaluation_first)
public class FragmentEvaluationFirst extends Fragment implements FragmentDatePicker.IDatePicker, TraceFieldInterface {
    /**
     * Set by the instrumentation through _nr_setTrace; nothing else in this class reads it.
     */
    public Trace _nr_trace;

    @ViewById(R.id.mainHeaderTextView)
    TextView headerTextView;
    @ViewById(R.id.userWeightTextView)
    TextView userWeightTextView;
    @ViewById(R.id.userHeightTextView)
    TextView userHeightTextView;
    @ViewById(R.id.userHeightUnitTextView)
    TextView userHeightUnitTextView;
    @ViewById(R.id.userWeightUnitTextView)
    TextView userWeightUnitTextView;
    @ViewById(R.id.customSeekBarBirthDateLabelTextView)
    TextView birthDateLabelTextView;
    @ViewById(R.id.customSeekBarGenderLabelTextView)
    TextView genderLabelTextView;
    @ViewById(R.id.customSeekBarBirthDateTextView)
    TextView birthDateTextView;
    @ViewById(R.id.customSeekBarGenderCheckBox)
    DefaultListCheckbox genderCheckbox;
    @ViewById(R.id.weightTextView)
    TextView weightTextView;
    @ViewById(R.id.heightTextView)
    TextView heightTextView;

    /**
     * Loaded in afterViews from saved preferences; stays null when no user is saved, and every use
     * checks for that.
     */
    User user;

    /**
     * Built with the fragment, so it exists before afterViews reads it; it is serialized into the
     * next fragment's arguments on Next.
     */
    private Assessment assessment = new Assessment();
    /**
     * Values passed onward, in the active unit: weight as whole plus tenths (72 and 5 give 72.5),
     * height in cm or as total inches (5 ft 6 in gives 66).
     */
    double serviceWeight, serviceHeight;
    /**
     * True only when afterViews filled the form from a user who completed an assessment; passed to
     * the next fragment as "isProfile".
     */
    private boolean isProfile = false;
    /**
     * Whole part of the picked weight and the index of its tenth digit.
     */
    double weightUser;
    int weightUserK;

    /**
     * Either centimetres with heightUserK at 0, or feet with heightUserK holding the inches.
     */
    double heightUser;
    double heightUserK;

    @Override
    public void _nr_setTrace(Trace trace) {
        _nr_trace = trace;
    }

    /**
     * Next relies on this gate; the birth date is set only by onDataSet or by restoring a saved
     * user in afterViews.
     */
    private boolean isBirthDateSet() {
        return assessment.getBirthDate() != null;
    }

    /**
     * Logs the interaction only while attached, then opens the date picker, whose result returns
     * through onDataSet.
     */
    @Click(R.id.customSeekBarBirthDateTextView)
    void onClickBirthDate() {
        if (getActivity() != null) {
            ((ActivityMain) getActivity()).setEvent("Assessment 1", "User Interaction - General", "Form Input", "Birthday");
        }
        showDatePickerDialog();
    }

    /**
     * Opens a modal two-wheel dialog for height; only Okay writes back, and Cancel leaves every
     * field untouched.
     */
    @Click(R.id.userHeightTextView)
    void setHeightValues() {
        final Dialog numberPics = new Dialog(getActivity(), R.style.NumberPickerCustomDialog);
        numberPics.setContentView(R.layout.fragment_add_activity_number_picker);
        numberPics.setCancelable(false);


        // The unit string drives the picker ranges, the label beside the wheel and how Okay
        // converts the result.
        final String height = ((ActivityMain) getActivity()).getUnitHeight();
        final NumberPicker firstNumberPicker = (NumberPicker) numberPics.findViewById(R.id.firstNumberPickers);
        final NumberPicker secondNumberPicker = (NumberPicker) numberPics.findViewById(R.id.secondNumberPickers);

        // The layout's separator label; here it shows the feet mark in imperial mode and is hidden
        // in cm mode.
        TextView hourText = (TextView) numberPics.findViewById(R.id.numberPickerHourTextView);

        // The label after the second wheel shows the unit name.
        TextView minuteText = (TextView) numberPics.findViewById(R.id.numberPickerMinuteTextView);
        minuteText.setText(height);
        TextView cancel = (TextView) numberPics.findViewById(R.id.numberPickerCancelTextView);
        TextView okay = (TextView) numberPics.findViewById(R.id.numberPickerOkayTextView);


        Fonts.setBookFont(getActivity(), okay);
        Fonts.setBookFont(getActivity(), cancel);

        if (getActivity() != null) {
            ((ActivityMain) getActivity()).setEvent("Assessment 1", "User Interaction - General", "Form Input", "Height");
        }


        // Any unit other than "cm" (case ignored) is handled as feet and inches: feet 3–8 and
        // inches 0–11.
        if (height.compareToIgnoreCase("cm") == 0) {
            secondNumberPicker.setVisibility(View.GONE);
            hourText.setText("");
            hourText.setVisibility(View.GONE);
            firstNumberPicker.setMinValue(120);
            firstNumberPicker.setMaxValue(250);
        } else {
            secondNumberPicker.setVisibility(View.VISIBLE);
            hourText.setText("'");
            hourText.setVisibility(View.VISIBLE);
            firstNumberPicker.setMinValue(3);
            firstNumberPicker.setMaxValue(8);

            secondNumberPicker.setMinValue(0);
            secondNumberPicker.setMaxValue(11);
            String[] twoDigits = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11"};
            secondNumberPicker.setDisplayedValues(twoDigits);


        }

        // With wrapping off, NumberPicker clamps a value outside its min/max, so the preset values
        // below stay in range.
        firstNumberPicker.setWrapSelectorWheel(false);
        secondNumberPicker.setWrapSelectorWheel(false);


        // A completed user's stored height is restored; in imperial mode it is read as total
        // inches.
        if (user != null && user.isAssesmentCompleted()) {


            if (height.compareToIgnoreCase("cm") == 0) {

                double h = user.getHeight();
                int iH = (int) h;

                firstNumberPicker.setValue(iH);
            } else {
                // The cast binds before the division, so 70.0 inches gives f = 5 and i = 10, that
                // is 5'10.
                int f = (int) user.getHeight() / 12;
                int i = (int) user.getHeight() % 12;

                firstNumberPicker.setValue(f);
                secondNumberPicker.setValue(i);


            }
        } else if (height.compareToIgnoreCase("cm") == 0) {
            // Defaults when there is nothing to restore: 170 cm, or 5 ft 6 in.
            firstNumberPicker.setValue(170);
        } else {
            firstNumberPicker.setValue(5);
            secondNumberPicker.setValue(6);
        }
        // Blocking descendant focus stops the wheels' text field from opening the keyboard, so
        // values come only from scrolling.
        firstNumberPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        secondNumberPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);


        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                numberPics.dismiss();
            }
        });

        // Okay stores the picked values in the shared fields and the visible text, then closes the
        // dialog.
        okay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // In cm mode the picked number is the service value directly, for example 182
                // gives serviceHeight 182 and text "182".
                if (height.compareToIgnoreCase("cm") == 0) {


                    heightUser = firstNumberPicker.getValue();
                    heightUserK = 0;
                    serviceHeight = heightUser;
                    userHeightTextView.setText("" + (int) heightUser);

                } else {



                    heightUser = firstNumberPicker.getValue();
                    heightUserK = secondNumberPicker.getValue();


                    // Feet and inches fold into total inches: 5 and 6 give 60 + 6 = 66, shown as
                    // 5'6.
                    serviceHeight = heightUser * 12 + heightUserK;
                    userHeightTextView.setText(((int) heightUser) + "'" + ((int) heightUserK));
                }


                numberPics.dismiss();
            }
        });


        numberPics.show();

    }

    /**
     * Opens the weight dialog: the first wheel holds whole units and the second a digit index 0–9
     * read as tenths on Okay.
     */
    @Click(R.id.userWeightTextView)
    void setWeightValues() {

        final Dialog numberPics = new Dialog(getActivity(), R.style.NumberPickerCustomDialog);
        numberPics.setContentView(R.layout.fragment_add_activity_number_picker);
        numberPics.setCancelable(false);


        final String weight = ((ActivityMain) getActivity()).getUnitWeight();
        final NumberPicker firstNumberPicker = (NumberPicker) numberPics.findViewById(R.id.firstNumberPickers);
        final NumberPicker secondNumberPicker = (NumberPicker) numberPics.findViewById(R.id.secondNumberPickers);

        // The separator label shows a decimal point between the two wheels.
        TextView firstTextView = (TextView) numberPics.findViewById(R.id.numberPickerHourTextView);
        firstTextView.setText(".");
        TextView secondTextView = (TextView) numberPics.findViewById(R.id.numberPickerMinuteTextView);
        secondTextView.setText(weight);
        TextView cancel = (TextView) numberPics.findViewById(R.id.numberPickerCancelTextView);
        TextView okay = (TextView) numberPics.findViewById(R.id.numberPickerOkayTextView);
        Fonts.setBookFont(getActivity(), okay);
        Fonts.setBookFont(getActivity(), cancel);

        if (getActivity() != null) {
            ((ActivityMain) getActivity()).setEvent("Assessment 1", "User Interaction - General", "Form Input", "Weight");
        }


        firstNumberPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        secondNumberPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

        // Any unit other than "kg" uses the wider 60–450 range.
        if (weight.compareToIgnoreCase("kg") == 0) {
            firstNumberPicker.setMinValue(30);
            firstNumberPicker.setMaxValue(200);
        } else {
            firstNumberPicker.setMinValue(60);
            firstNumberPicker.setMaxValue(450);
        }


        // The second wheel's values run 0–9; the displayed strings replace the numbers on screen,
        // but getValue still returns the index.
        secondNumberPicker.setMinValue(0);
        secondNumberPicker.setMaxValue(9);
        String[] twoDigits = {"0", "100", "200", "300", "400", "500", "600", "700", "800", "900"};
        secondNumberPicker.setDisplayedValues(twoDigits);


        firstNumberPicker.setWrapSelectorWheel(false);
        secondNumberPicker.setWrapSelectorWheel(false);
        // Only the whole part of a completed user's weight is restored, and the tenths wheel stays
        // at its minimum, 0.
        if (user != null && user.isAssesmentCompleted()) {
            int w=(int)user.getWeight();
            firstNumberPicker.setValue(w);
        } else {
            if (weight.compareToIgnoreCase("kg") == 0) {
                firstNumberPicker.setValue(60);
            } else {
                firstNumberPicker.setValue(132);
            }
        }
        // One formatter instance is shared by both wheels.
        TwoDigitsNumberPickerFormatter formatter = new TwoDigitsNumberPickerFormatter();
        firstNumberPicker.setFormatter(formatter);
        secondNumberPicker.setFormatter(formatter);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                numberPics.dismiss();
            }
        });


        // Okay rebuilds the weight from both wheels, updates the shared fields and the label, then
        // dismisses.
        okay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                weightUser = firstNumberPicker.getValue();
                weightUserK = secondNumberPicker.getValue();


                // For example, first wheel 72 and second wheel index 5 give 72 + 0.5 = 72.5.
                serviceWeight = weightUser + weightUserK * 0.1;

                userWeightTextView.setText(((int) weightUser) + "." + (weightUserK));

                numberPics.dismiss();
            }
        });


        numberPics.show();
    }

    /**
     * Runs after view binding: applies fonts and unit labels, sends screen tracking, then fills
     * the form in one of three ways by what data is available.
     */
    @AfterViews
    void afterViews() {
        Fonts.setBookFont(getActivity(), headerTextView);
        Fonts.setBookFont(getActivity(), birthDateLabelTextView);
        Fonts.setBookFont(getActivity(), genderLabelTextView);
        Fonts.setBookFont(getActivity(), weightTextView);
        Fonts.setBookFont(getActivity(), userWeightTextView);
        Fonts.setBookFont(getActivity(), userWeightUnitTextView);
        Fonts.setBookFont(getActivity(), heightTextView);
        Fonts.setBookFont(getActivity(), userHeightTextView);
        Fonts.setBookFont(getActivity(), userHeightUnitTextView);
        Fonts.setBookFont(getActivity(), birthDateTextView);

        // Unit labels come from the activity, so the cast assumes it is hosted by ActivityMain.
        String weight = ((ActivityMain) getActivity()).getUnitWeight();
        userWeightUnitTextView.setText(weight);
        String height = ((ActivityMain) getActivity()).getUnitHeight();
        userHeightUnitTextView.setText(height);
        genderCheckbox.setType("Gender");

        // Screen-level tracking runs only when the activity and its tracker both exist.
        if (getActivity() != null && ((ActivityMain) getActivity()).getTracker() != null) {
            ((ActivityMain) getActivity()).getTracker().setScreenName("Assessment 1");
            ((ActivityMain) getActivity()).setTrackerValues();
            ((ActivityMain) getActivity()).trackMixpanelValues("Assessment Start");
        }

        // Re-read on every view creation, so changes saved on Next show up the next time this page
        // is built.
        user = User.getSavedUser(getActivity());

        // A completed assessment on the saved user takes priority over the in-memory Assessment.
        if (user != null && user.isAssesmentCompleted()) {

            if (user.getBirthDate() != null) {

                // The stored date is formatted for display, and the displayed string is then
                // parsed back into the Assessment, which makes isBirthDateSet true.
                String birthdateString = DateTimeHelper.parseDateFromServiceToDatePicker2(getResources(), user.getBirthDate());
                Log.e("birthdateString", birthdateString);
                birthDateTextView.setText(birthdateString);
                Log.e("birthDateTextView", birthDateTextView.getText().toString());

                assessment.setBirthDate(DateTimeHelper.parseDateFromDatePickerToService2(getResources(), birthdateString)); // servise gönderilecek değer
                Log.e("getBirthday", assessment.getBirthDate());
            }

            // A non-numeric gender string makes parseInt throw; the catch leaves the checkbox
            // unchanged. Stored 1 maps to position 0 and stored 0 to position 1.
            try {
                int gender = Integer.parseInt(user.getGender());

                if (gender == 1) {
                    genderCheckbox.setCurrentPosition(0);
                } else if (gender == 0) {
                    genderCheckbox.setCurrentPosition(1);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


            // A zero weight counts as unset, so the label and fields keep their previous contents.
            if (user.getWeight() != 0) {
                weightUser = user.getWeight();
                serviceWeight = user.getWeight();

                userWeightTextView.setText("" + user.getWeight());


            }

            // In imperial mode the stored height is total inches, split as in the height dialog;
            // for example, 66 is shown as 5'6.
            if (user.getHeight() != 0) {

                heightUser = user.getHeight();
                serviceHeight = user.getHeight();

                if (height.compareToIgnoreCase("cm") == 0) {
                    userHeightTextView.setText("" +(int) user.getHeight());

                } else {
                    // The cast applies before the division and remainder, so a fractional height
                    // is truncated to whole inches first.
                    int f = (int) user.getHeight() / 12;
                    int i = (int) user.getHeight() % 12;
                    userHeightTextView.setText(f + "'" + i);
                }
            }

            // Marks the form as an edit of existing profile data for the next fragment.
            isProfile = true;


        } else if (assessment != null) {
            // Restores any values already held in the Assessment, and falls back to the dialog
            // defaults for a zero weight or height.
            if (assessment.getBirthDate() != null) {

                String birthdateString = DateTimeHelper.parseDateFromServiceToDatePicker2(getResources(), assessment.getBirthDate());
                birthDateTextView.setText(birthdateString);

                assessment.setBirthDate(DateTimeHelper.parseDateFromDatePickerToService2(getResources(), birthdateString)); // servise gönderilecek değer
            }

            try {
                int gender = assessment.getGender();

                if (gender == 1) {
                    genderCheckbox.setCurrentPosition(0);
                } else if (gender == 0) {
                    genderCheckbox.setCurrentPosition(1);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (assessment.getWeight() != 0) {
                weightUser = assessment.getWeight();
                serviceWeight = assessment.getWeight();

                userWeightTextView.setText("" + assessment.getWeight());


            } else {

                // Defaults match the weight dialog's starting values: 60 for kg, 132 otherwise.
                if (weight.compareToIgnoreCase("kg") == 0) {
                    weightUser = 60;
                    serviceWeight = 60;
                    userWeightTextView.setText("60");
                } else {
                    weightUser = 132;
                    serviceWeight = 132;
                    userWeightTextView.setText("132");
                }
            }

            if (assessment.getHeight() != 0) {
                heightUser = assessment.getHeight();
                serviceHeight = assessment.getHeight();

                if (height.compareToIgnoreCase("cm") == 0) {
                    userHeightTextView.setText("" + (int) assessment.getHeight());
                } else {
                    int f = (int) assessment.getHeight() / 12;
                    int i = (int) assessment.getHeight() % 12;
                    userHeightTextView.setText(f + "'" + i);
                }
            } else {
                // Defaults match the height dialog: 170 cm, or 5 ft 6 in.
                if (height.compareToIgnoreCase("cm") == 0) {
                    heightUser = 170;
                    serviceHeight = 170;
                    userHeightTextView.setText("170");
                } else {
                    // heightUser keeps only the feet while serviceHeight holds the total, 5 × 12 +
                    // 6 = 66 inches.
                    heightUser = 5;
                    serviceHeight = 66;
                    userHeightTextView.setText("5'6");

                }
            }
        } else {
            // Final fallback: gender position 0 and unit defaults for both measurements.
            genderCheckbox.setCurrentPosition(0);

            if (weight.compareToIgnoreCase("kg") == 0) {
                weightUser = 60;
                serviceWeight = 60;
                userWeightTextView.setText("60");

                heightUser = 170;
                serviceHeight = 170;
                userHeightTextView.setText("170");
            } else {
                weightUser = 132;
                serviceWeight = 132;
                userWeightTextView.setText("132");

                heightUser = 5;
                serviceHeight = 66;
                userHeightTextView.setText("5'6");

            }
        }


        // Runs last, whichever branch filled the form.
        if (getActivity() != null) {
            ((ActivityMain) getActivity()).hideNotificationImageView();
        }
    }

    /**
     * Moves on only with a birth date; otherwise it shows a popup and changes nothing.
     */
    @Click(R.id.customSeekBarNextButton)
    void onClickNextButton() {

        if (isBirthDateSet()) {

            // A checkbox value of 1 gives gender 0; any other value gives 1.
            int genderInt = 1;
            if (genderCheckbox.getCurrentValue() == 1) {
                genderInt = 0;
            }

            // The saved user is updated and persisted first, so afterViews restores these values
            // when the page is built again.
            if (user != null) {
                user.setGender(genderInt + "");

                user.setWeight(serviceWeight);
                user.setHeight(serviceHeight);

                if (getActivity() != null) {
                    user.saveUser(getActivity());
                }
            }
            // The Assessment gets the same values before it is serialized, so the next fragment
            // receives the current form.
            assessment.setGender(genderInt);
            assessment.setWeight(serviceWeight);
            assessment.setHeight(serviceHeight);

            if (getActivity() != null) {
                ((ActivityMain) getActivity()).setEvent("Assessment 1", "Onboarding", "Form Submit", "Continue");
            }
            // The trailing underscore names the AndroidAnnotations-generated subclass, which is
            // the class that binds its views.
            Fragment evaluationFragment = new FragmentEvaluationSecond_();
            Bundle args = new Bundle();
            args.putSerializable("FragmentEvaluationAssessment", assessment);
            args.putBoolean("isProfile", isProfile);

            ((ActivityMain) getActivity()).switchContent(evaluationFragment, args, true, R.string.fragment_evaluation_first_action_bar);
        } else {
            // Shown when no birth date has been picked or restored.
            FitwellPopupDialogManager.ShowPopup(getFragmentManager(),
                    getString(R.string.dialog_doing_wrong_birthday_title),
                    getString(R.string.dialog_doing_wrong_birthday_subtitle),
                    getString(R.string.dialogs_okay_button));
        }
    }


    /**
     * The "FragmentDatePickerIsBirth" flag tells the picker it is choosing a birth date; it
     * reports back to this fragment through onDataSet.
     */
    public void showDatePickerDialog() {
        Bundle args = new Bundle();
        args.putBoolean("FragmentDatePickerIsBirth", true);

        // Registering this fragment as the callback before show routes the chosen date to
        // onDataSet.
        DialogFragment datePickerFragment = new FragmentDatePicker();
        datePickerFragment.setArguments(args);
        ((FragmentDatePicker) datePickerFragment).setDatePickerCallback(FragmentEvaluationFirst.this);
        datePickerFragment.show(getFragmentManager(), "datePicker");
    }

    /**
     * Builds two strings from the picked date: a label with a localized month name, and a
     * dd/MM/yyyy string converted for the service.
     */
    @Override
    public void onDataSet(int year, int month, int day) {
        // The incoming month is treated as zero-based: year 1990, month 2, day 5 gives month 3,
        // serviceString "05/03/1990", and the label uses MONTHS[2].
        month++;
        String dayFormatted = String.format("%02d", day);
        final String[] MONTHS = {getResources().getString(R.string.jan), getResources().getString(R.string.feb),
                getResources().getString(R.string.mar),
                getResources().getString(R.string.apr), getResources().getString(R.string.may),
                getResources().getString(R.string.jun), getResources().getString(R.string.jul), getResources().getString(R.string.aug),
                getResources().getString(R.string.sep), getResources().getString(R.string.oct), getResources().getString(R.string.nov),
                getResources().getString(R.string.dec)};
        String monthFormatted = String.format("%02d", (month));
        String monthFormattedString = MONTHS[month - 1];
        // The fields are zero-padded, so day 5 becomes "05".
        String serviceString = dayFormatted + "/" + monthFormatted + "/" + year;

        birthDateTextView.setText(dayFormatted + " " + monthFormattedString + " " + year);
        Log.e("birthdatetextview", birthDateTextView.getText().toString());
        birthDateTextView.setBackgroundResource(R.drawable.edit_text_shape);
        // After this the birth date is non-null, which unlocks the Next button.
        assessment.setBirthDate(DateTimeHelper.parseDateFromDatePickerToService(serviceString));



        if (getActivity() != null) {
            ((ActivityMain) getActivity()).setEvent("Assessment 1", "Onboarding", "Form Input", "Birthday");
        }
        Log.e("serviceString", serviceString);
        Log.e("serviceString", assessment.getBirthDate());

    }

    /**
     * Reports the start to New Relic's ApplicationStateMonitor as an activity start.
     */
    @Override
    public void onStart() {
        super.onStart();
        ApplicationStateMonitor.getInstance().activityStarted();
    }

    /**
     * Paired with onStart so that the monitor's started and stopped calls stay balanced.
     */
    @Override
    public void onStop() {
        super.onStop();
        ApplicationStateMonitor.getInstance().activityStopped();
    }

}
