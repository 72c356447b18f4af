/*
 * Shows a meal-time questionnaire step with three spinners of one-hour slots for breakfast, lunch
 * and dinner, plus labels for the wake-up and bed-time slots. The slots are derived from the saved
 * user's wake and sleep hours, or 7 and 22 when those are missing. onCreate prepares the auth
 * header, web service and user. afterViews fills the labels and spinners, then requests the stored
 * habit, and its callback replaces the shared habit field and preselects matching spinner items on
 * the UI thread. The next button copies the chosen hours into habit and forwards it to the
 * habit-choice fragment.
 */
package module.nutrition.fragment;

import android.os.Bundle;
import android.os.Message;
import android.widget.TextView;

import data.IWebServiceQueries;
import data.WebServiceHelper;

import java.util.ArrayList;
import java.util.List;

import model.Bearer;
import model.User;

import module.nutrition.model.NutritionHabitModel;
import module.nutrition.model.TestItem;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import tr.com.rallenix.app.ActivityMain;
import tr.com.rallenix.app.R;

import utils.Fonts;

import view.DefaultListSpinner;
import view.DefaultListSpinnerAdapterItem;

@EFragment(R.layout.fragment_nutrition_program_premium_test_first)
public class FragmentNutritionProgramPremiumTestFirst extends FragmentNutritionProgramPremiumTestBase {


    @ViewById(R.id.ntBreakfastHourSpinner)
    DefaultListSpinner breakfast;

    @ViewById(R.id.ntLunchHourSpinner)
    DefaultListSpinner lunch;

    @ViewById(R.id.ntDinnerHourSpinner)
    DefaultListSpinner dinner;


    @ViewById(R.id.ntBreakfastHour)
    TextView ntBreakfastHour;

    @ViewById(R.id.ntLunchHour)
    TextView ntLunchHour;

    @ViewById(R.id.ntDinnerHour)
    TextView ntDinnerHour;

    @ViewById(R.id.ntHabitWakeupBedTimeTextView)
    TextView ntHabitWakeupBedTimeTextView;

    @ViewById(R.id.wakeUpTimeTextView)
    TextView wakeUpTimeTextView;

    @ViewById(R.id.wakeUpTimeHourTextView)
    TextView wakeUpTimeHourTextView;

    @ViewById(R.id.bedTimeTextView)
    TextView bedTimeTextView;

    @ViewById(R.id.bedTimeHourTextView)
    TextView bedTimeHourTextView;

    @ViewById(R.id.fragmentNutritionProgramPremiumStartTestHeaderCopy)
    TextView headerCopy;



    /**
     * Built in onCreate as "Bearer " followed by the token, and sent with the habit request made
     * in afterViews.
     */
    private String requestHeader;
    private IWebServiceQueries webService;
    /**
     * Loaded both in onCreate and afterViews and may be null, so every reader checks it before
     * use.
     */
    private User user;

    /**
     * A spinner's choice is copied into habit only when the selected item carries a non-null
     * Integer param. Otherwise habit keeps whatever it already held, either its default or the
     * value fetched from the service.
     */
    @Click(R.id.face_nutrition_next)
    void onClickAcceptButton()
    {

        if (breakfast!=null&&breakfast.getSelectedItem()!=null&&breakfast.getSelectedItem().getParam()!=null)
        {
            Object object = breakfast.getSelectedItem().getParam();

            // The setQuestion methods store int params, which autobox to Integer, so items built
            // there pass this check.
            if (object instanceof Integer)
            {
                Integer ret = (Integer) object;
                habit.setBreakfastTime(ret);

            }
        }

        if (lunch!=null&&lunch.getSelectedItem()!=null&&lunch.getSelectedItem().getParam()!=null)
        {
            Object object = lunch.getSelectedItem().getParam();

            if (object instanceof Integer)
            {
                Integer ret = (Integer) object;
                habit.setLunchTime(ret);

            }
        }

        if (dinner!=null&&dinner.getSelectedItem()!=null&&dinner.getSelectedItem().getParam()!=null)
        {
            Object object = dinner.getSelectedItem().getParam();

            if (object instanceof Integer)
            {
                Integer ret = (Integer) object;
                habit.setDinnerTime(ret);

            }
        }

        // putSerializable needs NutritionHabitModel to be Serializable; the next fragment reads
        // the object under the "habit" key.
        Bundle args = new Bundle();
        args.putSerializable("habit", habit);
        ((ActivityMain)getActivity()).switchContent(new FragmentNutritionProgramPremiumChooseHabit_(),args,true,R.string.fragment_nt_habits_three_action_bar);

    }
    /**
     * The wake-up and bed-time rows both open the same hour chooser with no arguments, so the
     * current hours are not handed to it.
     */
    @Click(R.id.startTestTimeEditTextView)
    void refreshHours()
    {
        ((ActivityMain)getActivity()).switchContent(new  FragmentNutritionProgramPremiumTestFirstChooseHours_(),null,true,R.string.fragment_nt_habits_two_waking_sleeping_hours_title);

    }
    @Click(R.id.bedTimeEditTextView)
    void refreshHoursTwo()
    {
        ((ActivityMain)getActivity()).switchContent(new  FragmentNutritionProgramPremiumTestFirstChooseHours_(),null,true,R.string.fragment_nt_habits_two_waking_sleeping_hours_title);


    }

    /**
     * Values are spinner positions, not hours: picking the third breakfast slot yields TestItem(0,
     * 0, 2.0). The second argument 0, 1 or 2 tells the meals apart, and each position is widened
     * to double.
     */
    @Override
    protected List<TestItem> getTestItems() {

        List<TestItem> items = new ArrayList<>();

        double breakfeastHour = breakfast.getSelectedItemPosition();
        double launchHour = lunch.getSelectedItemPosition();
        double dinnerHour = dinner.getSelectedItemPosition();

        TestItem breakfeast = new TestItem(0, 0, breakfeastHour);
        TestItem launch = new TestItem(0, 1, launchHour);
        TestItem dinnerItem = new TestItem(0, 2, dinnerHour);

        items.add(breakfeast);

        items.add(launch);

        items.add(dinnerItem);

        return items;
    }

    /**
     * Runs when the habit request started in afterViews completes; each branch checks
     * getActivity() because the fragment may already be detached by then.
     */
    Callback<NutritionHabitModel> nutritionHabitsCallback = new Callback<NutritionHabitModel>()
    {
        @Override
        public void success(final NutritionHabitModel nutritionHabitModel, Response response)
        {
            if (getActivity()!=null)
            {
                if (nutritionHabitModel!=null)
                {
                    // habit is replaced on the callback thread before the UI work is posted, so a
                    // later Next click forwards the server model rather than the empty default.
                    habit = nutritionHabitModel;
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Spinner selection touches views, so it is posted to the main thread;
                            // the spinners already hold their items because afterViews filled them
                            // before sending the request.
                            populateInputs(nutritionHabitModel);
                        }
                    });
                }

                ((ActivityMain) getActivity()).hideHud();
            }
        }

        @Override
        public void failure(RetrofitError error)
        {

            // The HUD shown in afterViews is hidden on failure as well as success, so a failed
            // request does not leave it visible.
            if (getActivity()!=null)
            {
                ((ActivityMain) getActivity()).hideHud();
            }
        }
    };

    /**
     * Shared state of the step: it starts empty, is replaced by the server response, is updated by
     * the Next click, and is then handed to the next fragment.
     */
    NutritionHabitModel habit = new NutritionHabitModel();


    @AfterViews
    void afterViews()
    {
        // Fetched again here so the labels reflect the user saved at the time the view was
        // created.
        user = User.getSavedUser(getActivity());

        Fonts.setBookFont(getActivity(), ntBreakfastHour);
        Fonts.setBookFont(getActivity(), ntLunchHour);
        Fonts.setBookFont(getActivity(), ntDinnerHour);
        Fonts.setBoldFont(getActivity(),ntHabitWakeupBedTimeTextView);
        Fonts.setBookFont(getActivity(),wakeUpTimeTextView);
        Fonts.setBookFont(getActivity(), wakeUpTimeHourTextView);
        Fonts.setBookFont(getActivity(),bedTimeTextView);
        Fonts.setBookFont(getActivity(), bedTimeHourTextView);
        Fonts.setBookFont(getActivity(),headerCopy);


        if (getActivity()!=null)
        {
            ((ActivityMain)getActivity()).hideNotificationImageView();
        }



        // With both hours saved, each label shows a one-hour slot, for example wake 7 gives "07:00
        // - 08:00". Without them the defaults 7 and 22 apply. When user is null, neither label is
        // set.
        if (user!=null)
        {
            if (user.getWakeupTime()!=null
                    &&user.getSleepTime()!=null)
            {
                setHour(wakeUpTimeHourTextView, user.getWakeupTime());
                setHour(bedTimeHourTextView, user.getSleepTime());

            }
            else
            {

                setHour(wakeUpTimeHourTextView, 7);
                setHour(bedTimeHourTextView, 22);

            }
        }
        // The spinners must be filled before the request below, because populateInputs searches
        // their items when the response arrives.
        setQuestionBreakfast();
        setQuestionLunch();
        setQuestionDinner();
        sendMessageToService(220, 0, 0, null);
        webService.getNewNutritionHabit(requestHeader, nutritionHabitsCallback);

        if (getActivity()!=null)
        {
            ((ActivityMain) getActivity()).showHud();
        }

    }

    /**
     * For each meal with a nonzero stored hour, it scans that spinner from index 0 and selects the
     * first item whose Integer param equals the hour. The scan stops at a null item or param. An
     * index past the end throws, and the catch ends the scan, so an hour not offered leaves the
     * selection unchanged. Zero counts as unset, so a stored hour of 0 never preselects. For
     * example, with wake 7 and bT 9, the items are 7, 8, 9, 10 and index 2 is selected.
     */
    private void populateInputs(NutritionHabitModel nutritionHabitModel)
    {
        int bT = nutritionHabitModel.getBreakfastTime();
        int lT = nutritionHabitModel.getLunchTime();
        int dT = nutritionHabitModel.getDinnerTime();

        int temp = 0;

        if (bT!=0)
        {
            while (true) {

                try {
                    if (breakfast.getItems().get(temp) == null
                            ||breakfast.getItems().get(temp).getParam()==null) {
                        break;
                    }

                    if (bT ==((Integer)breakfast.getItems().get(temp).getParam()))
                    {
                        breakfast.setSelection(temp);
                        break;
                    }

                } catch (Exception e) {
                    break;
                }
                temp++;
            }
        }

        // The index is reset so each spinner's scan starts at its first item.
        temp = 0;

        if (lT!=0)
        {
            while (true) {

                try {
                    if (lunch.getItems().get(temp) == null
                            ||lunch.getItems().get(temp).getParam()==null) {
                        break;
                    }

                    if (lT ==((Integer)lunch.getItems().get(temp).getParam()))
                    {
                        lunch.setSelection(temp);
                        break;
                    }

                } catch (Exception e) {
                    break;
                }
                temp++;
            }
        }

        temp = 0;

        if (dT!=0)
        {
            while (true) {

                try {
                    if (dinner.getItems().get(temp) == null
                            ||dinner.getItems().get(temp).getParam()==null) {
                        break;
                    }

                    if (dT ==((Integer)dinner.getItems().get(temp).getParam()))
                    {
                        dinner.setSelection(temp);
                        break;
                    }

                } catch (Exception e) {
                    break;
                }
                temp++;
            }
        }

    }

    /**
     * Formats a one-hour slot with zero padding below 10: 9 gives "09:00 - 10:00" and 22 gives
     * "22:00 - 23:00". The end hour is not wrapped, so 23 gives "23:00 - 24:00".
     */
    private void setHour(TextView hour, int time)
    {
        String reportStartTime = "";
        if (time<10)
        {
            reportStartTime += "0" + time;
        }
        else
        {
            reportStartTime += time;
        }
        reportStartTime += ":00 - ";

        if (time+1<10)
        {
            reportStartTime += "0" + (time + 1);
        }
        else
        {
            reportStartTime += (time + 1);
        }

        reportStartTime += ":00";

        hour.setText(reportStartTime);
    }

    /**
     * Same format as the TextView overload, returned as a string for spinner labels. Callers pass
     * hours already wrapped by setHour(int).
     */
    private String setHourSpinner(int time)
    {
        String reportStartTime = "";
        if (time<10)
        {
            reportStartTime += "0" + time;
        }
        else
        {
            reportStartTime += time;
        }
        reportStartTime += ":00 - ";

        if (time+1<10)
        {
            reportStartTime += "0" + (time + 1);
        }
        else
        {
            reportStartTime += (time + 1);
        }

        reportStartTime += ":00";

        return reportStartTime;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // afterViews needs both the header and webService, and it runs after onCreate, so they are
        // ready before the request is sent.
        requestHeader = "Bearer " + Bearer.getInstance().getBearer();

        webService = WebServiceHelper.getWebService(getActivity());
        user = User.getSavedUser(getActivity());

        if(getActivity() != null && ((ActivityMain)getActivity()).getTracker() != null ){
            ((ActivityMain)getActivity()).getTracker().setScreenName("Diet Assessment 1 - Meal Times");
            ((ActivityMain)getActivity()).setTrackerValues();
        }

    }

    /**
     * Offers four consecutive slots starting at the wake hour, so wake 7 gives slots 7 through 10.
     * Labels use wrapped hours, but params hold the plain sums: wake 22 shows 22, 23, 00, 01 with
     * params 22, 23, 24, 25.
     */
    private void setQuestionBreakfast()
    {
        int wakeUpToChoose = 7;
        if (user!=null&&user.getWakeupTime()!=null)
        {
            wakeUpToChoose = user.getWakeupTime();
        }
        List<DefaultListSpinnerAdapterItem> adapterItemList = new ArrayList<>();

        String firstHour = setHourSpinner(setHour(wakeUpToChoose));
        String secondHour = setHourSpinner(setHour(wakeUpToChoose + 1));
        String thirdHour = setHourSpinner(setHour(wakeUpToChoose + 2));
        String fourthHour = setHourSpinner(setHour(wakeUpToChoose + 3));


        DefaultListSpinnerAdapterItem firstItem = new DefaultListSpinnerAdapterItem(firstHour);
        firstItem.setParam(wakeUpToChoose);
        DefaultListSpinnerAdapterItem secondItem = new DefaultListSpinnerAdapterItem(secondHour);
        secondItem.setParam(wakeUpToChoose+1);
        DefaultListSpinnerAdapterItem thirdItem = new DefaultListSpinnerAdapterItem(thirdHour);
        thirdItem.setParam(wakeUpToChoose+2);
        DefaultListSpinnerAdapterItem fourthItem = new DefaultListSpinnerAdapterItem(fourthHour);
        fourthItem.setParam(wakeUpToChoose+3);


        adapterItemList.add(firstItem);
        adapterItemList.add(secondItem);
        adapterItemList.add(thirdItem);
        adapterItemList.add(fourthItem);

        breakfast.setItems(adapterItemList);
    }

    /**
     * Offers four slots starting five hours after waking, so wake 7 gives 12, 13, 14 and 15.
     * Labels wrap past midnight the same way breakfast's do, while the params are unwrapped sums.
     */
    private void setQuestionLunch()
    {
        int breakfastUserTime = 7;
        if (user!=null&&user.getWakeupTime()!=null)
        {
            breakfastUserTime = user.getWakeupTime();
        }
        List<DefaultListSpinnerAdapterItem> adapterItemList = new ArrayList<>();

        String firstHour = setHourSpinner(setHour(breakfastUserTime+5));
        String secondHour = setHourSpinner(setHour(breakfastUserTime + 6));
        String thirdHour = setHourSpinner(setHour(breakfastUserTime + 7));
        String fourthHour = setHourSpinner(setHour(breakfastUserTime+8));


        DefaultListSpinnerAdapterItem firstItem = new DefaultListSpinnerAdapterItem(firstHour);
        firstItem.setParam(breakfastUserTime+5);

        DefaultListSpinnerAdapterItem secondItem = new DefaultListSpinnerAdapterItem(secondHour);
        secondItem.setParam(breakfastUserTime+6);

        DefaultListSpinnerAdapterItem thirdItem = new DefaultListSpinnerAdapterItem(thirdHour);
        thirdItem.setParam(breakfastUserTime + 7);

        DefaultListSpinnerAdapterItem fourthItem = new DefaultListSpinnerAdapterItem(fourthHour);
        fourthItem.setParam(breakfastUserTime + 8);


        adapterItemList.add(firstItem);
        adapterItemList.add(secondItem);
        adapterItemList.add(thirdItem);
        adapterItemList.add(fourthItem);

        lunch.setItems(adapterItemList);
    }

    /**
     * The defaults are replaced only when both saved hours exist, so a user with only a wake hour
     * still gets 7 and 22 here.
     */
    private void setQuestionDinner()
    {
        int wakeUpTimeHelper = 7;
        int sleepTimeHelper = 22;

        if (user!=null&&user.getWakeupTime()!=null
                &&user.getSleepTime()!=null)
        {
            wakeUpTimeHelper = user.getWakeupTime();
            sleepTimeHelper = user.getSleepTime();

        }

        List<DefaultListSpinnerAdapterItem> adapterItemList = new ArrayList<>();

        String item = "";

        // Slots run from the wake hour plus 11, wrapped, up to but not including the sleep hour,
        // stepping one hour and wrapping 24 back to 0. With wake 7 and sleep 22 this gives 18, 19,
        // 20 and 21. If the start already equals the sleep hour, the list is empty. The loop ends
        // only on an exact match, so the sleep hour must be in the 0 to 23 range.
        for (int temp = setHour(wakeUpTimeHelper+11); temp != sleepTimeHelper;temp+=1, temp = setHour(temp)) {

            item = setHourSpinner(setHour(temp));

            DefaultListSpinnerAdapterItem firstItem = new DefaultListSpinnerAdapterItem(item);
            firstItem.setParam(temp);
            adapterItemList.add(firstItem);
        }

        dinner.setItems(adapterItemList);
    }

    // Wraps an hour value (0-47) into the 0-23 range; anything else yields 0
    int setHour(int value)
    {
        int val = 0;

        // Used wherever a sum can pass midnight; for example, wake 22 plus 11 is 33, which maps to
        // 9.
        if (value == 0) {
            val = 0;
        } else if (value == 1) {
            val = 1;
        } else if (value == 2) {
            val = 2;
        } else if (value == 3) {
            val = 3;
        } else if (value == 4) {
            val = 4;
        } else if (value == 5) {
            val = 5;
        } else if (value == 6) {
            val = 6;
        } else if (value == 7) {
            val = 7;
        } else if (value == 8) {
            val = 8;
        } else if (value == 9) {
            val = 9;
        } else if (value == 10) {
            val = 10;
        } else if (value == 11) {
            val = 11;
        } else if (value == 12) {
            val = 12;
        } else if (value == 13) {
            val = 13;
        } else if (value == 14) {
            val = 14;
        } else if (value == 15) {
            val = 15;
        } else if (value == 16) {
            val = 16;
        } else if (value == 17) {
            val = 17;
        } else if (value == 18) {
            val = 18;
        } else if (value == 19) {
            val = 19;
        } else if (value == 20) {
            val = 20;
        } else if (value == 21) {
            val = 21;
        } else if (value == 22) {
            val = 22;
        } else if (value == 23) {
            val = 23;
        } else if (value == 24) {
            val = 0;
        } else if (value == 25) {
            val = 1;
        } else if (value == 26) {
            val = 2;
        } else if (value == 27) {
            val = 3;
        } else if (value == 28) {
            val = 4;
        } else if (value == 29) {
            val = 5;
        } else if (value == 30) {
            val = 6;
        } else if (value == 31) {
            val = 7;
        } else if (value == 32) {
            val = 8;
        } else if (value == 33) {
            val = 9;
        } else if (value == 34) {
            val = 10;
        } else if (value == 35) {
            val = 11;
        } else if (value == 36) {
            val = 12;
        } else if (value == 37) {
            val = 13;
        } else if (value == 38) {
            val = 14;
        } else if (value == 39) {
            val = 15;
        } else if (value == 40) {
            val = 16;
        } else if (value == 41) {
            val = 17;
        } else if (value == 42) {
            val = 18;
        } else if (value == 43) {
            val = 19;
        } else if (value == 44) {
            val = 20;
        } else if (value == 45) {
            val = 21;
        } else if (value == 46) {
            val = 22;
        } else if (value == 47) {
            val = 23;
        }

        return val;

    }

    @Override
    protected void onMessageReceived(Message msg)
    {
        int what = msg.what;
    }

    /**
     * Reads the values as positions, matching getTestItems, with breakfast, lunch and dinner at
     * indices 0, 1 and 2. The list needs at least three entries, and each value is truncated from
     * double to int.
     */
    private void populateViewFromService(List<TestItem> list)
    {
        breakfast.setSelection((int) list.get(0).getValue());
        lunch.setSelection((int) list.get(1).getValue());
        dinner.setSelection((int) list.get(2).getValue());
    }


    @Override
    public void onPause() {
        super.onPause();
    }

}
