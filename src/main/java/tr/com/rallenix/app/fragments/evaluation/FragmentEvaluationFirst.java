/*
 * Collects a user's gender, birth date, height and weight for an onboarding or profile-edit form
 * hosted by ActivityMain, and lets the user switch the measurement unit. populateFields fills the
 * views from a saved UserProfile when its assessment is completed, otherwise from the in-memory
 * UserProfile2 or from unit-dependent defaults. The birth-date, height and weight pickers write
 * back into the shared fields (weight, stones, heightFeet, heightCm) and the text views, and
 * submitForm copies those fields into both profile objects before opening the second screen.
 * Choosing a unit stores unit strings in AppPreferences and sends the unit to the web service, and
 * unitCallback then relabels and converts the shown values. The activity field is assigned in
 * populateFields and onResume, and most methods skip their work while it is null.
 */
package tr.com.rallenix.app.fragments.evaluation;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import tr.com.rallenix.app.ActivityMain;
import tr.com.rallenix.app.R;
import tr.com.rallenix.app.data.IWebServiceQueries;
import tr.com.rallenix.app.data.WebServiceClient;
import tr.com.rallenix.app.model.BearerStore;
import tr.com.rallenix.app.model.MeasurementUnitRequest;
import tr.com.rallenix.app.model.UserProfile;
import tr.com.rallenix.app.model.UserProfile2;
import tr.com.rallenix.app.utils.AppPreferences;
import tr.com.rallenix.app.utils.DateUtils;
import tr.com.rallenix.app.utils.FontUtils;
import tr.com.rallenix.app.utils.FragmentDatePicker;
import tr.com.rallenix.app.utils.GeneralUtils;
import tr.com.rallenix.app.utils.NumberPickerFormatter;
import tr.com.rallenix.app.utils.PopupDialogs;
import tr.com.rallenix.app.view.DefaultListCheckbox;

/**
 * Evaluation first fragment - onboarding
 * <p/>
 * It collects all general information from
 * user as:
 * - Gender
 * - Birthdate
 * - Height
 * - Weight
 */
public class FragmentEvaluationFirst extends Fragment implements FragmentDatePicker.DateSetCallback {

    /*
    This fragment gather information about user
    gender, birthdate, height and weight info
     */

    TextView headerLabel;

    TextView ageLabel;

    TextView genderLabel;

    TextView birthdateView;

    TextView birthdateLabel;

    /**
     * Its current value decides the saved gender: submitForm maps value 1 to gender 0 and anything
     * else to gender 1.
     */
    DefaultListCheckbox genderCheckbox;

    TextView heightLabel;

    TextView weightView;

    TextView weightUnitView;

    TextView weightLabel;

    TextView heightView;

    TextView heightUnitView;

    /**
     * Reloaded from storage by several methods before use, so it reflects whatever was last saved
     * rather than a snapshot taken at start.
     */
    private UserProfile profile;
    ActivityMain activity;

    /**
     * Kept as a field so dismissUnitDialog can close the unit dialog once the web call in
     * saveMeasurementUnit has answered.
     */
    private Dialog unitDialog;


    /**
     * weight is the number that submitForm saves; stones is the whole-unit part picked or shown.
     * In st. mode weight is stones plus pounds/14, e.g. 9 st 6 gives about 9.43, while stones
     * stays 9.
     */
    double stones, weight;
    /**
     * Index of the second weight wheel: pounds 0..13 in st. mode, otherwise an index 0..9 that
     * becomes a tenth of a unit.
     */
    private int pounds;
    /**
     * heightCm is the value saved as height. In cm mode it holds centimetres; in the
     * feet-and-inches mode the pickers and conversions store the total inch count in it, e.g. 5'7
     * gives 67.
     */
    double heightFeet, heightCm;

    private double heightInches;
    /**
     * Carries birth date, gender, weight and height across this screen and is handed to the second
     * screen as a serialized Bundle extra.
     */
    private UserProfile2 assessment = new UserProfile2();
    private boolean isProfile = false; //used to indicate user on profile edition or not
    /**
     * True when no completed profile was found in populateFields; submitForm then also reports the
     * entered weight and height as the initial values.
     */
    private boolean usingAssessment = false;
    /**
     * Unit in effect when the unit dialog was opened (0 kg/cm, 1 lbs/feet-inches, 2 st./cm).
     * unitCallback compares it with the unit the server returns to pick a conversion, and failure
     * restores labels from it.
     */
    int unitType = 0;


    /**
     * Validates that a birth date was chosen, then saves gender, weight and height into the stored
     * profile and the assessment and opens the second onboarding screen. Without a birth date it
     * only shows the invalid-birthdate popup.
     */
    final void submitForm() {

        // Default used only if the branch below is skipped; inside the branch it is always
        // reassigned.
        int gender = 1;
        if (assessment.getBirthDate() != null) {
            // Checkbox value 1 means gender 0; every other value, including no selection, saves as
            // gender 1.
            if (genderCheckbox.getCurrentValue() == 1) {
                gender = 0;
            } else {
                gender = 1;
            }
            if (activity != null) {
                // Loads the stored profile lazily when populateFields or a picker has not already
                // done so; if nothing is stored the profile update is skipped but the assessment
                // is still filled.
                if (profile == null) {
                    profile = UserProfile.loadSavedUser(activity);
                }
            }
            //save user values in database
            if (profile != null) {
                profile.setGender(String.valueOf(gender));
                profile.setWeight(weight);
                profile.setHeight(heightCm);
                if (activity != null) {
                    // Persists before the analytics calls so the local profile is updated even
                    // when the attributes are not sent.
                    profile.saveUser(activity);
                    //when user is on the fly could be set are initial weight
                    if (usingAssessment) {
                        // Only for a fresh assessment, so editing an existing profile does not
                        // overwrite the initial values.
                        activity.setIntercomAttribute("Initial Weight", weight);
                        activity.setIntercomAttribute("Initial Height", heightCm);

                    }
                }
            }
            // The assessment gets the same values as the profile so the next screen sees what was
            // entered here even when no profile is stored.
            assessment.setGender(gender);
            assessment.setWeight(weight);
            assessment.setHeight(heightCm);
            if (activity != null) {
                activity.trackEvent("Onboarding", "Form Submit", "Continue");
            }

            // opening next Onboarding screen
            FragmentEvaluationSecond_ evaluationFragmentSecond = new FragmentEvaluationSecond_();
            Bundle args = new Bundle();
            // The next screen receives the assessment and the isProfile flag under these keys;
            // renaming them requires the same change on the reading side.
            args.putSerializable("FragmentEvaluationAssessment", assessment);
            args.putBoolean("isProfile", isProfile); // sending information for Second Onboarding to indicate user on profile edition
            // The title resource is the first screen's action bar string, passed along with the
            // new fragment and its arguments.
            activity.showFragmentWithTitleRes(evaluationFragmentSecond, args, (R.string.fragment_evaluation_first_action_bar));

        } else {
            // invalid birthdate popup
            PopupDialogs.showGenericPopup(getActivity().getSupportFragmentManager(),
                    getString(R.string.fragment_evaluation_first_alert_invalid_birthdate_title),
                    getString(R.string.fragment_evaluation_first_alert_invalid_birthdate_message),
                    getString(R.string.dialogs_okay_button));
        }
    }

    /**
     * Opens a FragmentDatePicker flagged for birth dates, with this fragment as its listener so
     * the chosen date arrives in onDateSet2.
     */
    final void showBirthdayPicker() {

        // Birthday User action
        if (activity != null) {
            // Recorded before the picker opens, so it counts every attempt, even a cancelled one.
            activity.trackEvent("User Interaction - General", "Form Input", "Birthday");
        }
        // Show the date picker dialog fragment
        Bundle b = new Bundle();
        //setting that is birthday on this date picker
        b.putBoolean("FragmentDatePickerIsBirth", true);
        DialogFragment dateFragment = new FragmentDatePicker();
        // Arguments must be set before show, because the picker reads the birth-date flag when it
        // is created.
        dateFragment.setArguments(b);
        ((FragmentDatePicker) dateFragment).setDateSetListener(FragmentEvaluationFirst.this);
        // Shown on the host activity's fragment manager under the tag datePicker.
        dateFragment.show(getActivity().getSupportFragmentManager(), "datePicker");

    }

    /**
     * Builds the unit dialog, highlights the unit stored in the profile and wires three rows. Each
     * row restyles itself as chosen, writes its weight, height and BMI unit strings to
     * AppPreferences and calls saveMeasurementUnit with 0, 1 or 2.
     */
    final void showUnitDialog() {

        // Unit edition User action
        if (activity != null & getActivity() != null) {

            // Only created when both the activity field and the live host are present, so every
            // getActivity call below has a context.
            unitDialog = new Dialog(getActivity(), R.style.NotificationCustomDialog);
            unitDialog.setContentView(R.layout.select_unit_dialog);
            unitDialog.setCancelable(true);

            TextView titleDialog = (TextView) unitDialog.findViewById(R.id.unitPopupTitle);

            final TextView metricsTextView = (TextView) unitDialog.findViewById(R.id.chooseUnitMetricsTextView);
            final TextView metricsExpTextView = (TextView) unitDialog.findViewById(R.id.chooseUnitMetricsExpTextView);
            final ImageView metricsImageView = (ImageView) unitDialog.findViewById(R.id.chooseUnitMetricsImageView);
            final TextView englishTextView = (TextView) unitDialog.findViewById(R.id.chooseUnitEnglishTextView);
            final TextView englishExpTextView = (TextView) unitDialog.findViewById(R.id.chooseUnitEnglishExpTextView);
            final ImageView englishImageView = (ImageView) unitDialog.findViewById(R.id.chooseUnitEnglishImageView);
            final TextView britishTextView = (TextView) unitDialog.findViewById(R.id.chooseUnitBritishTextView);
            final TextView britishExpTextView = (TextView) unitDialog.findViewById(R.id.chooseUnitBritishExpTextView);
            final ImageView britishImageView = (ImageView) unitDialog.findViewById(R.id.chooseUnitBritishImageView);

            RelativeLayout metricsLinearLayout = (RelativeLayout) unitDialog.findViewById(R.id.chooseUnitMetricsLinearLayout);
            RelativeLayout englishLinearLayout = (RelativeLayout) unitDialog.findViewById(R.id.chooseUnitEnglishLinearLayout);
            RelativeLayout britishLinearLayout = (RelativeLayout) unitDialog.findViewById(R.id.chooseUnitBritishLinearLayout);

            FontUtils.applyFont(getActivity(), titleDialog);
            FontUtils.applyFont(getActivity(), metricsTextView);
            FontUtils.applyFont(getActivity(), metricsExpTextView);
            FontUtils.applyFont(getActivity(), englishTextView);
            FontUtils.applyFont(getActivity(), englishExpTextView);
            FontUtils.applyFont(getActivity(), britishTextView);
            FontUtils.applyFont(getActivity(), britishExpTextView);

            // Reloaded so the highlighted row reflects the unit saved by the most recent server
            // reply.
            profile = UserProfile.loadSavedUser(activity);

            activity.trackScreen("Units");

            // Reset to metric first; with no stored profile, 0 is both the highlighted row and the
            // previous unit unitCallback will convert from.
            unitType = 0;

            if (profile != null) {
                unitType = profile.getMeasurementUnitType();
            }

            // Only the current row is styled here; the other rows keep their layout colours until
            // a row is tapped. A stored value outside 0..2 highlights nothing.
            if (unitType == 0) {
                metricsTextView.setTextColor(ContextCompat.getColor(getActivity(), R.color.personal_language_choose));
                metricsExpTextView.setTextColor(ContextCompat.getColor(getActivity(), R.color.personal_unit_choosen));
                metricsImageView.setVisibility(View.VISIBLE);
            } else if (unitType == 1) {
                englishTextView.setTextColor(ContextCompat.getColor(getActivity(), R.color.personal_language_choose));
                englishExpTextView.setTextColor(ContextCompat.getColor(getActivity(), R.color.personal_unit_choosen));
                englishImageView.setVisibility(View.VISIBLE);
            } else if (unitType == 2) {
                britishTextView.setTextColor(ContextCompat.getColor(getActivity(), R.color.personal_language_choose));
                britishExpTextView.setTextColor(ContextCompat.getColor(getActivity(), R.color.personal_unit_choosen));
                britishImageView.setVisibility(View.VISIBLE);
            }

            // Metric row: kg weight and cm height. The click handlers return early if the fragment
            // has been detached, since every colour lookup needs a context.
            metricsLinearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (getActivity() == null)
                        return;

                    metricsTextView.setTextColor(ContextCompat.getColor(getActivity(), R.color.personal_language_choose));
                    metricsExpTextView.setTextColor(ContextCompat.getColor(getActivity(), R.color.personal_unit_choosen));
                    metricsImageView.setVisibility(View.VISIBLE);

                    englishTextView.setTextColor(ContextCompat.getColor(getActivity(), R.color.personel_settings_update));
                    englishExpTextView.setTextColor(ContextCompat.getColor(getActivity(), R.color.personal_unit_choose));
                    englishImageView.setVisibility(View.INVISIBLE);

                    britishTextView.setTextColor(ContextCompat.getColor(getActivity(), R.color.personel_settings_update));
                    britishExpTextView.setTextColor(ContextCompat.getColor(getActivity(), R.color.personal_unit_choose));
                    britishImageView.setVisibility(View.INVISIBLE);
                    // The setters are static calls; the preferences are written before the server
                    // call, so the picker dialogs already use the new units even if the request
                    // later fails and failure rewrites them.
                    AppPreferences.getInstance();
                    AppPreferences.setUnitWeight(getActivity(), "kg");
                    AppPreferences.getInstance();
                    AppPreferences.setUnitHeight(getActivity(), "cm");
                    AppPreferences.getInstance();
                    AppPreferences.setUnitBmi(getActivity(), "kg/m2");

                    // Sends unit 0; the dialog stays open until unitCallback or its failure path
                    // dismisses it.
                    saveMeasurementUnit(0);

                }
            });

            // Imperial row: lbs weight and the two-apostrophe height unit, which the height dialog
            // treats as feet and inches because it is not cm.
            englishLinearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (getActivity() == null)
                        return;

                    englishTextView.setTextColor(ContextCompat.getColor(getActivity(), R.color.personal_language_choose));
                    englishExpTextView.setTextColor(ContextCompat.getColor(getActivity(), R.color.personal_unit_choosen));
                    englishImageView.setVisibility(View.VISIBLE);

                    metricsTextView.setTextColor(ContextCompat.getColor(getActivity(), R.color.personel_settings_update));
                    metricsExpTextView.setTextColor(ContextCompat.getColor(getActivity(), R.color.personal_unit_choose));
                    metricsImageView.setVisibility(View.INVISIBLE);

                    britishTextView.setTextColor(ContextCompat.getColor(getActivity(), R.color.personel_settings_update));
                    britishExpTextView.setTextColor(ContextCompat.getColor(getActivity(), R.color.personal_unit_choose));
                    britishImageView.setVisibility(View.INVISIBLE);
                    AppPreferences.getInstance();
                    AppPreferences.setUnitWeight(getActivity(), "lbs");
                    AppPreferences.getInstance();
                    AppPreferences.setUnitHeight(getActivity(), "''");
                    AppPreferences.getInstance();
                    AppPreferences.setUnitBmi(getActivity(), "kg/m2");

                    saveMeasurementUnit(1);

                }
            });

            // Stone row: st. weight but cm height, so only weight conversions are needed between
            // metric and stone.
            britishLinearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (getActivity() == null)
                        return;

                    britishTextView.setTextColor(ContextCompat.getColor(getActivity(), R.color.personal_language_choose));
                    britishExpTextView.setTextColor(ContextCompat.getColor(getActivity(), R.color.personal_unit_choosen));
                    britishImageView.setVisibility(View.VISIBLE);

                    metricsTextView.setTextColor(ContextCompat.getColor(getActivity(), R.color.personel_settings_update));
                    metricsExpTextView.setTextColor(ContextCompat.getColor(getActivity(), R.color.personal_unit_choose));
                    metricsImageView.setVisibility(View.INVISIBLE);

                    englishTextView.setTextColor(ContextCompat.getColor(getActivity(), R.color.personel_settings_update));
                    englishExpTextView.setTextColor(ContextCompat.getColor(getActivity(), R.color.personal_unit_choose));
                    englishImageView.setVisibility(View.INVISIBLE);
                    AppPreferences.getInstance();
                    AppPreferences.setUnitWeight(getActivity(), "st.");
                    AppPreferences.getInstance();
                    AppPreferences.setUnitHeight(getActivity(), "cm");
                    AppPreferences.getInstance();
                    AppPreferences.setUnitBmi(getActivity(), "kg/m2");

                    saveMeasurementUnit(2);

                }
            });

            unitDialog.show();
        }

    }

    /**
     * Opens a number-picker dialog for height. In cm mode one wheel covers 120..250; otherwise the
     * wheels give feet 3..8 and inches 0..11. OK writes heightFeet, heightInches, heightCm and the
     * height text.
     */
    final void showHeightDialog() {

        //open custom dialog of NumberPicker
        if (activity != null) {
            final Dialog popUp = new Dialog(activity, R.style.NumberPickerCustomDialog);
            popUp.setContentView(R.layout.fragment_add_activity_number_picker);
            popUp.setCancelable(true);

            // Reloaded so the preset value matches the stored profile rather than a stale copy.
            profile = UserProfile.loadSavedUser(activity);

            AppPreferences.getInstance();
            // Any stored height unit other than cm, ignoring case, is handled as feet and inches.
            final String heightString = AppPreferences.getUnitHeight(getActivity());

            final NumberPicker numberPickerFeets = (NumberPicker) popUp.findViewById(R.id.firstNumberPickers);

            // Blocking descendant focus keeps the picker's inner edit field from taking focus, so
            // the wheel cannot be typed into and no keyboard opens.
            numberPickerFeets.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
            final NumberPicker numberPickerInches = (NumberPicker) popUp.findViewById(R.id.secondNumberPickers);
            numberPickerInches.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

            TextView tvFeets = (TextView) popUp.findViewById(R.id.numberPickerHourTextView);
            TextView tvInches = (TextView) popUp.findViewById(R.id.numberPickerMinuteTextView);

            // The second label shows the raw unit string, so in cm mode it reads cm and in the
            // other mode the two apostrophes.
            tvInches.setText(heightString);

            TextView cancelButton = (TextView) popUp.findViewById(R.id.numberPickerCancelTextView);
            final TextView okButton = (TextView) popUp.findViewById(R.id.numberPickerOkayTextView);

            FontUtils.applyFont(activity, okButton);
            FontUtils.applyFont(activity, cancelButton);

            //analytics push for the Height
            if (activity != null) {
                activity.trackEvent("User Interaction - General", "Form Input", "Height");
            }

            // cm mode hides the second wheel and its label, leaving a single centimetre wheel.
            if (heightString.compareToIgnoreCase("cm") == 0) {

                numberPickerInches.setVisibility(View.GONE);
                tvFeets.setText("");
                tvFeets.setVisibility(View.GONE);

                numberPickerFeets.setMinValue(120);
                numberPickerFeets.setMaxValue(250);

            } else {

                numberPickerInches.setVisibility(View.VISIBLE);
                tvFeets.setText("'");
                tvFeets.setVisibility(View.VISIBLE);

                numberPickerFeets.setMinValue(3);
                numberPickerFeets.setMaxValue(8);
                numberPickerInches.setMinValue(0);
                numberPickerInches.setMaxValue(11);
                // Explicit labels so the inches wheel always shows 0..11 as plain numbers.
                String[] displayedValues = {"0", "1", "2", "3", "4", "5", "6", "7",
                        "8", "9", "10", "11"};
                numberPickerInches.setDisplayedValues(displayedValues);
            }

            // Wrapping is turned off before the values are set; with it off NumberPicker clamps
            // out-of-range values, e.g. a stored 260 cm shows as 250.
            numberPickerFeets.setWrapSelectorWheel(false);
            numberPickerInches.setWrapSelectorWheel(false);

            // A completed profile presets the wheels from the stored height, e.g. 67 in the inch
            // mode splits into 5 and 7; otherwise defaults of 170 cm or 5'6 are used.
            if (profile != null && Boolean.TRUE.equals(profile.getAssessmentCompleted())) {

                if (heightString.compareToIgnoreCase("cm") == 0) {
                    numberPickerFeets.setValue((int) profile.getHeight());
                } else {

                    int feet = (int) profile.getHeight() / 12;
                    int inches = (int) profile.getHeight() % 12;

                    numberPickerFeets.setValue(feet);
                    numberPickerInches.setValue(inches);
                }

            } else {
                if (heightString.compareToIgnoreCase("cm") == 0) {
                    numberPickerFeets.setValue(170);
                } else {
                    numberPickerFeets.setValue(5);
                    numberPickerInches.setValue(6);
                }
            }

            //set click events
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popUp.dismiss();
                }
            });

            okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // cm mode: the single wheel is the height; heightInches is zeroed so no
                    // leftover inch value remains.
                    if (heightString.compareToIgnoreCase("cm") == 0) {
                        double height = numberPickerFeets.getValue();
                        double inches = 0;
                        heightFeet = height;
                        heightInches = inches;
                        heightCm = height;
                        heightView.setText("" + (int) heightFeet);
                    } else {
                        // Feet and inches are combined into total inches, e.g. 5 and 7 give 67,
                        // which is stored in heightCm and shown as 5'7.
                        double height = numberPickerFeets.getValue();
                        double inches = numberPickerInches.getValue();
                        heightFeet = height;
                        heightInches = inches;
                        double heightTotal = (height * 12) + inches;
                        heightCm = heightTotal;
                        heightView.setText(((int) heightFeet) + "'" + ((int) heightInches));
                    }
                    popUp.dismiss();
                }
            });

            popUp.show();
        }
    }

    /**
     * Opens a two-wheel weight dialog. The first wheel is the whole amount in the stored unit; the
     * second is pounds (0..13) in st. mode or tenths labelled 0, 100 … 900 otherwise. OK writes
     * stones, pounds, weight and the weight text.
     */
    final void showWeightDialog() {

        //open custom dialog of NumberPicker
        if (activity != null) {

            final Dialog popUp = new Dialog(activity, R.style.NumberPickerCustomDialog);
            popUp.setContentView(R.layout.fragment_add_activity_number_picker);
            popUp.setCancelable(true);

            profile = UserProfile.loadSavedUser(activity);

            AppPreferences.getInstance();
            // The unit string picks the wheel ranges, labels and the formula applied on OK.
            final String weightString = AppPreferences.getUnitWeight(activity);

            final NumberPicker numberPickerStone = (NumberPicker) popUp.findViewById(R.id.firstNumberPickers);
            final NumberPicker numberPickerPounds = (NumberPicker) popUp.findViewById(R.id.secondNumberPickers);
            TextView tvStone = (TextView) popUp.findViewById(R.id.numberPickerHourTextView);
            TextView tvPounds = (TextView) popUp.findViewById(R.id.numberPickerMinuteTextView);

            // In st. mode the labels read st and lbs; otherwise a dot and the unit string, so the
            // two wheels read like a decimal number.
            if (weightString.compareToIgnoreCase("st.") == 0) {
                tvStone.setText("st");
                tvPounds.setText("lbs");
            } else {
                tvStone.setText(".");
                tvPounds.setText(weightString);
            }

            TextView cancelButton = (TextView) popUp.findViewById(R.id.numberPickerCancelTextView);
            final TextView okButton = (TextView) popUp.findViewById(R.id.numberPickerOkayTextView);

            FontUtils.applyFont(activity, okButton);
            FontUtils.applyFont(activity, cancelButton);

            //analytics push for the Weight
            if (activity != null) {
                activity.trackEvent("User Interaction - General", "Form Input", "Weight");
            }

            numberPickerStone.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
            numberPickerPounds.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

            // Ranges: kg 30..200, st. 4..31, and any other unit 60..450.
            if (weightString.compareToIgnoreCase("kg") == 0) {
                numberPickerStone.setMinValue(30);
                numberPickerStone.setMaxValue(200);
            } else if (weightString.compareToIgnoreCase("st.") == 0) {
                numberPickerStone.setMinValue(4);
                numberPickerStone.setMaxValue(31);
            } else {
                numberPickerStone.setMinValue(60);
                numberPickerStone.setMaxValue(450);
            }

            if (weightString.compareToIgnoreCase("st.") == 0) {
                numberPickerPounds.setMinValue(0);
                numberPickerPounds.setMaxValue(13);
                String[] displayedValues = {"0", "1", "2", "3", "4", "5", "6", "7",
                        "8", "9", "10", "11", "12", "13"};
                numberPickerPounds.setDisplayedValues(displayedValues);
            } else {
                // The ten labels stand for tenths; index 2 shows 200 and adds 0.2 on OK.
                numberPickerPounds.setMinValue(0);
                numberPickerPounds.setMaxValue(9);
                String[] displayedValues = {"0", "100", "200", "300", "400", "500", "600", "700",
                        "800", "900"};
                numberPickerPounds.setDisplayedValues(displayedValues);
            }

            numberPickerStone.setWrapSelectorWheel(false);
            numberPickerPounds.setWrapSelectorWheel(false);

            // A completed profile presets the first wheel from its display weight; the second
            // wheel is not preset and stays at 0.
            if (profile != null && Boolean.TRUE.equals(profile.getAssessmentCompleted())) {
                numberPickerStone.setValue((int) profile.getWeightDisplay());

            } else {

                // Otherwise the current text is parsed after turning " st " into a dot, e.g. "9 st
                // 6" becomes 9.6 and the wheel is set to 9; a text that does not parse as a number
                // throws here.
                numberPickerStone.setValue((int) Double.parseDouble(weightView.getText().toString().replace(" st ", ".")));
            }

            numberPickerStone.setFormatter(new NumberPickerFormatter());
            numberPickerPounds.setFormatter(new NumberPickerFormatter());

            //set click events
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popUp.dismiss();
                }
            });

            okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Both wheel positions are kept in fields so populateFields-style readers and
                    // submitForm see the last choice.
                    stones = numberPickerStone.getValue();
                    pounds = numberPickerPounds.getValue();

                    // st. mode: e.g. 9 st 6 shows "9 st 6" and weight 9 + 6/14 ≈ 9.43. Other
                    // units: e.g. 68 and index 2 show "68.2" and weight 68.2.
                    if (weightString.compareToIgnoreCase("st.") == 0) {
                        weightView.setText(((int) stones) + " st " + pounds);
                        weight = stones + (pounds / 14f);
                    } else {
                        weightView.setText(((int) stones) + "." + pounds);
                        weight = stones + pounds * 0.1d;
                    }

                    popUp.dismiss();
                }
            });

            popUp.show();

        }
    }

    /**
     * Closes the unit dialog if one was built and is still open; called after both success and
     * failure of the unit request.
     */
    final void dismissUnitDialog() {

        if (unitDialog != null) {
            if (unitDialog.isShowing()) {
                unitDialog.dismiss();
            }
        }
    }

    /**
     * Rebuilt on each saveMeasurementUnit call from the current stored bearer id.
     */
    private String bearerToken;
    private IWebServiceQueries webService;

    /**
     * Handles the server reply to a unit change. On success the returned profile is saved, then on
     * the UI thread a completed profile is simply redisplayed in the new unit, while an unfinished
     * one has the on-screen values converted from the old unit (field unitType) to the new one.
     */
    Callback<UserProfile> unitCallback = new Callback<UserProfile>() {
        @Override
        public void success(final UserProfile data, Response response) {

            if (getActivity() != null) {
                if (data != null) {
                    // Stored before any view work so the new unit survives even if the fragment
                    // detaches before the posted Runnable runs.
                    data.saveUser(getActivity());

                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            // Completed profile: the server's stored values are shown as they are,
                            // with labels applied for the returned unit; no arithmetic conversion
                            // is done.
                            if (data != null && Boolean.TRUE.equals(data.getAssessmentCompleted())) {
                                if (getActivity() != null && activity != null) {

                                    //Convert data between units
                                    UserProfile profile = data;
                                    // This local shadows the field, which is why the old unit is
                                    // read below as FragmentEvaluationFirst.this.unitType.
                                    int unitType = profile.getMeasurementUnitType();

                                    if (unitType == 0) {
                                        applyUnitLabels(activity, "kg");
                                    } else if (unitType == 1) {
                                        applyUnitLabels(activity, "lbs");
                                    } else if (unitType == 2) {
                                        applyUnitLabels(activity, "st.");
                                    }

                                    AppPreferences.getInstance();
                                    String weightString = AppPreferences.getUnitWeight(activity);

                                    // A zero display weight leaves the current text; in st. mode
                                    // the dot becomes " st ", e.g. 9.6 shows "9 st 6".
                                    if (profile.getWeightDisplay() != 0) {
                                        stones = profile.getWeightDisplay();
                                        weight = profile.getWeightDisplay();

                                        if (weightString.compareToIgnoreCase("st.") == 0) {
                                            String mWeight = (profile.getWeightDisplay() + "").replace(".", " st ");
                                            weightView.setText(mWeight);

                                        } else {
                                            weightView.setText((profile.getWeightDisplay() + ""));
                                        }
                                    }

                                    AppPreferences.getInstance();
                                    String heightString = AppPreferences.getUnitHeight(activity);

                                    // Height is shown as whole centimetres or split into feet and
                                    // inches, e.g. 67 becomes 5'7, depending on the stored height
                                    // unit.
                                    if (profile.getHeight() != 0) {
                                        heightFeet = profile.getHeight();
                                        heightCm = profile.getHeight();
                                        if (heightString.compareToIgnoreCase("cm") == 0) {
                                            heightView.setText("" + (int) profile.getHeight());
                                        } else {
                                            int feet = (int) profile.getHeight() / 12;
                                            int inches = (int) profile.getHeight() % 12;

                                            heightView.setText(feet + "'" + inches);

                                        }
                                    }

                                    // Paired with showProgress in saveMeasurementUnit.
                                    activity.hideProgress();

                                    dismissUnitDialog();
                                }

                            } else {

                                // Unfinished assessment: the values typed so far live only in the
                                // views, so they are parsed back and converted. If the old and new
                                // unit match, no inner branch runs and only the labels are
                                // rewritten.
                                if (data != null && getActivity() != null) {
                                    if (activity != null && !Boolean.TRUE.equals(data.getAssessmentCompleted())) {
                                        //Convert data between units
                                        UserProfile profile = data;
                                        int unitType = profile.getMeasurementUnitType();

                                        if (unitType == 0) {

                                            applyUnitLabels(activity, "kg");

                                            // " st " is turned into a dot so "9 st 6" parses as
                                            // 9.6.
                                            String heights = heightView.getText().toString();
                                            String weights = weightView.getText().toString().replace(" st ", ".");

                                            // From feet-and-inches to metric: "5'7" gives 67
                                            // inches, 67 × 2.54 = 170.18, truncated to 170 cm for
                                            // both the text and heightCm.
                                            if (FragmentEvaluationFirst.this.unitType == 1) {

                                                String[] heightDivided = heights.split("'");
                                                String height = heightDivided[0];
                                                String inche = heightDivided[1];

                                                double feetHeight = Integer.parseInt(height);
                                                double inchHeight = Integer.parseInt(inche);

                                                feetHeight = feetHeight * 12;

                                                double lbsHeight = feetHeight + inchHeight;
                                                int cmHeight = (int) (lbsHeight * 2.54d);

                                                heightCm = cmHeight;

                                                heightView.setText(String.valueOf(cmHeight));


                                                // For example, 150.5 lbs * 0.45359237 ≈ 68.26 kg,
                                                // which is cut to "68.2".
                                                double weightKg = Double.parseDouble(weights) * 0.45359237d;

                                                int wKi = (int) weightKg;
                                                int wKd = (int) ((weightKg - wKi) * 10);

                                                String dWeight = wKi + "." + wKd;
                                                weight = Double.parseDouble(dWeight);

                                                weightView.setText(dWeight);

                                            } else if (FragmentEvaluationFirst.this.unitType == 2) {

                                                double weightSt = Double.parseDouble(weights);
                                                String Tweight = String.format("%.2f", (weightSt / 0.15747)).replace(",", ".");
                                                weight = Double.parseDouble(Tweight);
                                                weightView.setText(Tweight);

                                            }

                                        } else if (unitType == 1) {

                                            applyUnitLabels(activity, "lbs");

                                            String heights = heightView.getText().toString();
                                            String weights = weightView.getText().toString().replace(" st ", ".");

                                            // From metric to imperial: both height and weight text
                                            // are converted, with heightCm set to the total
                                            // inches.
                                            if (FragmentEvaluationFirst.this.unitType == 0) {

                                                double cmHeight = Integer.parseInt(heights);

                                                // For example, 170 cm is 67 inches, giving "5'7" and
                                                // heightCm 67.
                                                int inchesTotal = (int) Math.round(cmHeight / 2.54d);

                                                int cmC = inchesTotal / 12;
                                                int cmD = inchesTotal % 12;

                                                heightView.setText(cmC + "'" + cmD);

                                                // Total inches again, e.g. 5*12+7 = 67, so heightCm
                                                // matches what the height dialog would store.
                                                heightCm = (cmC * 12) + cmD;

                                                // For example, 60 kg / 0.45359237 ≈ 132.28 lbs →
                                                // "132.2".
                                                double weightKg = Double.parseDouble(weights) / 0.45359237d;

                                                int wKi = (int) weightKg;
                                                int wKd = (int) ((weightKg - wKi) * 10);

                                                String dWeight = wKi + "." + wKd;

                                                weightView.setText(dWeight);
                                                weight = Double.parseDouble(dWeight);

                                            } else if (FragmentEvaluationFirst.this.unitType == 2) {
                                                double weightSt = Double.parseDouble(weights);
                                                int weightStone = (int) weightSt;
                                                double txtWeight = weightStone * 14;
                                                String Tweight = String.format("%.2f", txtWeight).replace(",", ".");
                                                weight = Double.parseDouble(Tweight);
                                                weightView.setText(Tweight);


                                                double cmHeights = Integer.parseInt(heights);
                                                int inchesTotal = (int) Math.round(cmHeights / 2.54d);

                                                int cmC = inchesTotal / 12;
                                                int cmD = inchesTotal % 12;

                                                heightView.setText(cmC + "'" + cmD);

                                                heightCm = (cmC * 12) + cmD;
                                            }

                                        } else if (unitType == 2) {

                                            applyUnitLabels(activity, "st.");

                                            String heights = heightView.getText().toString();
                                            String weights = weightView.getText().toString().replace(" st ", ".");

                                            // From metric to stone: e.g. 60 × 0.15747 = 9.4482,
                                            // formatted "9.45", so weight is 9.45 and the text
                                            // reads "9 st 45". Height stays in cm.
                                            if (FragmentEvaluationFirst.this.unitType == 0) {
                                                double weightKg = Double.parseDouble(weights);
                                                String Tweight = String.format("%.2f", (weightKg * 0.15747d)).replace(",", ".");
                                                weight = Double.parseDouble(Tweight);

                                                String txtWeight = Tweight.replace(".", " st ");
                                                weightView.setText(txtWeight);

                                            } else if (FragmentEvaluationFirst.this.unitType == 1) {
                                                double weightLbs = Double.parseDouble(weights);
                                                int weightStone = (int) weightLbs;
                                                double txtWeight = weightStone * 0.071429d;
                                                String Tweight = String.format("%.2f", txtWeight).replace(",", ".");
                                                weight = Double.parseDouble(Tweight);

                                                String gWeight = Tweight.replace(".", " st ");
                                                weightView.setText(gWeight);


                                                String[] heightDivided = heights.split("'");
                                                String height = heightDivided[0];
                                                String inche = heightDivided[1];

                                                double feetHeight = Integer.parseInt(height);
                                                double inchHeight = Integer.parseInt(inche);

                                                feetHeight = feetHeight * 12;

                                                double lbsHeight = feetHeight + inchHeight;
                                                int cmHeight = (int) (lbsHeight * 2.54d);

                                                heightCm = cmHeight;

                                                heightView.setText(String.valueOf(cmHeight));

                                            }
                                        }

                                        // Runs only in the unfinished branch, after every
                                        // conversion above.
                                        activity.hideProgress();

                                        dismissUnitDialog();

                                    }
                                }
                            }

                        }
                    });
                }
            }

        }

        // On a failed request the preferences and labels are rewritten from the unit that was in
        // effect when the dialog opened, undoing what the tapped row stored, and the progress and
        // dialog are closed. Nothing happens if the fragment is detached.
        @Override
        public void failure(RetrofitError error) {
            if (getActivity() != null && activity != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Restore the unit that was in effect before the dialog changed it.
                        int previousUnit = FragmentEvaluationFirst.this.unitType;
                        if (previousUnit == 0) {
                            applyUnitLabels(activity, "kg");
                        } else if (previousUnit == 1) {
                            applyUnitLabels(activity, "lbs");
                        } else if (previousUnit == 2) {
                            applyUnitLabels(activity, "st.");
                        }
                        activity.hideProgress();
                        dismissUnitDialog();
                    }
                });
            }
        }
    };

    /**
     * Writes the weight, height and BMI unit strings to AppPreferences and updates both unit
     * labels. A unit string other than kg, lbs or st. matches no case and changes nothing.
     */
    final void applyUnitLabels(ActivityMain activity, String unit) {

        switch (unit) {
            case "kg":
                AppPreferences.getInstance();
                AppPreferences.setUnitWeight(activity, "kg");
                AppPreferences.getInstance();
                AppPreferences.setUnitHeight(activity, "cm");
                AppPreferences.getInstance();
                AppPreferences.setUnitBmi(activity, "kg/m2");

                weightUnitView.setText("kg");
                heightUnitView.setText("cm");

                break;

            case "lbs":
                AppPreferences.getInstance();
                AppPreferences.setUnitWeight(activity, "lbs");
                AppPreferences.getInstance();
                AppPreferences.setUnitHeight(activity, "''");
                AppPreferences.getInstance();
                AppPreferences.setUnitBmi(activity, "kg/m2");

                weightUnitView.setText("lbs");
                heightUnitView.setText("''");

                break;

            // Stone mode keeps cm height and shows lbs as the weight label, the same label
            // populateFields uses for st.
            case "st.":
                AppPreferences.getInstance();
                AppPreferences.setUnitWeight(activity, "st.");
                AppPreferences.getInstance();
                AppPreferences.setUnitHeight(activity, "cm");
                AppPreferences.getInstance();
                AppPreferences.setUnitBmi(activity, "kg/m2");

                weightUnitView.setText("lbs");
                heightUnitView.setText("cm");

                break;
        }
    }

    /**
     * Load data for this fragment if they exists
     */
    final void populateFields() {

        // loading data only when activity not null
        if (getActivity() != null) {

            // Cast to the host type; the rest of the fragment relies on ActivityMain methods for
            // tracking, progress and navigation.
            activity = (ActivityMain) getActivity();
            FontUtils.applyFont(activity, headerLabel);
            FontUtils.applyFont(activity, genderLabel);
            FontUtils.applyFont(activity, birthdateLabel);
            FontUtils.applyFont(activity, heightLabel);
            FontUtils.applyFont(activity, weightView);
            FontUtils.applyFont(activity, weightUnitView);
            FontUtils.applyFont(activity, weightLabel);
            FontUtils.applyFont(activity, heightView);
            FontUtils.applyFont(activity, heightUnitView);
            FontUtils.applyFont(activity, birthdateView);
            FontUtils.applyFont(activity, ageLabel);

            AppPreferences.getInstance();
            String weightString = AppPreferences.getUnitWeight(activity);

            // In st. mode the weight label reads lbs, matching applyUnitLabels.
            if (weightString.compareToIgnoreCase("st.") == 0) {
                weightUnitView.setText("lbs");
            } else {
                weightUnitView.setText(weightString);
            }

            AppPreferences.getInstance();
            String heightString = AppPreferences.getUnitHeight(activity);
            heightUnitView.setText(heightString);

            // Sets the checkbox type before any position is selected below.
            genderCheckbox.setType("Gender");

            activity.trackScreen("Assessment 1");
            activity.trackEventName("Assessment Start");

            // A stored profile with a completed assessment means profile editing; anything else is
            // treated as a fresh assessment.
            profile = UserProfile.loadSavedUser(activity);

            if (profile != null && Boolean.TRUE.equals(profile.getAssessmentCompleted())) {

                usingAssessment = false; //Indicating profile available in device
                //loading user values contained in database
                if (profile.getBirthDate() != null) {
                    // The stored birth date is formatted for display and parsed back into the
                    // assessment, so submitForm's birth-date check passes without reopening the
                    // picker.
                    String date = DateUtils.formatLocalizedDate(getResources(), profile.getBirthDate());
                    Log.e("birthdateString", date);
                    birthdateView.setText(date);
                    Log.e("birthDateTextView", birthdateView.getText().toString());
                    assessment.setBirthDate(DateUtils.parseLocalizedDate(getResources(), date));
                    Log.e("getBirthday", assessment.getBirthDate());
                }

                //set gender values
                try {
                    // The stored gender is a string; a non-numeric value is caught and the
                    // checkbox is left as it was. Gender 1 selects position 0 and gender 0 selects
                    // position 1.
                    int gender = Integer.parseInt(profile.getGender());
                    if (gender == 1) {
                        genderCheckbox.setCurrentPosition(0);
                    } else if (gender == 0) {
                        genderCheckbox.setCurrentPosition(1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                //Validations in order to display only real number of values
                if (profile.getWeightDisplay() != 0) {
                    stones = profile.getWeightDisplay();
                    weight = profile.getWeightDisplay();
                    if (weightString.compareToIgnoreCase("st.") == 0) {
                        String mWeight = (profile.getWeightDisplay() + "").replace(".", " st ");
                        // In st. mode the display uses getWeightDisplay, while the value kept for
                        // saving uses getWeight.
                        weight = profile.getWeight();
                        weightView.setText(mWeight);

                    } else {
                        weightView.setText((profile.getWeightDisplay() + ""));
                    }
                }

                // Stored height is shown as whole cm, or divided by 12 in the other mode, e.g. 66
                // becomes 5'6.
                if (profile.getHeight() != 0) {
                    heightFeet = profile.getHeight();
                    heightCm = profile.getHeight();

                    if (heightString.compareToIgnoreCase("cm") == 0) {
                        heightView.setText("" + (int) profile.getHeight());
                    } else {
                        int feet = (int) profile.getHeight() / 12;
                        int inches = (int) profile.getHeight() % 12;

                        heightView.setText(feet + "'" + inches);

                    }
                }

                // Tells the second screen this is profile editing.
                isProfile = true;
            } else { //Indicating that user is not on profile edition mode but on the fly assessment

                // Marks the fresh-assessment path, so submitForm also sends the initial weight and
                // height.
                usingAssessment = true;

                if (assessment != null) {

                    //loading user values contained in temporary assessment
                    if (assessment.getBirthDate() != null) {
                        // Same format-then-parse round trip as for a stored profile, keeping the
                        // view text and the assessment's date consistent.
                        String date = DateUtils.formatLocalizedDate(getResources(), assessment.getBirthDate());
                        birthdateView.setText(date);
                        assessment.setBirthDate(DateUtils.parseLocalizedDate(getResources(), date));
                    }

                    //set gender values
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

                    //Validations in order to display only real number of values
                    if (assessment.getWeight() != 0) {

                        // A weight already in the assessment, e.g. from returning to this screen,
                        // is shown in preference to defaults.
                        stones = assessment.getWeight();
                        weight = assessment.getWeight();
                        if (weightString.compareToIgnoreCase("st.") == 0) {
                            String mWeight = (assessment.getWeight() + "").replace(".", " st ");
                            weightView.setText(mWeight);

                        } else {
                            weightView.setText((assessment.getWeight() + ""));
                        }

                    } else {
                        // Defaults per weight unit: 60 kg, 9.6 shown as "9 st 6", or 132 for any
                        // other unit.
                        if (weightString.compareToIgnoreCase("kg") == 0) {
                            stones = 60.0;
                            weight = 60.0;
                            weightView.setText("60");

                        } else if (weightString.compareToIgnoreCase("st.") == 0) {
                            stones = 9.6;
                            weight = 9.6;
                            weightView.setText("9 st 6");

                        } else {
                            stones = 132.0;
                            weight = 132.0;
                            weightView.setText("132");
                        }
                    }

                    if (assessment.getHeight() != 0) {
                        heightFeet = assessment.getHeight();
                        heightCm = assessment.getHeight();

                        if (heightString.compareToIgnoreCase("cm") == 0) {
                            heightView.setText("" + (int) assessment.getHeight());
                        } else {
                            int feet = (int) assessment.getHeight() / 12;
                            int inches = (int) assessment.getHeight() % 12;

                            heightView.setText(feet + "'" + inches);

                        }
                    } else {
                        // The default height is chosen by the weight unit: kg and st. both get 170
                        // cm, anything else gets 5'6, stored as heightFeet 5 and heightCm 66 total
                        // inches.
                        if (weightString.compareToIgnoreCase("kg") == 0) {
                            heightFeet = 170.0;
                            heightCm = 170.0;
                            heightView.setText("170");

                        } else if (weightString.compareToIgnoreCase("st.") == 0) {
                            heightFeet = 170.0;
                            heightCm = 170.0;
                            heightView.setText("170");

                        } else {
                            heightFeet = 5.0;
                            heightCm = 66.0;
                            heightView.setText("5'6");
                        }
                    }

                } else { // Creating a brand new assessment

                    //setting default gender values
                    genderCheckbox.setCurrentPosition(0);

                    // Default values when no assessment exists; in st. mode weight is
                    // approximately 9 + 6/14, the value showWeightDialog produces for 9 st 6.
                    if (weightString.compareToIgnoreCase("kg") == 0) {
                        stones = 60.0;
                        weight = 60.0;
                        weightView.setText("60");
                        heightFeet = 170.0;
                        heightCm = 170.0;
                        heightView.setText("170");
                    } else if (weightString.compareToIgnoreCase("st.") == 0) {
                        stones = 9.6;
                        weight = 9.428571701049805;
                        weightView.setText("9 st 6");
                    } else {
                        stones = 132.0;
                        weight = 132.0;
                        weightView.setText("132");
                        heightFeet = 5.0;
                        heightCm = 66.0;
                        heightView.setText("5'6");
                    }
                }
            }

            // Tells the host that the form has been filled.
            activity.onContentLoaded();
        }

    }

    /** When user select a Date **/
    @Override
    public final void onDateSet2(int year, int monthOfYear, int dayOfMonth) {
        // The callback's month is shifted into 1..12 and used both as the two-digit mm and, minus
        // one, as the index into months; e.g. 2 becomes 3 and picks the mar string.
        monthOfYear = monthOfYear + 1;

        String dd = String.format("%02d", dayOfMonth);
        String[] months = {getResources().getString(R.string.jan), getResources().getString(R.string.feb), getResources().getString(R.string.mar), getResources().getString(R.string.apr), getResources().getString(R.string.may), getResources().getString(R.string.jun), getResources().getString(R.string.jul), getResources().getString(R.string.aug), getResources().getString(R.string.sep), getResources().getString(R.string.oct), getResources().getString(R.string.nov), getResources().getString(R.string.dec)};
        String mm = String.format("%02d", monthOfYear);
        String monthName = months[monthOfYear - 1];

        // A dd/mm/yyyy string, e.g. 5 March 1990 gives "05/03/1990", is what gets reordered for
        // the stored birth date.
        String serviceString = dd + "/" + mm + "/" + year;

        // The view shows day, localized month name and year, e.g. "05" then the mar string then
        // 1990.
        birthdateView.setText(dd + " " + monthName + " " + year);
        Log.e("birthdatetextview", birthdateView.getText().toString());
        // Background is reset to the normal edit shape once a date is set.
        birthdateView.setBackgroundResource(R.drawable.edit_text_shape);

        // Setting the birth date here is what lets submitForm proceed past its birth-date check.
        assessment.setBirthDate(DateUtils.reorderDmyToIso(serviceString));

        // Birthday user action
        if (activity != null) {
            activity.trackEvent("Onboarding", "Form Input", "Birthday");
        }
        Log.e("serviceString", serviceString);
        Log.e("serviceString", assessment.getBirthDate());


    }

    /**
     * Sends the chosen unit type to the server when an activity and a network connection are
     * available. Progress is shown until unitCallback hides it; without a connection an alert is
     * shown instead and the preferences written by the tapped row are left as they are.
     */
    final void saveMeasurementUnit(int unitType) {

        if (activity != null && GeneralUtils.isInternetAvailable((Context) activity)) {

            MeasurementUnitRequest aUnitType = new MeasurementUnitRequest();
            aUnitType.setMeasurementUnitType(unitType);

            BearerStore.getInstance();
            // The authorization header is the literal word Bearer, a space and the stored bearer
            // id.
            bearerToken = "Bearer " + BearerStore.getBearerId();

            webService = WebServiceClient.createWebService(activity);
            activity.showProgress();
            // Asynchronous; the reply arrives in unitCallback, which compares the returned unit
            // with the field unitType.
            webService.setUserMeasurementUnitType(bearerToken, aUnitType, unitCallback);

        } else {
            activity.showAlert(getString(R.string.alert_no_internet_connection_title), null);
        }
    }

    /**
     * Refreshes the host reference on every resume so methods that check activity use the current
     * host.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (getActivity() != null) {
            activity = (ActivityMain) getActivity();
        }
    }
}
