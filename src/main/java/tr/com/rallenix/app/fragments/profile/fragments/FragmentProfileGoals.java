/*
 * Fills the profile goals screen from a UserProfile passed in the fragment arguments: days left to
 * the weight goal, weekly workout goal, current and goal weight, the goal label, an analysis score
 * marker, a BMI value with its marker, and daily water, meal and step progress. newInstance stores
 * the profile under the "user" key, onCreate reads it back, and onCreateView inflates the layout
 * and binds every view. It fills the views only when an activity is attached and the profile is
 * present. The score and BMI markers are placed by setting layout weights on pairs of frames.
 * Three header images log a tracking event and open an information popup.
 */
package tr.com.rallenix.app.fragments.profile.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;

import tr.com.rallenix.app.ActivityMain;
import tr.com.rallenix.app.R;
import tr.com.rallenix.app.model.FitnessGoal;
import tr.com.rallenix.app.model.UserProfile;
import tr.com.rallenix.app.utils.AppPreferences;
import tr.com.rallenix.app.utils.DateUtils;
import tr.com.rallenix.app.utils.FontUtils;
import tr.com.rallenix.app.utils.PopupDialogs;
import tr.com.rallenix.app.view.GoalView;
import tr.com.rallenix.app.view.TimelineHeaderItem;

public class FragmentProfileGoals extends Fragment{

    // App Objects
    private Context context;
    /**
     * Assigned in onCreateView only when an activity is attached, which is also the only case in
     * which the click handlers that use it are registered.
     */
    ActivityMain activity;
    /**
     * Profile read from the arguments in onCreate; when it is null, none of the goal, score, BMI
     * or daily values are filled in.
     */
    UserProfile user;

    // View Objects
    private TextView targetLabel;
    private ImageView menuRefreshImage;
    TextView targetSublabel;
    GoalView daysToGoalWeightView;
    GoalView weeklyWorkoutGoalView;
    GoalView weightView;
    GoalView weightGoalView;
    private TextView dayGoalsLabel;
    TimelineHeaderItem waterGoalItem;
    TimelineHeaderItem mealGoalItem;
    TimelineHeaderItem stepsGoalItem;

    private TextView rallenixAnalysisLabel;
    private ImageView rallenixAnalysisImage;
    private TextView scoreLabel;
    TextView scoreValue;
    private TextView scoreValueText;
    private TextView evaluationLabel;
    private ImageView assessmentImage;
    /**
     * Zero-width frames whose layout weights are derived from the analysis score in onCreateView,
     * so their split moves with the score.
     */
    FrameLayout analysisLeftFrame;
    FrameLayout analysisRightFrame;
    private TextView value0Label;
    private TextView value40Label;
    private TextView value60Label;
    private TextView value80Label;
    private TextView value100Label;

    private TextView bmiCopyLabel;
    TextView bmiValue;
    TextView bmiUnit;
    /**
     * Zero-width frames whose weights are derived from the BMI mapped onto a 0 to 100 scale.
     */
    FrameLayout bmiLeftMarginFrame;
    FrameLayout bmiRightMarginFrame;
    TextView valueBmi15Label;
    TextView valueBmi18Label;
    TextView valueBmi25Label;
    TextView valueBmi30Label;
    TextView valueBmi40Label;
    TextView bmiWeakLabel;
    TextView bmiNormalLabel;
    TextView bmiOverweightLabel;
    TextView bmiObeseLabel;

    /**
     * Stores the profile as a Serializable argument, so the system can rebuild the fragment with
     * the same profile after recreation.
     */
    public static FragmentProfileGoals newInstance(UserProfile user) {
        FragmentProfileGoals fragment = new FragmentProfileGoals();
        Bundle args = new Bundle();
        args.putSerializable("user", user);
        fragment.setArguments(args);
        return fragment;
    }

    public FragmentProfileGoals() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both checks leave user null when the fragment was built without newInstance or with a
        // null profile.
        if (getArguments() != null && getArguments().getSerializable("user") != null) {
            user = (UserProfile) getArguments().getSerializable("user");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_profile_goals, container, false);
        // Views are looked up before the activity check, so every field is assigned even when
        // nothing is filled in afterwards.
        targetLabel = (TextView) rootView.findViewById(R.id.targetLabelTextView);
        menuRefreshImage = (ImageView) rootView.findViewById(R.id.fragment_menu_refresh_ImageView);
        targetSublabel = (TextView) rootView.findViewById(R.id.targetSublabelTextView);
        daysToGoalWeightView = (GoalView) rootView.findViewById(R.id.daysToGoalWeightView);
        weeklyWorkoutGoalView = (GoalView) rootView.findViewById(R.id.weeklyWorkoutGoalView);
        weightView = (GoalView) rootView.findViewById(R.id.weightView);
        weightGoalView = (GoalView) rootView.findViewById(R.id.weightGoalView);
        dayGoalsLabel = (TextView) rootView.findViewById(R.id.dayGoalsLabelTextView);
        waterGoalItem = (TimelineHeaderItem) rootView.findViewById(R.id.waterGoalItem);
        mealGoalItem = (TimelineHeaderItem) rootView.findViewById(R.id.mealGoalItem);
        stepsGoalItem = (TimelineHeaderItem) rootView.findViewById(R.id.stepsGoalItem);

        rallenixAnalysisLabel = (TextView) rootView.findViewById(R.id.rallenixAnaliziLabelTextView);
        rallenixAnalysisImage = (ImageView) rootView.findViewById(R.id.fragment_menu_fitweel_analysis_ImageView);
        scoreLabel = (TextView) rootView.findViewById(R.id.scoreTextView);
        scoreValue = (TextView) rootView.findViewById(R.id.scoreValuetv);
        scoreValueText = (TextView) rootView.findViewById(R.id.scoreValueTextView);
        evaluationLabel = (TextView) rootView.findViewById(R.id.evaluationLabelTextView);
        assessmentImage = (ImageView) rootView.findViewById(R.id.fragment_menu_fitweel_analysis_assesment_ImageView);
        analysisLeftFrame = (FrameLayout) rootView.findViewById(R.id.rallenixAnalysisSelectorLeftFrameLayout);
        analysisRightFrame = (FrameLayout) rootView.findViewById(R.id.rallenixAnalysisSelectorRightFrameLayout);
        value0Label = (TextView) rootView.findViewById(R.id.value0);
        value40Label = (TextView) rootView.findViewById(R.id.value40);
        value60Label = (TextView) rootView.findViewById(R.id.value60);
        value80Label = (TextView) rootView.findViewById(R.id.value80);
        value100Label = (TextView) rootView.findViewById(R.id.value100);

        bmiCopyLabel = (TextView) rootView.findViewById(R.id.bmiCopyTextView);
        bmiValue = (TextView) rootView.findViewById(R.id.bmiValueTextView);
        bmiUnit= (TextView) rootView.findViewById(R.id.bmiUnitTextView);
        bmiLeftMarginFrame = (FrameLayout) rootView.findViewById(R.id.bmiSelectorLeftMarginFrameLayout);
        bmiRightMarginFrame = (FrameLayout) rootView.findViewById(R.id.bmiSelectorRightMarginFrameLayout);
        valueBmi15Label = (TextView) rootView.findViewById(R.id.valueBmi15);
        valueBmi18Label = (TextView) rootView.findViewById(R.id.valueBmi18);
        valueBmi25Label = (TextView) rootView.findViewById(R.id.valueBmi25);
        valueBmi30Label = (TextView) rootView.findViewById(R.id.valueBmi30);
        valueBmi40Label = (TextView) rootView.findViewById(R.id.valueBmi40);
        bmiWeakLabel = (TextView) rootView.findViewById(R.id.bmiWeakTextView);
        bmiNormalLabel = (TextView) rootView.findViewById(R.id.bmiNormalTextView);
        bmiOverweightLabel = (TextView) rootView.findViewById(R.id.bmiOverweightTextView);
        bmiObeseLabel = (TextView) rootView.findViewById(R.id.bmiObeseTextView);

        // Fonts, values and click handlers are applied only while attached; otherwise the inflated
        // layout is returned with its default content.
        if(getActivity() != null) {
            context = getActivity();
            activity = (ActivityMain) getActivity();
            FontUtils.applyLabelFont(context, targetLabel);
            FontUtils.applyFont(context, targetSublabel);
            FontUtils.applyLabelFont(context, dayGoalsLabel);
            FontUtils.applyLabelFont(context, rallenixAnalysisLabel);
            FontUtils.applyFont(context, scoreLabel);
            FontUtils.applyFont(context, scoreValue);
            FontUtils.applyFont(context, scoreValueText);
            FontUtils.applyLabelFont(context, evaluationLabel);
            FontUtils.applyFont(context, value0Label);
            FontUtils.applyFont(context, value40Label);
            FontUtils.applyFont(context, value60Label);
            FontUtils.applyFont(context, value80Label);
            FontUtils.applyFont(context, value100Label);
            FontUtils.applyFont(context, bmiCopyLabel);
            FontUtils.applyFont(context, bmiValue);
            FontUtils.applyFont(context, bmiUnit);
            FontUtils.applyFont(context, valueBmi15Label);
            FontUtils.applyFont(context, valueBmi18Label);
            FontUtils.applyFont(context, valueBmi25Label);
            FontUtils.applyFont(context, valueBmi30Label);
            FontUtils.applyFont(context, valueBmi40Label);
            FontUtils.applyFont(context, bmiWeakLabel);
            FontUtils.applyFont(context, bmiNormalLabel);
            FontUtils.applyFont(context, bmiOverweightLabel);
            FontUtils.applyFont(context, bmiObeseLabel);

            // The BMI unit label is set from preferences even when no profile is available.
            AppPreferences preferences = AppPreferences.getInstance();
            String unitBmi = preferences.getUnitBmi(context);
            bmiUnit.setText(unitBmi);

            if (context != null && user != null) {
                // Copied into a final local so the anonymous Runnable can capture it.
                final String weightGoalDate = user.getWeightGoalDate();
                // onCreateView runs on the main thread, and runOnUiThread executes its action at
                // once when called from that thread, so all of this finishes before the view is
                // returned.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // Stays 0 when no goal date is set, so the view then shows 0 days.
                        long differenceInDays = 0;

                        // Calculate days to goal
                        if (weightGoalDate != null) {
                            Calendar currentTime = Calendar.getInstance();
                            Calendar endTime = Calendar.getInstance();


                            Date endDate = DateUtils.parseAnyDate(weightGoalDate);
                            currentTime.setTime(new Date(System.currentTimeMillis()));
                            endTime.setTime(endDate);

                            long currentDateMillis = currentTime.getTimeInMillis();
                            long endDateMillis = endTime.getTimeInMillis();

                            // Whole days come from integer division, which truncates toward zero:
                            // a goal 36 hours ahead gives 1 day, and one 12 hours past gives 0.
                            long differenceInMillis = endDateMillis - currentDateMillis;
                            differenceInDays = differenceInMillis / (1000 * 60 * 60 * 24);
                        }
                        // A goal date more than a day in the past yields a negative count, which
                        // is shown as 0.
                        if (differenceInDays < 0) {
                            differenceInDays = 0;
                        }

                        daysToGoalWeightView.setValue("" + differenceInDays);
                        weeklyWorkoutGoalView.setValue("" + user.getWeeklyWorkoutGoal());
                        AppPreferences.getInstance();
                        String selectedWeightUnit = AppPreferences.getUnitWeight(activity);

                        // For stones the unit label reads lbs and every dot in the display string
                        // is replaced, so a display value of 12.5 becomes "12 st 5"; the unit
                        // comparison ignores case.
                        if(selectedWeightUnit.compareToIgnoreCase("st.") == 0){
                            weightView.setValueUnit("lbs");
                            weightGoalView.setValueUnit("lbs");
                            String weight1 = ("" + user.getWeightDisplay()).replace(".", " st ");
                            String weightGoal1 = ("" + user.getWeightGoalDisplay()).replace(".", " st ");
                            weightView.setValue(weight1);
                            weightGoalView.setValue(weightGoal1);
                        } else {
                            // Any other unit is shown exactly as stored in preferences, with the
                            // display value unchanged.
                            weightView.setValueUnit(selectedWeightUnit);
                            weightGoalView.setValueUnit(selectedWeightUnit);
                            String weight1 = "" + user.getWeightDisplay();
                            String weightGoal1 = "" + user.getWeightGoalDisplay();
                            weightView.setValue(weight1);
                            weightGoalView.setValue(weightGoal1);
                        }


                        // The subtitle is the label of the user's selected fitness goal, resolved
                        // through the fragment's resources.
                        String subtitleString = FitnessGoal.getLabelForGoal(user.getSelectedGoal(),getResources());

                        targetSublabel.setText(subtitleString);
                        // Without a score the analysis frames and score text keep their layout
                        // defaults.
                        if (user.getAnalysisScore() != null ){
                            Integer uAnalysisScore = user.getAnalysisScore();
                            // Both frames get zero width and share space by weight: score minus 5
                            // on the left and 95 minus score on the right, so a score of 70 gives
                            // weights 65 and 25 and the split moves right as the score rises.
                            float fAnalysisScore = uAnalysisScore - 5;
                            float fAnalysisReverse = 100 - uAnalysisScore -5;
                            LinearLayout.LayoutParams evaluationLeftParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, fAnalysisScore);
                            LinearLayout.LayoutParams evaluationRightParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, fAnalysisReverse);
                            analysisLeftFrame.setLayoutParams(evaluationLeftParams);
                            analysisRightFrame.setLayoutParams(evaluationRightParams);

                            // The score colour bands reuse the BMI colours: below 40, 40 to 59, 60
                            // to 79, and 80 to 100; a score above 100 matches none of them and
                            // keeps its current text colour.
                            if(uAnalysisScore <40) {
                                scoreValue.setTextColor(ContextCompat.getColor(getActivity(), R.color.bmi_obese));
                            }
                            if(uAnalysisScore >=40 && uAnalysisScore <60) {
                                scoreValue.setTextColor(ContextCompat.getColor(getActivity(), R.color.bmi_overweight));
                            }
                            if(uAnalysisScore >=60 && uAnalysisScore <80) {
                                scoreValue.setTextColor(ContextCompat.getColor(getActivity(), R.color.bmi_week));
                            }
                            if(uAnalysisScore >=80 && uAnalysisScore <=100) {
                                scoreValue.setTextColor(ContextCompat.getColor(getActivity(), R.color.bmi_normal));
                            }
                            scoreValue.setText(uAnalysisScore.toString());
                            scoreValue.setTextSize(30);
                        }

                        // The text shows the BMI truncated to an integer, but the colour bands
                        // test the unrounded value: 24.9 shows as 24 in the normal colour, while
                        // 25.0 takes the overweight colour.
                        double d = user.getBmi();

                        bmiValue.setText("" + (int) d);
                        if(d<18.5)
                        {
                            bmiValue.setTextColor(ContextCompat.getColor(getActivity(), R.color.bmi_week));
                            bmiUnit.setTextColor(ContextCompat.getColor(getActivity(), R.color.bmi_week));
                        }
                        else if(d>=18.5 && d<25) {
                            bmiValue.setTextColor(ContextCompat.getColor(getActivity(), R.color.bmi_normal));
                            bmiUnit.setTextColor(ContextCompat.getColor(getActivity(), R.color.bmi_normal));
                        }
                        else if (d>=25 && d<30){
                            bmiValue.setTextColor(ContextCompat.getColor(getActivity(), R.color.bmi_overweight));
                            bmiUnit.setTextColor(ContextCompat.getColor(getActivity(), R.color.bmi_overweight));
                        }
                        else{
                            bmiValue.setTextColor(ContextCompat.getColor(getActivity(), R.color.bmi_obese));
                            bmiUnit.setTextColor(ContextCompat.getColor(getActivity(), R.color.bmi_obese));
                        }
                        // Map the BMI range 13..41 onto a 0..100 scale for the marker position
                        if (d<15){d=13;}
                        // With the line above, any BMI below 15 jumps to 13, the left end of the
                        // scale, values from 15 up are kept, and anything above 41 is capped at
                        // 41.
                        if(d>41){d=41;}
                        int fAnalysisReverse =13;
                        int fAnalysisScore = (int)d;
                        // Integer arithmetic truncates twice: BMI 24.9 becomes 24, then (24 - 13)
                        // * 100 / 28 = 39; BMI 41 gives 100, and anything set to 13 gives 0.
                        fAnalysisScore =(fAnalysisScore - fAnalysisReverse)*100/28;
                        float fAnalysisScore1 = fAnalysisScore;
                        float fAnalysisReverse1 = 100 - 0;
                        // Half a unit is taken from each side, so the two weights sum to 99; at a
                        // scaled value of 39 the frames get 38.5 and 60.5.
                        LinearLayout.LayoutParams evaluationLeftParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, fAnalysisScore1-.5f);
                        LinearLayout.LayoutParams evaluationRightParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, fAnalysisReverse1-fAnalysisScore1-.5f);
                        bmiLeftMarginFrame.setLayoutParams(evaluationLeftParams);
                        bmiRightMarginFrame.setLayoutParams(evaluationRightParams);

                        // Each header item receives today's logged amount, its daily goal and a
                        // key naming water, meal or step.
                        int currentWaterLog = user.getDailyWaterLog();
                        int waterGoal = user.getDailyWaterGoal();
                        int currentCalorieLog = user.getDailyCalorieLog();
                        int calorieGoal = user.getDailyCalorieGoal();
                        int currentStepLog = user.getDailyStepLog();
                        int stepGoal = user.getDailyStepGoal();

                        waterGoalItem.updateValue(currentWaterLog, waterGoal, "water");
                        mealGoalItem.updateValue(currentCalorieLog, calorieGoal, "meal");
                        stepsGoalItem.updateValue(currentStepLog, stepGoal, "step");
                    }
                });
            }

            // Each of the three header images logs a tracking event and opens an information popup
            // with yes and no buttons; the handlers differ only in the event label and the title
            // and subtitle strings.
            menuRefreshImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    activity.trackEvent("User Interaction - General", "Screen Changer", "Update Goal Click");
                    PopupDialogs.showInformationPopup(getActivity().getSupportFragmentManager(), getString(R.string.dialog_target_title), getString(R.string.dialog_target_subtitle), getString(R.string.yes_button), getString(R.string.no_button));
                }
            });

            rallenixAnalysisImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    activity.trackEvent("User Interaction - General", "Screen Changer", "Update Analysis Click");
                    PopupDialogs.showInformationPopup(getActivity().getSupportFragmentManager(), getString(R.string.dialog_analysis_title), getString(R.string.dialog_analysis_subtitle), getString(R.string.yes_button), getString(R.string.no_button));
                }
            });

            assessmentImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    activity.trackEvent("User Interaction - General", "Screen Changer", "Update Assessment Click");
                    PopupDialogs.showInformationPopup(getActivity().getSupportFragmentManager(), getString(R.string.dialog_body_title), getString(R.string.dialog_body_subtitle), getString(R.string.yes_button), getString(R.string.no_button));
                }
            });
        }
        return rootView;
    }
}
