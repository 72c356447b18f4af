/*
 * Shows the result of the onboarding assessment from a UserProfile passed in the fragment
 * arguments: its BMI band, ideal weight range, current weight and height. onCreate reads the
 * profile and the isProfile flag, and afterViews fills the screen; afterViews needs every view
 * field bound first, which the subclass's view binding does. populateValues picks the band colour
 * and indicator, and setSelector moves the marker along the BMI scale. The accept button either
 * hands isProfile back to the activity or opens the goal step, showing a suggested-goal popup only
 * on the first pass.
 */
package tr.com.rallenix.app.fragments.evaluation;

import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import tr.com.rallenix.app.ActivityMain;
import tr.com.rallenix.app.R;
import tr.com.rallenix.app.model.FitnessGoal;
import tr.com.rallenix.app.model.UserProfile;
import tr.com.rallenix.app.utils.AppPreferences;
import tr.com.rallenix.app.utils.FontUtils;
import tr.com.rallenix.app.utils.PopupDialogs;
import tr.com.rallenix.app.view.DefaultButton;

/**
 * Fragment used to show results of the evaluation
 */
public class FragmentEvaluationThird extends FragmentEvaluationBaseService {

    /**
     * Bundle key under which the caller stores the serialized UserProfile that onCreate reads.
     */
    public static final String USER = "FragmentEvaluationUser";
    /**
     * View fields stay null until the subclass binds them after the view is created; nothing here
     * may touch them before afterViews.
     */
    LinearLayout headerLayout;
    TextView mainTextView;
    TextView idealWeightCopyTextView;
    TextView idealWeightTextView;
    TextView idealWeightUnitTextView;
    TextView weigthStatusTextTextView;
    TextView currentWeightCopy;
    TextView currentWeight;
    TextView currentWeightUnit;
    TextView currentHeightCopy;
    TextView currentHeight;
    TextView currentHeightUnit;
    TextView bmiCopy;
    TextView bmiTextView;
    TextView bmiUnit;
    TextView underweightText;
    TextView normalText;
    TextView overweightText;
    TextView obeseText;
    DefaultButton acceptButton;

    FrameLayout selectorMarginLeft;
    FrameLayout selectorMarginRight;

    ImageView evaluationIndicatorImageView;
    /**
     * Set from the arguments in onCreate; true changes the accept button's text and makes accept
     * return to the activity instead of opening the goal step.
     */
    private boolean isProfile = false;
    /**
     * MIN_BMI and MAX_BMI bound the drawn scale, and MAX_SCALED_BMI is its width in BMI points (40
     * - 15 = 25).
     */
    private static final int MIN_BMI = 15;
    private static final int MAX_BMI = 40;
    private static final int MAX_SCALED_BMI = 25;

    /**
     * Accept button click
     */
    final void onAcceptButtonClick() {
        // Tracking runs only while attached to an activity.
        if (getActivity() != null){
            ((ActivityMain) getActivity()).trackEvent("Onboarding", "Screen Changer", "Set Goals");
            ((ActivityMain) getActivity()).trackEventName("Assessment Completed");
        }
        // In profile mode no fragment is opened; the activity only receives the flag.
        if (isProfile) {
            if (getActivity() != null)
                ((ActivityMain) getActivity()).setUiFlag(isProfile);
        } else if (!AppPreferences.getIsDialogSeen(getActivity())) {
            // The flag is stored before the popup is shown, so the popup appears on the first
            // accept only and later accepts take the plain branch.
            AppPreferences.setIsDialogSeen(getActivity(), true);
            FragmentEvaluationFourth _fragmentEvaluationFourth;
            if (getActivity() != null) {
                ((ActivityMain) getActivity()).trackScreen("Assessment Results - Goal Recommendation");
            }
            // The goal label replaces the "[target]" placeholder in the popup message.
            String suggestedGoal = FitnessGoal.getLabelForGoal(profile.getSuggestedGoal(), getResources());
            String suggestGoalText = getResources().getString(R.string.fragment_evaluation_fourth_popup_message_first);
            suggestGoalText = suggestGoalText.replace("[target]", "" + suggestedGoal);
            PopupDialogs.showGenericPopupWithIcon(getFragmentManager(), getResources().getString(R.string.fragment_evaluation_fourth_popup_title), suggestGoalText, getResources().getString(R.string.dialog_close_button), R.drawable.fragment_header_goal_icon);
            // The popup and the next fragment are shown together, so the popup appears over the
            // goal screen.
            _fragmentEvaluationFourth = new FragmentEvaluationFourth_();
            ((ActivityMain) getActivity()).showFragmentWithTitleRes(_fragmentEvaluationFourth, fourthArgs(), R.string.fragment_evaluation_fourth_action_bar);
        } else {
            // The dialog was already seen, so the goal step opens with no popup.
            FragmentEvaluationFourth _fragmentEvaluationFourth = new FragmentEvaluationFourth_();
            ((ActivityMain) getActivity()).showFragmentWithTitleRes(_fragmentEvaluationFourth, fourthArgs(), R.string.fragment_evaluation_fourth_action_bar);
        }
    }

    /**
     * The goal steps carry the same isProfile flag on to the end of the evaluation.
     */
    private Bundle fourthArgs() {
        Bundle args = new Bundle();
        // Same key that onCreate reads, so the flag travels unchanged to the next step.
        args.putBoolean("isProfile", isProfile);
        return args;
    }

    /**
     * Called by the subclass once all views are bound; units are set first, then fonts, then
     * values.
     */
    final void afterViews() {
        // Profile mode only changes the button label; the text set in the layout is kept
        // otherwise.
        if (isProfile)
            acceptButton.setText(getResources().getString(R.string.fragment_evaluation_third_accept_button_textTwo));
        String unitWeight, unitHeight, unitBmi;
        unitWeight = AppPreferences.getUnitWeight(getActivity());
        unitHeight = AppPreferences.getUnitHeight(getActivity());
        unitBmi = AppPreferences.getUnitBmi(getActivity());
        currentWeightUnit.setText(unitWeight);
        idealWeightUnitTextView.setText(unitWeight);
        currentHeightUnit.setText(unitHeight);
        bmiUnit.setText(unitBmi);
        initTextViews();
        populateValues();
        if (getActivity() != null)
            ((ActivityMain) getActivity()).hideNotification();
    }

    /**
     * Applies the correct fonts to all text views
     */
    private void initTextViews() {
        FontUtils.applyBoldFont(getActivity(), weigthStatusTextTextView);
        FontUtils.applyFont(getActivity(), mainTextView);
        FontUtils.applyFont(getActivity(), idealWeightCopyTextView);
        FontUtils.applyFont(getActivity(), idealWeightTextView);
        FontUtils.applyFont(getActivity(), idealWeightUnitTextView);
        FontUtils.applyFont(getActivity(), currentWeightCopy);
        FontUtils.applyFont(getActivity(), currentWeight);
        FontUtils.applyFont(getActivity(), currentWeightUnit);
        FontUtils.applyFont(getActivity(), currentHeightCopy);
        FontUtils.applyFont(getActivity(), currentHeight);
        FontUtils.applyFont(getActivity(), currentHeightUnit);
        FontUtils.applyFont(getActivity(), bmiCopy);
        FontUtils.applyFont(getActivity(), bmiTextView);
        FontUtils.applyFont(getActivity(), bmiUnit);
        FontUtils.applyFont(getActivity(), underweightText);
        FontUtils.applyFont(getActivity(), normalText);
        FontUtils.applyFont(getActivity(), overweightText);
        FontUtils.applyFont(getActivity(), obeseText);
    }

    /**
     * Set correct values for fields imported into layout
     */
    private void populateValues() {
        weigthStatusTextTextView.setText(profile.getWeightStatusText());
        String header = profile.getBmiStatusText();
        header += " " + profile.getActivityStatusText();
        mainTextView.setText(header);
        // Shown as the range "min-max", e.g. "60-75".
        idealWeightTextView.setText(profile.getMinimumIdealWeight() + "-" + profile.getMaximumIdealWeight());
        currentWeight.setText("" + profile.getWeightDisplay());
        // This variable holds the height unit, despite its name; "cm" (any case) shows the stored
        // height as is.
        String unitWeight = AppPreferences.getUnitHeight(getActivity());
        if (unitWeight.compareToIgnoreCase("cm") == 0) {
            currentHeight.setText("" + profile.getHeight());
        } else {
            // Any other unit treats the height as total inches; the cast applies before the
            // division, so 70.6 becomes 70, shown as 5'10.
            int feet = (int) profile.getHeight() / 12;
            int inches = (int) profile.getHeight() % 12;
            currentHeight.setText(feet + "'" + inches);
        }
        // The label drops the fraction while the band test below uses the full value: 24.9 shows
        // "24" and is coloured normal, 25.0 is overweight.
        bmiTextView.setText("" + profile.getBmi().intValue());
        double bmi = profile.getBmi();
        // Bands are under 18.5, 18.5 up to but not including 25, 25 up to but not including 30,
        // and 30 or more (obese).
        if (bmi < 18.5) {
            setBmiViewsColor(getResources().getColor(R.color.bmi_week));
            evaluationIndicatorImageView.setImageResource(R.drawable.bmi_week_triangle_indicator);
        } else if (bmi >= 18.5 && bmi < 25) {
            setBmiViewsColor(getResources().getColor(R.color.bmi_normal));
            evaluationIndicatorImageView.setImageResource(R.drawable.bmi_normal_triangle_indicator);
        } else if (bmi >= 25 && bmi < 30) {
            setBmiViewsColor(getResources().getColor(R.color.bmi_overweight));
            evaluationIndicatorImageView.setImageResource(R.drawable.bmi_overweight_triangle_indicator);
        } else {
            setBmiViewsColor(getResources().getColor(R.color.bmi_obese));
            evaluationIndicatorImageView.setImageResource(R.drawable.bmi_obese_triangle_indicator);
        }
        // The marker uses the unrounded BMI, so it can sit between whole-number positions.
        setSelector(bmi);
    }

    /**
     * Updates the column above the bmi scale. Measures length accordingly
     *
     * @param bmi bmi
     */
    private void setSelector(double bmi) {
        // Values outside 15..40 are clamped, so the marker stays at an end of the scale.
        if (bmi < MIN_BMI)
            bmi = MIN_BMI;
        float leftWeight,
                rightWeight,
                myBmi;
        float actualBmi = (float) (bmi > MAX_BMI ? MAX_BMI : bmi);
        myBmi = actualBmi - MIN_BMI;
        // Each margin loses 0.5, so the two weights always add up to 24; for BMI 22, myBmi is 7,
        // left is 6.5 and right is 17.5.
        leftWeight = myBmi - 0.5f;
        rightWeight = MAX_SCALED_BMI - myBmi - 0.5f;
        // Width 0 lets the weight alone decide each margin's share of the row.
        LinearLayout.LayoutParams paramLeft = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, leftWeight);
        LinearLayout.LayoutParams paramRight = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, rightWeight);
        selectorMarginLeft.setLayoutParams(paramLeft);
        selectorMarginRight.setLayoutParams(paramRight);
    }

    /**
     * Changes color of views
     *
     * @param color
     */
    private void setBmiViewsColor(int color) {
        bmiTextView.setTextColor(color);
        bmiUnit.setTextColor(color);
        // The header background takes the same band colour as the BMI number.
        headerLayout.setBackgroundColor(color);
    }

    /**
     * Nothing to do here, since the profile comes from the arguments in onCreate.
     */
    @Override
    protected final void onProfileLoaded() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getActivity() != null) {
            ((ActivityMain) getActivity()).trackScreen("Assessment Results");
        }
        // Arguments must be set and must hold the UserProfile under USER. A missing "isProfile"
        // reads as false.
        profile = (UserProfile) getArguments().getSerializable(USER);
        this.isProfile = getArguments().getBoolean("isProfile");
        // Called only after profile and isProfile are assigned from the arguments.
        sendProfile();
    }
}
