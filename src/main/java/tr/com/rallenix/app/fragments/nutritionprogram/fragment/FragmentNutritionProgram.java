/*
 * Shows the nutrition program for the day chosen by dayOffset, and lets the user step between days
 * and refresh single meals. loadProgram requests that day's meals, and a wrapper callback hands
 * only responses for the still-selected day to loadCallback, which installs a new MealListAdapter.
 * The first such load also asks for the previous day, so that emptyCheckCallback can set noMeals
 * and the back arrow. A header's refresh tap arrives in onMealRefresh, which posts a
 * MealSelection; mealUpdateCallback then replaces the rows in place. initialize must run after the
 * views are bound, and it loads nothing while the saved nutrition habits are incomplete.
 */
package tr.com.rallenix.app.fragments.nutritionprogram.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Date;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import tr.com.rallenix.app.ActivityMain;
import tr.com.rallenix.app.R;
import tr.com.rallenix.app.data.IWebServiceQueries;
import tr.com.rallenix.app.data.WebServiceClient;
import tr.com.rallenix.app.fragments.generic.FragmentGenericPopupWhite;
import tr.com.rallenix.app.fragments.nutritionprogram.adapter.MealListAdapter;
import tr.com.rallenix.app.fragments.nutritionprogram.adapter.MealRefreshListener;
import tr.com.rallenix.app.model.BearerStore;
import tr.com.rallenix.app.model.Meal;
import tr.com.rallenix.app.model.MealSelection;
import tr.com.rallenix.app.model.UserProfile;
import tr.com.rallenix.app.utils.DateUtils;
import tr.com.rallenix.app.utils.FontUtils;

/**
 * Nutrition Program fragment. Lists food, portion size and calories
 */
public class FragmentNutritionProgram extends Fragment implements MealRefreshListener {

    /**
     * Created in onCreate; used for every load, the previous-day check and meal updates.
     */
    IWebServiceQueries webService;

    /**
     * Built once in onCreate and sent with each request.
     */
    String authToken;

    /**
     * Bound by the subclass in onViewChanged, together with the other view fields.
     */
    ImageView dayBeforeButton;

    TextView dateText;

    ListView programList;

    ImageView dayNextButton;

    /**
     * 0 is today, negative is past, positive is future; changed only by previousDay and nextDay,
     * and read when each request and adapter is made.
     */
    int dayOffset = 0;

    /**
     * Set by emptyCheckCallback; updateDayButtons reads it to decide the back arrow when returning
     * to today.
     */
    boolean noMeals = false;

    /**
     * Cleared after the first successful load, so the previous-day check runs once per fragment
     * instance.
     */
    boolean firstLoad = true;

    private UserProfile profile;

    // callback for loading meal info
    private Callback<List<Meal>> loadCallback = new Callback<List<Meal>>() {

        @Override
        public void success(List<Meal> meals, Response response) {
            // Responses may arrive after the fragment has left its activity; in that case nothing
            // is touched.
            if (getActivity() != null) {
                // A new adapter per load discards the previous rows; dayOffset here equals the
                // requested day because loadProgram drops stale responses.
                final MealListAdapter adapter = new MealListAdapter(getActivity(), FragmentNutritionProgram.this, meals, dayOffset);
                ((ActivityMain) getActivity()).hideProgress();

                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        programList.setAdapter(adapter);

                        // remove divider lines
                        programList.setDivider(null);
                        programList.setDividerHeight(0);

                        if (firstLoad) {
                            // check whether the previous day has any meals
                            Long currentDate = (new Date().getTime() + (-86400000 * 1));
                            String dateString = DateUtils.toIsoDateTime(currentDate);

                            // The answer goes to emptyCheckCallback, which shows or hides the back
                            // arrow.
                            webService.getNutritionProgram(authToken, dateString, emptyCheckCallback);

                            firstLoad = false;
                        }
                    }
                });
            }
        }

        @Override
        public void failure(RetrofitError error) {
            // On failure the progress indicator is hidden and the list keeps its previous adapter.
            if (getActivity() != null) {
                ((ActivityMain) getActivity()).hideProgress();
            }
        }
    };

    // callback to check if the previous day was empty, hides the back button if it has no meals
    Callback<List<Meal>> emptyCheckCallback = new Callback<List<Meal>>() {

        @Override
        public void success(final List<Meal> meals, Response response) {
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // An empty answer marks the previous day as empty and hides the back
                        // arrow; INVISIBLE rather than GONE keeps the arrow's space in the layout.
                        if (meals.size() == 0) {
                            noMeals = true;
                            dayBeforeButton.setVisibility(View.INVISIBLE);
                            dayBeforeButton.setClickable(false);
                        } else {
                            noMeals = false;
                            dayBeforeButton.setVisibility(View.VISIBLE);
                            dayBeforeButton.setClickable(true);
                        }
                    }
                });
            }
        }

        // A failed check leaves noMeals and the back arrow as they were.
        @Override
        public void failure(RetrofitError error) {

        }
    };

    // callback for updating specific meal item
    private Callback<List<Meal>> mealUpdateCallback = new Callback<List<Meal>>() {

        @Override
        public void success(final List<Meal> meals, Response response) {
            // Besides updating the list, the activity is asked to fetch its meal plan again.
            if (getActivity() != null) {
                ((ActivityMain) getActivity()).hideProgress();
                ((ActivityMain) getActivity()).fetchMealPlan();

                // Relies on programList already holding a MealListAdapter, which holds because the
                // refresh buttons live in that adapter's rows.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ((MealListAdapter) programList.getAdapter()).updateItems(meals);
                    }
                });
            }
        }

        @Override
        public void failure(RetrofitError error) {
            if (getActivity() != null) {
                ((ActivityMain) getActivity()).hideProgress();
            }
        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs the activity, so this runs only once the fragment is attached, which onCreate
        // ensures.
        webService = WebServiceClient.createWebService(getActivity());
        authToken = "Bearer " + BearerStore.getInstance().getBearerId();
    }

    /**
     * Buttons are updated before the load so the arrow reflects the new offset at once;
     * loadProgram then shows progress and the new date.
     */
    final void previousDay() {
        dayOffset--;
        updateDayButtons();

        if (getActivity() != null) {
            ((ActivityMain) getActivity()).trackEvent("User Interaction - Diet", "Refresh / Update", "Previous Day");
        }

        loadProgram();
    }

    /**
     * Mirrors previousDay; dayOffset has no upper limit.
     */
    final void nextDay() {
        dayOffset++;
        updateDayButtons();

        if (getActivity() != null) {
            ((ActivityMain) getActivity()).trackEvent("User Interaction - Diet", "Refresh / Update", "Next Day");
        }

        loadProgram();
    }

    // on today, hide the back button when the previous day has no meals; on other days always show it
    private void updateDayButtons() {
        // Only on today does the arrow depend on noMeals; visibility is changed only when it
        // differs from the wanted state.
        if (dayOffset == 0) {
            // noMeals tells whether the previous day has no meals
            if (getActivity() != null) {
                ((ActivityMain) getActivity()).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (noMeals) {
                            if (dayBeforeButton.getVisibility() == View.VISIBLE) {
                                dayBeforeButton.setVisibility(View.INVISIBLE);
                                dayBeforeButton.setClickable(false);
                            }
                        } else {
                            if (dayBeforeButton.getVisibility() == View.INVISIBLE) {
                                dayBeforeButton.setVisibility(View.VISIBLE);
                                dayBeforeButton.setClickable(true);
                            }
                        }
                    }
                });
            }
        } else {
            // Reached from the arrow click listeners, which already run on the UI thread.
            dayBeforeButton.setVisibility(View.VISIBLE);
            dayBeforeButton.setClickable(true);
        }
    }

    /**
     * Called by the subclass after the views are bound; dateText must be non-null here.
     */
    final void initialize() {
        if (getActivity() != null) {
            ((ActivityMain) getActivity()).trackScreen("Diet Program");

            ((ActivityMain) getActivity()).hideNotification();
            FontUtils.applyTextFont(getActivity(), dateText);

            profile = UserProfile.loadSavedUser(getActivity());

            // A missing saved profile still loads the program; only a profile with incomplete
            // nutrition habits blocks it with the popup.
            if (profile != null && !profile.getNutritionHabitsComplete()) {
                final FragmentManager manager = getActivity().getSupportFragmentManager();
                String title = getString(R.string.fragment_nt_habits_new_test_title);
                String subtitle = getString(R.string.fragment_nt_habits_new_test_subtitle);
                String buttonText = getString(R.string.fragment_nt_habits_new_test_button);

                try {
                    final FragmentGenericPopupWhite popup = FragmentGenericPopupWhite.newInstance(title, subtitle, buttonText);
                    // Not cancelable, so the user must use the popup's button to leave it.
                    popup.setCancelable(false);

                    popup.show(manager, "dialog");
                } catch (Exception ex) {
                    // Any exception from creating or showing the popup is printed and swallowed,
                    // and the program is not loaded.
                    ex.printStackTrace();
                }

            } else {
                loadProgram();
            }
        }
    }

    // load meal data
    private void loadProgram() {
        // 86400000 ms per day times dayOffset, computed as a long: in int arithmetic, 86400000 *
        // 25 = 2160000000 would pass 2147483647 and overflow. Example: dayOffset -2 asks for now
        // minus 172800000 ms.
        Long currentDate = (new Date().getTime() + (86400000L * dayOffset));
        String dateString = DateUtils.toIsoDateTime(currentDate);

        // Captured so the wrapper can compare it with dayOffset when the response arrives.
        // Example: tapping back twice sends requests for -1 and -2; if the -1 answer arrives after
        // dayOffset became -2, it is dropped. Failures are always forwarded, so progress is
        // hidden.
        final int requestOffset = dayOffset;
        webService.getNutritionProgram(authToken, dateString, new Callback<List<Meal>>() {
            @Override
            public void success(List<Meal> meals, Response response) {
                // Only the response for the day currently shown fills the list.
                if (requestOffset == dayOffset) {
                    loadCallback.success(meals, response);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                loadCallback.failure(error);
            }
        });
        ((ActivityMain) getActivity()).showProgress();

        // The date label changes at once, before any response, using the short date form.
        dateString = DateUtils.toShortDate(currentDate);
        dateText.setText(dateString);
    }

    /**
     * Set on each refresh request to the meal type that was sent.
     */
    private int lastMealType;

    // meal update triggered
    @Override
    public final void onMealRefresh(int mealType) {
        // tracking
        if (mealType == 0) {
            if (getActivity() != null) {
                ((ActivityMain) getActivity()).trackEvent("User Interaction - Diet", "Refresh / Update", "Breakfast Refresh");
            }
        } else if (mealType == 1) {
            if (getActivity() != null) {
                ((ActivityMain) getActivity()).trackEvent("User Interaction - Diet", "Refresh / Update", "Snack 1 Refresh");
            }
        } else if (mealType == 2) {
            if (getActivity() != null) {
                ((ActivityMain) getActivity()).trackEvent("User Interaction - Diet", "Refresh / Update", "Lunch Refresh");
            }
        } else if (mealType == 3) {
            if (getActivity() != null) {
                ((ActivityMain) getActivity()).trackEvent("User Interaction - Diet", "Refresh / Update", "Snack 2 Refresh");
            }
        } else if (mealType == 4) {
            if (getActivity() != null) {
                ((ActivityMain) getActivity()).trackEvent("User Interaction - Diet", "Refresh / Update", "Dinner Refresh");
            }
        }

        // Same day arithmetic as loadProgram, but formatted with toIsoDateTimeUtc rather than
        // toIsoDateTime.
        Long currentDate = (new Date().getTime() + (86400000L * dayOffset));
        String dateString = DateUtils.toIsoDateTimeUtc(currentDate);
        MealSelection selection = new MealSelection();
        selection.setMealType(mealType);
        selection.setDate(dateString);

        // The returned meal list replaces all rows of the existing adapter via mealUpdateCallback.
        webService.updateNutritionProgram(authToken, selection, mealUpdateCallback);

        lastMealType = mealType;

        ((ActivityMain) getActivity()).showProgress();
    }

    @Override
    public void onStop() {
        // The bottom bar is hidden on stop and shown again in onResume, which also selects tab 2.
        if (getActivity() != null) {
            ((ActivityMain) getActivity()).hideBottomBar();
        }

        super.onStop();
    }

    @Override
    public void onResume() {
        if (getActivity() != null) {
            ((ActivityMain) getActivity()).showBottomBar();
            ((ActivityMain) getActivity()).selectTab(2);
        }

        super.onResume();
    }
}
