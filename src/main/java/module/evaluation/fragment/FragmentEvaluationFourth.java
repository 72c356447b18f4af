/*
 * Drives the goal-setting onboarding screen, where the user picks a main goal, a target weight and
 * date, a daily step goal and a daily water goal. Once the views are bound, it fetches the user
 * from the web service. On success or failure, the callback calls populateViews. That fills the
 * goal list, the step list built from the user's min and max, the counters and the date label,
 * then replaces the shared user field with the locally saved copy. Picking a date opens a picker
 * dialog that calls back onDataSet. Accept copies the widget values into the user, saves it
 * locally and switches to the fifth evaluation screen.
 */
package module.evaluation.fragment;

import android.app.DialogFragment;
import android.app.Fragment;
import android.text.Html;
import android.util.Log;
import android.widget.TextView;

import data.IWebServiceQueries;
import data.WebServiceHelper;

import java.util.ArrayList;
import java.util.List;

import model.Bearer;
import model.User;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

import retrofit.RetrofitError;
import retrofit.client.Response;

import tr.com.rallenix.app.ActivityMain;
import tr.com.rallenix.app.R;

import utils.DateTimeHelper;
import utils.FitwellPopupDialogManager;
import utils.Fonts;
import utils.FragmentDatePicker;

import view.DefaultListAddSubView;
import view.DefaultListSpinner;
import view.DefaultListSpinnerAdapterItem;

/**
 * AndroidAnnotations generates a subclass with a trailing underscore that injects the ViewById
 * fields and wires the Click methods. The user field and onUserUpdated come from
 * FragmentEvaluationBaseService.
 */
@EFragment(R.layout.fragment_evaluation_fourth)
public class FragmentEvaluationFourth extends FragmentEvaluationBaseService implements FragmentDatePicker.IDatePicker{

    @ViewById(R.id.mainHeaderTextView)
    TextView headerTextView;

    @ViewById(R.id.targetLabelTextView)
    TextView targetTextView;

    @ViewById(R.id.targetWeightLabelTextView)
    TextView targetWeightTextView;

    @ViewById(R.id.targetWeightSubLabelTextView)
    TextView targetWeightSubLabelTextView;

    @ViewById(R.id.targetTimeLabelTextView)
    TextView targetTimeLabelTextView;

    @ViewById(R.id.targetTimeSubLabelTextView)
    TextView targetTimeSubTextView;

    @ViewById(R.id.dailyStepGoalLabelTextView)
    TextView dailyStepGoalTextView;

    @ViewById(R.id.dailyWaterGoalLabelTextView)
    TextView dailyWaterGoalTextView;

    @ViewById(R.id.targetStepGoalSubLabelTextView)
    TextView dailyStepGoalSubTextView;

    @ViewById(R.id.dailyWaterGoalSubLabelTextView)
    TextView dailyWaterGoalSubLabelTextView;

    @ViewById(R.id.targetWeightTimeTextView)
    TextView targetWeightTimeTextView;

    @ViewById(R.id.targetSpinner)
    DefaultListSpinner targetSpinner;

    @ViewById(R.id.dailyStepGoalSpinner)
    DefaultListSpinner dailyStepGoalSpinner;

    @ViewById(R.id.targetWeightAddSubView)
    DefaultListAddSubView targetWeightAddSubView;

    @ViewById(R.id.targetWaterGoalAddSubView)
    DefaultListAddSubView targetWaterAddSubView;

    /**
     * Logs the analytics event, then opens the picker; the chosen date arrives later through
     * onDataSet.
     */
    @Click(R.id.targetWeightTimeTextView)
    void onClickTargetWeightTime(){
        if(getActivity() != null) {
            ((ActivityMain) getActivity()).setEvent("Set Goals 1", "Onboarding", "Form Input", "Goal Time");
        }
        showDatePickerDialog();

    }

    @Click(R.id.acceptEvaluationBuutton)
    void onClickAccept(){
        // Runs before the screen switch so the entered values are saved locally before this
        // fragment is replaced.
        updateUserValues();
        if(getActivity() != null) {
            ((ActivityMain) getActivity()).setEvent("Set Goals 1", "Onboarding", "Form Submit", "Continue");
        }

            // The generated FragmentEvaluationFifth_ subclass is created rather than the annotated
            // class, so its views and clicks get injected.
            Fragment evaluationFragment = new FragmentEvaluationFifth_();
            ((ActivityMain) getActivity()).switchContent(evaluationFragment,null,true, R.string.fragment_evaluation_fifth_action_bar);
    }

    /**
     * Set by getUser; the header embeds the bearer token read at the moment of the call.
     */
    private IWebServiceQueries webService;
    private String requestHeader;

    /**
     * Starts an asynchronous fetch; nothing on screen reflects the user until userValuesCallback
     * runs.
     */
    private void getUser() {
        requestHeader = "Bearer " + Bearer.getInstance().getBearer();
        webService = WebServiceHelper.getWebService(FragmentEvaluationFourth.this.getActivity());
        webService.getUser(requestHeader, userValuesCallback);
    }

    /**
     * Runs after the layout views are injected, so the view fields used here are bound.
     */
    @AfterViews
    void afterViews(){
        Fonts.setBookFont(getActivity(), headerTextView);
        Fonts.setBookFont(getActivity(), targetTextView);
        Fonts.setBookFont(getActivity(), targetWeightTextView);
        Fonts.setBookFont(getActivity(), targetWeightSubLabelTextView);
        Fonts.setBookFont(getActivity(), targetTimeLabelTextView);
        Fonts.setBookFont(getActivity(), targetTimeSubTextView);
        Fonts.setBookFont(getActivity(), dailyStepGoalTextView);
        Fonts.setBookFont(getActivity(), dailyWaterGoalTextView);
        Fonts.setBookFont(getActivity(), dailyStepGoalSubTextView);
        Fonts.setBookFont(getActivity(), dailyWaterGoalSubLabelTextView);
        Fonts.setBookFont(getActivity(), targetWeightTimeTextView);

        // Unit and type are set here and again in populateViews, so the weight counter is
        // configured even before the fetch answers.
        String weight = ((ActivityMain) getActivity()).getUnitWeight();
        targetWeightAddSubView.setAnswerValueType(weight);
        targetWeightAddSubView.setType("WeightGoal");
        dailyStepGoalSpinner.setType("StepGoal");

        if(getActivity() != null) {
            if(((ActivityMain) getActivity()).getTracker()!=null){
                ((ActivityMain) getActivity()).getTracker().setScreenName("Set Goals 1");
                ((ActivityMain) getActivity()).setTrackerValues();
                ((ActivityMain) getActivity()).trackMixpanelValues("Goal Set Start");
            }
        }

        // This fetch is asynchronous. The spinners and counters are filled when
        // userValuesCallback answers, from the saved user also when the fetch fails.
        getUser();

        if(getActivity() != null) {
            ((ActivityMain) getActivity()).hideNotificationImageView();
        }

    }

    /**
     * Each item shows the display name and carries the server name as its param; updateUserValues
     * stores that param as the selected goal.
     */
    private void populateTargetSpinner() {
        DefaultListSpinnerAdapterItem item1 = new DefaultListSpinnerAdapterItem(module.evaluation.model.Goal.LOSE_WEIGHT_GOAL.getHumanreadableName(getResources()));
        item1.setParam(module.evaluation.model.Goal.LOSE_WEIGHT_GOAL.getServerName());
        DefaultListSpinnerAdapterItem item2 = new DefaultListSpinnerAdapterItem(module.evaluation.model.Goal.BECOME_FLEXIBLE_AND_FIT_GOAL.getHumanreadableName(getResources()));
        item2.setParam(module.evaluation.model.Goal.BECOME_FLEXIBLE_AND_FIT_GOAL.getServerName());
        DefaultListSpinnerAdapterItem item3 = new DefaultListSpinnerAdapterItem(module.evaluation.model.Goal.GAIN_STRENGTH_GOAL.getHumanreadableName(getResources()));
        item3.setParam(module.evaluation.model.Goal.GAIN_STRENGTH_GOAL.getServerName());
        DefaultListSpinnerAdapterItem item4 = new DefaultListSpinnerAdapterItem(module.evaluation.model.Goal.TAKE_FORM_GOAL.getHumanreadableName(getResources()));
        item4.setParam(module.evaluation.model.Goal.TAKE_FORM_GOAL.getServerName());
        DefaultListSpinnerAdapterItem item5 = new DefaultListSpinnerAdapterItem(module.evaluation.model.Goal.BE_ACTIVE.getHumanreadableName(getResources()));
        item5.setParam(module.evaluation.model.Goal.BE_ACTIVE.getServerName());

        List<DefaultListSpinnerAdapterItem> items = new ArrayList<DefaultListSpinnerAdapterItem>();
        items.add(item1);
        items.add(item2);
        items.add(item3);
        items.add(item4);
        items.add(item5);

        targetSpinner.setItems(items);
    }

    /**
     * The stored goal may carry a namespace prefix, which is removed before a case-insensitive
     * comparison with each server name. The position comes from the order of Goal.values(), so it
     * lands on the right row only while that order matches the five items added in
     * populateTargetSpinner. No goal or no match leaves the selection as it is.
     */
    private void setTargetSpinner() {
        if(user != null && user.getSelectedGoal() != null) {
            String target = user.getSelectedGoal().replace("Rallenix.BL.Entity.", "");
            int i = 0;
            for (module.evaluation.model.Goal value : module.evaluation.model.Goal.values()) {
                if (value.getServerName().compareToIgnoreCase(target) == 0) {
                    targetSpinner.setSelection(i);
                    break;
                }
                i++;
            }
        }
    }

    /**
     * Falls back to the saved user when the range is missing, as after a failed fetch. Items run
     * from min to max in steps of 1000, each with its int as param. The index is (daily - min) /
     * 1000, clamped to the list. With min 5000 and max 15000 there are 11 items; daily 8500 gives
     * 3, the 8000 row; 20000 gives 15, clamped to 10; 3000 gives -2, raised to 0.
     */
    private void populateStepGoalSpinner() {

        if (user == null || user.getMaximumStepGoal() == null || user.getMinimumStepGoal() == null) {
            if(getActivity() != null)
            user = User.getSavedUser(getActivity());
        }
        if (user != null && user.getMaximumStepGoal() != null && user.getMinimumStepGoal() != null) {

            int min = user.getMinimumStepGoal();
            int max = user.getMaximumStepGoal();
            List<DefaultListSpinnerAdapterItem> items = new ArrayList<DefaultListSpinnerAdapterItem>();
            for (int i = min; i <= max; ) {
                DefaultListSpinnerAdapterItem item = new DefaultListSpinnerAdapterItem("" + i);
                item.setParam(i);
                items.add(item);
                i += 1000;
            }

            int dailyStepGoal = user.getDailyStepGoal();
            int diff = dailyStepGoal - min;
            int pos = Math.max(0, Math.min(diff / 1000, items.size() - 1));

            dailyStepGoalSpinner.setItems(items);
            dailyStepGoalSpinner.setSelection(pos);
        }
    }

    /**
     * Registers this fragment as the picker's callback before showing it, so onDataSet receives
     * the chosen date.
     */
    public void showDatePickerDialog(){
        DialogFragment newFragment = new FragmentDatePicker();
        ((FragmentDatePicker) newFragment).setDatePickerCallback(this);
        newFragment.show(getFragmentManager(), "datePicker");
    }

    @Override
    public void onDataSet(int year, int month, int day) {
        // The month arrives zero-based, so it is shifted up here for the padded number and shifted
        // back for the MONTHS lookup.
        month = month+1;
        String dayString = String.format("%02d", day);
        String monthString = String.format("%02d", month);
        String monthToString;

        // Built from localized resources on each call, in calendar order, so index month - 1
        // yields the right name.
        final String[] MONTHS = {
                getResources().getString(R.string.jan),
                getResources().getString(R.string.feb),
                getResources().getString(R.string.mar),
                getResources().getString(R.string.apr),
                getResources().getString(R.string.may),
                getResources().getString(R.string.jun),
                getResources().getString(R.string.jul),
                getResources().getString(R.string.aug),
                getResources().getString(R.string.sep),
                getResources().getString(R.string.oct),
                getResources().getString(R.string.nov),
                getResources().getString(R.string.dec)};

        monthToString = MONTHS[month - 1];

        // Example: day 5 and zero-based month 2 give "05/03/" plus the year for the service
        // conversion, while the label shows "05", the localized March name and the year.
        String date  = dayString + "/" + monthString + "/" + year;

        targetWeightTimeTextView.setText(dayString + " " + monthToString + " " + year);

        // The user is updated at once. updateUserValues later re-derives the date from the label
        // text, so the label format must stay parseable by parseDateFromDatePickerToService2.
        user.setWeightGoalDate(DateTimeHelper.parseDateFromDatePickerToService(date));
        Log.e("getTextDatas", targetWeightTimeTextView.getText().toString());
        Log.e("getTextGatag", user.getWeightGoalDate());
    }

    /**
     * The parameter shadows the user field, hence the qualified assignment inside the runnable.
     * Saving comes before the UI work because populateViews reloads the saved user and so sees
     * this fresh copy.
     */
    retrofit.Callback<User> userValuesCallback = new retrofit.Callback<User>() {
        @Override
        public void success(User user, Response response) {
            if (FragmentEvaluationFourth.this.getActivity() != null) {

                user.saveUser(FragmentEvaluationFourth.this.getActivity());
                FragmentEvaluationFourth.this.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        FragmentEvaluationFourth.this.user = user;
                        populateViews();

                        targetWaterAddSubView.setType("WaterGoal");
                    }
                });
            }
        }

        @Override
        public void failure(RetrofitError error) {
            // The saved user is shown instead, so accept has a user and filled lists to work on.
            if (getActivity() != null) {
                FitwellPopupDialogManager.showPopupNoInternet(getActivity());
                populateViews();
                targetWaterAddSubView.setType("WaterGoal");
            }
        }
    };

    /**
     * Guarded because populateViews and setTargetSpinner read the user.
     */
    @Override
    protected void onUserUpdated() {
        if (user != null) {
            populateViews();
        }
    }

    /**
     * Order matters here. The step list may load the saved user, and setTargetSpinner reads
     * whichever user is current. Afterwards the field is replaced by the saved user, so later
     * edits in updateUserValues apply to that copy.
     */
    private void populateViews() {

        populateTargetSpinner();
        populateStepGoalSpinner();
        setTargetSpinner();
        if (getActivity() != null) {
            user = User.getSavedUser(getActivity());

            if(user != null) {
                // The ideal range text, e.g. 60 and 75 give "60-75", is later shown in blue and
                // followed by the weight unit.
                String min = user.getMinimumIdealWeight() + "-" + user.getMaximumIdealWeight();
                if (user.getWeightGoal() != null) {
                    targetWeightAddSubView.setCounterUnit(user.getWeightGoal().intValue());
                }
                String weight = ((ActivityMain) getActivity()).getUnitWeight();
                targetWeightAddSubView.setAnswerValueType(weight);
                // Weight bounds depend on the unit: 30 to 450 for lbs, 30 to 200 otherwise. Water
                // is bounded 4 to 30 below.
                if (weight.compareToIgnoreCase("lbs") == 0) {
                    targetWeightAddSubView.setMaxValue(450);
                    targetWeightAddSubView.setMinValue(30);
                } else {
                    targetWeightAddSubView.setMaxValue(200);
                    targetWeightAddSubView.setMinValue(30);
                }
                targetWeightAddSubView.setType("WeightGoal");

                targetWaterAddSubView.setType("WaterGoal");
                targetWaterAddSubView.setMaxValue(30);
                targetWaterAddSubView.setMinValue(4);
                if (user.getDailyWaterGoal() != null) {
                    targetWaterAddSubView.setCounter(user.getDailyWaterGoal().intValue());
                }
                String unit = ((ActivityMain) getActivity()).getUnitWeight();
                targetWeightSubLabelTextView.setText(Html.fromHtml(getResources().getString(R.string.fragment_evaluation_fourth_ideal_weight_info) + " <font color=\"#0000ff\">" + min + "</font> " + unit));
                // The server date is turned into label text and back, so the user holds the same
                // service format that updateUserValues later derives from the label.
                String stringDate =  user.getWeightGoalDate();
                if(stringDate != null){
                    String myDate = DateTimeHelper.parseDateFromServiceToDatePicker2(getResources(), stringDate);
                    targetWeightTimeTextView.setText(myDate);
                    user.setWeightGoalDate(DateTimeHelper.parseDateFromDatePickerToService2(getResources(),myDate));
                    Log.e("getTextPopg", targetWeightTimeTextView.getText().toString());
                    Log.e("getTextPops", user.getWeightGoalDate());
                }

            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onResume() {
        // Reapplies the goal selection from the current user on every resume; with no user yet it
        // does nothing.
        super.onResume();

        setTargetSpinner();
    }

    /**
     * Copies the widget state into the user and saves it locally. The date is read only when the
     * label has text, and the step goal only when a row is selected. Weight, water and the goal
     * param are always written.
     */
    private void updateUserValues() {

        if (targetWeightTimeTextView.getText().length() > 0) {
            String yourdate = DateTimeHelper.parseDateFromDatePickerToService2(getResources(),targetWeightTimeTextView.getText().toString());
            user.setWeightGoalDate(yourdate);
            Log.e("getTextUps", user.getWeightGoalDate());
        }

        DefaultListSpinnerAdapterItem item1 = dailyStepGoalSpinner.getSelectedItem();
        DefaultListSpinnerAdapterItem item2 = targetSpinner.getSelectedItem();

        user.setWeightGoal(targetWeightAddSubView.getCounter());
        if (item1 != null) {
            user.setDailyStepGoal((Integer) item1.getParam());
        }
        user.setDailyWaterGoal(targetWaterAddSubView.getCounter());
        user.setSelectedGoal((String) item2.getParam());
        if (getActivity() != null) {
            user.saveUser(getActivity());
        }
    }

}
