/*
 * Lets the user pick which meal to log and when, and shows recommended calories per meal from a
 * fetched meal plan. setupViews needs the view fields bound first. It resets the meal-log entries
 * in app preferences, stores the current time and requests the meal plan for that moment, and
 * mealPlanCallback then fills the meal views on the UI thread. Picking a date opens the time
 * picker, and setting a time stores the new moment and fetches the plan again. Tapping a meal
 * sends a tracking event and opens LogMealFragments_ with that MealType.
 */
package tr.com.rallenix.app.fragments.logs.meallog.fragments;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import tr.com.rallenix.app.ActivityMain;
import tr.com.rallenix.app.R;
import tr.com.rallenix.app.data.IWebServiceQueries;
import tr.com.rallenix.app.data.WebServiceClient;
import tr.com.rallenix.app.fragments.logs.meallog.fragments.LogMealFragments.MealType;
import tr.com.rallenix.app.model.BearerStore;
import tr.com.rallenix.app.model.SuggestedMeal;
import tr.com.rallenix.app.model.UserProfile;
import tr.com.rallenix.app.utils.AppPreferences;
import tr.com.rallenix.app.utils.DateUtils;
import tr.com.rallenix.app.utils.FontUtils;
import tr.com.rallenix.app.utils.FragmentDatePicker;
import tr.com.rallenix.app.utils.FragmentTimePicker;
import tr.com.rallenix.app.view.MealTypesChooseView;

@SuppressWarnings("deprecation")
public class ChooseMealTypeFragment extends Fragment implements FragmentDatePicker.DateSetCallback, FragmentTimePicker.TimeSetCallback {

    LinearLayout dateAndTimeLayout;
    TextView timeText;
    TextView dateText;

    MealTypesChooseView breakfastView;
    MealTypesChooseView openSnackAfterBreakfast;
    MealTypesChooseView lunchView;
    MealTypesChooseView openSnackAfterLunch;
    MealTypesChooseView dinnerView;
    MealTypesChooseView openSnackAfterDinner;

    /**
     * Read from the "isMealPlan" argument. It only chooses which tracking events openMealLog
     * sends.
     */
    private boolean isMealPlan = false;
    /**
     * Taken from the saved user profile in setupViews, not from the arguments. It decides whether
     * the callback shows calorie values or marks every meal not recommended.
     */
    boolean isPremium = false;

    /**
     * The last meal plan received. Positions 0 to 4 map to breakfast, snack after breakfast,
     * lunch, snack after lunch and dinner.
     */
    List<SuggestedMeal> mealPlanItems;

    Context context;
    ActivityMain activity;
    private IWebServiceQueries webService;
    private String authHeader;

    /**
     * Holds the chosen date and time. setupViews starts it at the current moment, and the date and
     * time pickers each update part of it.
     */
    private Calendar calendar;
    /**
     * The ISO date-time of calendar, sent as the key of each meal-plan request.
     */
    private String dateKey;

    /**
     * success stores the list and then moves to the UI thread before touching views. Each
     * getActivity check skips the update if the fragment has detached in the meantime.
     */
    private Callback<List<SuggestedMeal>> mealPlanCallback = new Callback<List<SuggestedMeal>>() {

        @Override
        public void success(List<SuggestedMeal> suggestedMeals, Response response) {

            final List<SuggestedMeal> meals = suggestedMeals;

            if (getActivity() != null) {

                context = getActivity();
                activity = (ActivityMain) getActivity();

                mealPlanItems = meals;

                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        if (getActivity() != null) {

                            context = getActivity();
                            activity = (ActivityMain) getActivity();

                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    // Premium users get calorie values. Everyone else sees all six
                                    // views marked not recommended, whatever the list holds.
                                    if (isPremium) {

                                        try {

                                            // A null list leaves every view as it was. With a list
                                            // of three items, breakfast, snack after breakfast and
                                            // lunch get values, snack after lunch and dinner stay
                                            // unchanged, and snack after dinner is hidden.
                                            if (mealPlanItems != null) {

                                                if (mealPlanItems.size() > 0 && mealPlanItems.get(0) != null)
                                                    breakfastView.setExp(mealPlanItems.get(0).getCalorie());

                                                if (mealPlanItems.size() >= 2 && mealPlanItems.get(1) != null)
                                                    openSnackAfterBreakfast.setExp(mealPlanItems.get(1).getCalorie());

                                                if (mealPlanItems.size() >= 3 && mealPlanItems.get(2) != null)
                                                    lunchView.setExp(mealPlanItems.get(2).getCalorie());

                                                if (mealPlanItems.size() >= 4 && mealPlanItems.get(3) != null)
                                                    openSnackAfterLunch.setExp(mealPlanItems.get(3).getCalorie());

                                                if (mealPlanItems.size() >= 5 && mealPlanItems.get(4) != null)
                                                    dinnerView.setExp(mealPlanItems.get(4).getCalorie());

                                                // Snack after dinner has no plan position, so it is
                                                // hidden whenever a list arrives.
                                                openSnackAfterDinner.hideRecommended();

                                            }

                                        } catch (Exception e) {

                                            // Any exception while filling the values hides the
                                            // recommendation on all six views.
                                            breakfastView.hideRecommended();
                                            openSnackAfterBreakfast.hideRecommended();
                                            lunchView.hideRecommended();
                                            openSnackAfterLunch.hideRecommended();
                                            dinnerView.hideRecommended();
                                            openSnackAfterDinner.hideRecommended();

                                        }


                                    } else {

                                        breakfastView.showNotRecommended();
                                        openSnackAfterBreakfast.showNotRecommended();
                                        lunchView.showNotRecommended();
                                        openSnackAfterLunch.showNotRecommended();
                                        dinnerView.showNotRecommended();
                                        openSnackAfterDinner.showNotRecommended();

                                    }

                                }
                            });

                        }

                    }
                });

            }

        }

        // A failed request leaves the views as they are.
        @Override
        public void failure(RetrofitError error) {

        }

    };


    /**
     * Must run after the view fields are bound, since it styles dateText and timeText. A detached
     * fragment skips everything.
     */
    void setupViews() {

        if (getActivity() != null) {

            context = getActivity();
            activity = (ActivityMain) getActivity();
            activity.onMealLogStarted();

            isPremium = UserProfile.loadSavedUser(context).getPremium();

            isMealPlan = getArguments().getBoolean("isMealPlan");

            BearerStore.getInstance();
            // Built once here and reused by every meal-plan request from this fragment.
            authHeader = "Bearer " + BearerStore.getBearerId();
            webService = WebServiceClient.createWebService(context);

            FontUtils.applyFont(context, dateText);
            FontUtils.applyFont(context, timeText);

            // The time label starts at the current time. The date label is only set once a date is
            // picked.
            timeText.setText(DateUtils.toTime(System.currentTimeMillis()));

            calendar = Calendar.getInstance();

            AppPreferences.getInstance();
            AppPreferences.setTimes(context, calendar.getTimeInMillis());

            AppPreferences.getInstance();
            // Clearing the current item, the current log and the removed-foods entry starts a
            // fresh log, so AddedFragment finds no stored log and begins an empty one.
            AppPreferences.clearCurrentAddMealLogItem(activity);
            AppPreferences.getInstance();
            AppPreferences.clearCurrentAddMealLog(activity);
            AppPreferences.getInstance();
            AppPreferences.clearRemovedAddMealLog(activity);

            dateKey = DateUtils.toIsoDateTime(calendar.getTimeInMillis());

            webService.getMealPlan(authHeader, dateKey, mealPlanCallback);

        }

    }


    /**
     * The click handlers use the context set in setupViews. Each passes its meal's title string
     * and MealType to openMealLog, and the three snack types share one title.
     */
    void onLunchClicked() {

        openMealLog(context.getString(R.string.fragment_nutrition_main_lunch), MealType.LUNCH);

    }


    void onBreakfastClicked() {

        openMealLog(context.getString(R.string.fragment_nutrition_main_breakfast), MealType.BREAKFAST);

    }


    void onSnackAfterBreakfastClicked() {

        openMealLog(context.getString(R.string.fragment_nutrition_main_snack), MealType.SNACK_AFTER_BREAKFAST);

    }


    void onSnackAfterLunchClicked() {

        openMealLog(context.getString(R.string.fragment_nutrition_main_snack), MealType.SNACK_AFTER_LUNCH);

    }


    void onDinnerClicked() {

        openMealLog(context.getString(R.string.fragment_nutrition_main_dinner), MealType.DINNER);

    }


    void onSnackAfterDinnerClicked() {

        openMealLog(context.getString(R.string.fragment_nutrition_main_snack), MealType.SNACK_AFTER_DINNER);

    }


    /**
     * In meal-plan mode, premium users send MP_5 and everyone else sends MP_13, each with the meal
     * label appended. Outside that mode the handler sends LL_6 and a selectMealType event. The
     * MealType goes to the opened fragment under "LogMealsMealType".
     */
    private void openMealLog(String title, MealType type) {

        if (activity != null) {

            if (isMealPlan) {

                if (isPremium) {

                    activity.trackEvent("Meal Plan Interaction", "select", "fast log" + type.getLabel());
                    activity.trackEventName("MP_5");

                } else {

                    activity.trackEvent("Meal Plan Interaction", "select", "st chosen" + type.getLabel());
                    activity.trackEventName("MP_13");

                }

            } else {

                activity.trackEventName("LL_6");

                activity.trackEvent("Log", "selectMealType", type.getLabel() + "");

            }

        }

        Bundle bundle = new Bundle();
        bundle.putSerializable("LogMealsMealType", type);

        activity.showFragmentWithTitle(new LogMealFragments_(), bundle, title);

    }


    /**
     * Marks the picker as a log picker through the "FragmentDatePickerIsLog" argument and
     * registers this fragment for onDateSet2.
     */
    public void showDatePicker() {

        Bundle bundle = new Bundle();
        bundle.putBoolean("FragmentDatePickerIsLog", true);

        DialogFragment newFragment = new FragmentDatePicker();
        newFragment.setArguments(bundle);
        ((FragmentDatePicker) newFragment).setDateSetListener(this);
        newFragment.show(getActivity().getSupportFragmentManager(), "datePicker");

    }

    /**
     * Opens the time picker at once, so a date choice is always followed by a time choice. The
     * plan is refetched only in onTimeSet2, and calendar.set here keeps the previous hour and
     * minute.
     */
    @Override
    public void onDateSet2(int year, int monthOfYear, int dayOfMonth) {

        showTimePicker();

        calendar.set(year, monthOfYear, dayOfMonth);

        Resources resources = getResources();

        String[] months = {resources.getString(R.string.jan),
                resources.getString(R.string.feb),
                resources.getString(R.string.mar),
                resources.getString(R.string.apr),
                resources.getString(R.string.may),
                resources.getString(R.string.jun),
                resources.getString(R.string.jul),
                resources.getString(R.string.aug),
                resources.getString(R.string.sep),
                resources.getString(R.string.oct),
                resources.getString(R.string.nov),
                resources.getString(R.string.dec)

        };


        // monthOfYear is zero-based and indexes months directly. Day 5 and month 2 give "05", a
        // space, the mar string, a space and the year.
        String dateFinal = String.format("%02d", dayOfMonth) + " " +
                months[monthOfYear + 1 - 1] + " " + year;
        dateText.setText(dateFinal);


        if (getActivity() != null) {

            AppPreferences.getInstance();
            AppPreferences.setTimes(getActivity(), calendar.getTimeInMillis());

        }

    }


    /**
     * Registers this fragment for onTimeSet2 and passes an empty arguments bundle.
     */
    public void showTimePicker() {

        Bundle bundle = new Bundle();

        DialogFragment newFragment = new FragmentTimePicker();
        newFragment.setArguments(bundle);
        ((FragmentTimePicker) newFragment).setTimeSetListener(this);
        newFragment.show(getActivity().getSupportFragmentManager(), "timePicker");

    }


    @Override
    public void onTimeSet2(int hourOfDay, int minute) {

        // Seconds are zeroed so the stored time and dateKey fall on a whole minute. Hour 9 and
        // minute 5 show as "09:05".
        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, 0);

        String hour = String.format("%02d", hourOfDay);
        String min = String.format("%02d", minute);

        String time = hour + ":" + min;

        timeText.setText(time);

        if (getActivity() != null) {

            AppPreferences.getInstance();
            AppPreferences.setTimes(getActivity(), calendar.getTimeInMillis());

            // Combines the picked date and time. The new request reuses mealPlanCallback, so its
            // result replaces the values shown.
            dateKey = DateUtils.toIsoDateTime(calendar.getTimeInMillis());

            webService.getMealPlan(authHeader, dateKey, mealPlanCallback);

        }

    }


    @Override
    public void onResume() {

        // activity is set only in setupViews or in the callback, hence the null checks in these
        // lifecycle methods.
        if (activity != null)
            activity.setOverlayVisible(false);

        super.onResume();

    }


    @Override
    public void onStop() {

        if (activity != null)
            activity.setOverlayVisible(true);

        super.onStop();

    }


    @Override
    public void onDestroy() {

        if (activity != null)
            activity.setOverlayVisible(true);

        super.onDestroy();

    }

}
