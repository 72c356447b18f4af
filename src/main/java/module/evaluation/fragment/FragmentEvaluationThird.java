package module.evaluation.fragment;

import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import model.User;

import module.evaluation.model.Goal;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

import tr.com.rallenix.app.ActivityMain;
import tr.com.rallenix.app.R;

import utils.FitwellPopupDialogManager;
import utils.Fonts;
import utils.PreferencesController;

import view.DefaultButton;

/**
 * Fragment used to show results of the evaluation
 */
@EFragment(R.layout.fragment_evaluation_third)
public class FragmentEvaluationThird extends FragmentEvaluationBaseService {

    /**
     * Bundle key under which the caller stores the serialized User that onCreate reads.
     */
    public static final String USER = "FragmentEvaluationUser";
    @ViewById(R.id.headerLayout)
    LinearLayout headerLayout;
    @ViewById(R.id.mainHeaderTextView)
    TextView mainTextView;
    @ViewById(R.id.idealWeightCopy)
    TextView idealWeightCopyTextView;
    @ViewById(R.id.idealWeight)
    TextView idealWeightTextView;
    @ViewById(R.id.idealWeightUnit)
    TextView idealWeightUnitTextView;
    @ViewById(R.id.weigthStatusTextTextView)
    TextView weigthStatusTextTextView;
    @ViewById(R.id.currentWeightCopy)
    TextView currentWeightCopy;
    @ViewById(R.id.currentWeight)
    TextView currentWeight;
    @ViewById(R.id.currentWeightUnit)
    TextView currentWeightUnit;
    @ViewById(R.id.currentHeightCopy)
    TextView currentHeightCopy;
    @ViewById(R.id.currentHeight)
    TextView currentHeight;
    @ViewById(R.id.currentHeightUnit)
    TextView currentHeightUnit;
    @ViewById(R.id.bmiCopy)
    TextView bmiCopy;
    @ViewById(R.id.bmiValue)
    TextView bmiTextView;
    @ViewById(R.id.bmiUnit)
    TextView bmiUnit;
    @ViewById(R.id.underweightText)
    TextView underweightText;
    @ViewById(R.id.normalText)
    TextView normalText;
    @ViewById(R.id.overweightText)
    TextView overweightText;
    @ViewById(R.id.obeseText)
    TextView obeseText;
    @ViewById(R.id.acceptButton)
    DefaultButton acceptButton;

    @ViewById(R.id.selectorLeftMarginFrameLayout)
    FrameLayout selectorMarginLeft;
    @ViewById(R.id.selectorRightMarginFrameLayout)
    FrameLayout selectorMarginRight;

    @ViewById
    ImageView evaluationIndicatorImageView;
    private boolean isProfile = false;
    /**
     * Ends of the BMI scale under the selector. MAX_SCALED_BMI equals MAX_BMI - MIN_BMI, the width
     * of that range.
     */
    private static final int MIN_BMI = 15;
    private static final int MAX_BMI = 40;
    private static final int MAX_SCALED_BMI = 25;

    /**
     * Accept button click
     */
    @Click(R.id.acceptButton)
    void onAcceptButtonClick() {
        // Analytics events are sent on every click, before the screen decides where to go next.
        if (getActivity() != null){
            ((ActivityMain) getActivity()).setEvent("Assessment Results", "Onboarding", "Screen Changer", "Set Goals");
            ((ActivityMain) getActivity()).trackMixpanelValues("Assessment Completed");
        }
        // When opened from the profile, the screen returns to the timeline instead of going on to
        // goal setting.
        if (isProfile) {
            if (getActivity() != null)
                ((ActivityMain) getActivity()).showTimelineAfterAssesment();
        } else if (!PreferencesController.getInstance().isDialogSeen(getActivity())) {
            // The flag is stored before the popup is shown, so the goal recommendation popup
            // appears at most once. Later clicks take the last branch.
            PreferencesController.getInstance().setDialogSeen(getActivity(), true);
            FragmentEvaluationFourth _fragmentEvaluationFourth;
            if (getActivity() != null && ((ActivityMain) getActivity()).getTracker() != null) {
                ((ActivityMain) getActivity()).getTracker().setScreenName("Assessment Results - Goal Recommendation");
                ((ActivityMain) getActivity()).setTrackerValues();
            }
            String suggestedGoal = Goal.getHumanreadableNameFromServerName(user.getSuggestedGoal(), getResources());
            String suggestGoalText = getResources().getString(R.string.fragment_evaluation_fourth_popup_message_first);
            // The localized message holds a "[target]" placeholder, which is replaced with the
            // readable name of the goal suggested for the user.
            suggestGoalText = suggestGoalText.replace("[target]", "" + suggestedGoal);
            FitwellPopupDialogManager.ShowPopupWithImage(getFragmentManager(), getResources().getString(R.string.fragment_evaluation_fourth_popup_title), suggestGoalText, getResources().getString(R.string.dialog_close_button), R.drawable.fragment_header_goal_icon);
            // The next screen opens in the same click as the popup.
            _fragmentEvaluationFourth = new FragmentEvaluationFourth_();
            ((ActivityMain) getActivity()).switchContent(_fragmentEvaluationFourth, null, true, R.string.fragment_evaluation_fourth_action_bar);
        } else {
            FragmentEvaluationFourth _fragmentEvaluationFourth = new FragmentEvaluationFourth_();
            ((ActivityMain) getActivity()).switchContent(_fragmentEvaluationFourth, null, true, R.string.fragment_evaluation_fourth_action_bar);
        }
    }

    @AfterViews
    void afterViews() {
        // isProfile is read from the arguments in onCreate, which runs before the views exist, so
        // it is already set here.
        if (isProfile)
            acceptButton.setText(getResources().getString(R.string.fragment_evaluation_third_accept_button_textTwo));
        String unitWeight, unitHeight, unitBmi;
        unitWeight = ((ActivityMain) getActivity()).getUnitWeight();
        unitHeight = ((ActivityMain) getActivity()).getUnitHeight();
        unitBmi = ((ActivityMain) getActivity()).getUnitBMI();
        // Ideal and current weight use the same weight unit label.
        currentWeightUnit.setText(unitWeight);
        idealWeightUnitTextView.setText(unitWeight);
        currentHeightUnit.setText(unitHeight);
        bmiUnit.setText(unitBmi);
        initTextViews();
        populateValues();
        if (getActivity() != null)
            ((ActivityMain) getActivity()).hideNotificationImageView();
    }

    /**
     * Applies the correct fonts to all text views
     */
    private void initTextViews() {
        Fonts.setBoldFont(getActivity(), weigthStatusTextTextView);
        Fonts.setBookFont(getActivity(), mainTextView);
        Fonts.setBookFont(getActivity(), idealWeightCopyTextView);
        Fonts.setBookFont(getActivity(), idealWeightTextView);
        Fonts.setBookFont(getActivity(), idealWeightUnitTextView);
        Fonts.setBookFont(getActivity(), currentWeightCopy);
        Fonts.setBookFont(getActivity(), currentWeight);
        Fonts.setBookFont(getActivity(), currentWeightUnit);
        Fonts.setBookFont(getActivity(), currentHeightCopy);
        Fonts.setBookFont(getActivity(), currentHeight);
        Fonts.setBookFont(getActivity(), currentHeightUnit);
        Fonts.setBookFont(getActivity(), bmiCopy);
        Fonts.setBookFont(getActivity(), bmiTextView);
        Fonts.setBookFont(getActivity(), bmiUnit);
        Fonts.setBookFont(getActivity(), underweightText);
        Fonts.setBookFont(getActivity(), normalText);
        Fonts.setBookFont(getActivity(), overweightText);
        Fonts.setBookFont(getActivity(), obeseText);
    }

    /**
     * Set correct values for fields imported into layout
     */
    private void populateValues() {
        weigthStatusTextTextView.setText(user.getWeightStatusText());
        String header = user.getBmiStatusText();
        header += " " + user.getActivityStatusText();
        mainTextView.setText(header);
        // Ideal weight is shown as a range, for example "58-72".
        idealWeightTextView.setText(user.getMinimumIdealWeight() + "-" + user.getMaximumIdealWeight());
        currentWeight.setText("" + user.getWeight());
        String unitWeight = ((ActivityMain) getActivity()).getUnitHeight();
        // This variable holds the height unit. Centimetres are shown as they are, and any other
        // unit is treated as total inches.
        if (unitWeight.compareToIgnoreCase("cm") == 0) {
            currentHeight.setText("" + user.getHeight());
        } else {
            // The cast comes before the division, so fractions of an inch are dropped: 70.8
            // becomes 70, shown as 5'10.
            int feet = (int) user.getHeight() / 12;
            int inches = (int) user.getHeight() % 12;
            currentHeight.setText(feet + "'" + inches);
        }
        // The displayed value is truncated, but the bands below use the full value. For example,
        // 24.9 shows 24 and is coloured normal, and 29.7 shows 29 and is coloured overweight.
        bmiTextView.setText("" + user.getBmi().intValue());
        double bmi = user.getBmi();
        // Bands are below 18.5, 18.5 up to 25, 25 up to 30, and 30 and above. Each band sets the
        // header and value colour and the indicator image together.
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
        // The BMI is passed unclamped. setSelector limits it to the scale.
        setSelector(bmi);
    }

    /**
     * Updates the column above the bmi scale. Measures length accordingly
     *
     * @param bmi bmi
     */
    private void setSelector(double bmi) {
        // Values outside 15 to 40 are pinned to the ends of the scale.
        if (bmi < MIN_BMI)
            bmi = MIN_BMI;
        float leftWeight,
                rightWeight,
                myBmi;
        float actualBmi = (float) (bmi > MAX_BMI ? MAX_BMI : bmi);
        // Offset along the scale, from 0 to 25.
        myBmi = actualBmi - MIN_BMI;
        leftWeight = myBmi - 0.5f;
        // The two margin weights always sum to 24, because each side is reduced by 0.5. For
        // example, BMI 22 gives offset 7, left 6.5 and right 17.5.
        rightWeight = MAX_SCALED_BMI - myBmi - 0.5f;
        // A zero width with a weight lets the parent LinearLayout share the row out by these
        // weights.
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
        headerLayout.setBackgroundColor(color);
    }

    @Override
    protected void onUserUpdated() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getActivity() != null && ((ActivityMain) getActivity()).getTracker() != null) {
            ((ActivityMain) getActivity()).getTracker().setScreenName("Assessment Results");
            ((ActivityMain) getActivity()).setTrackerValues();
        }
        // Arguments must be set and must hold the User under USER. A missing "isProfile" reads as
        // false.
        user = (User) getArguments().getSerializable(USER);
        this.isProfile = getArguments().getBoolean("isProfile");
        updateUser();
    }
}
