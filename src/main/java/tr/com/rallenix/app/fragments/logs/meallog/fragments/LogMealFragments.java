/*
 * Shows the meal-logging screen for one meal of the day: a search bar with autocomplete, a banner
 * counting foods waiting to be logged, and four tabbed pages for the daily plan, recent meals,
 * favourites and foods already logged. setupViews reads the meal type from the arguments, styles
 * the toolbar and tab row for it, wires the search listeners and asks the web service for the tab
 * lists. mealTabsCallback then merges the foods already logged for the date into the pending meal
 * log kept as JSON in AppPreferences, drops removed and duplicate foods, saves it back and builds
 * the pager. submitMealLog posts that pending log, and addMealLogCallback clears it, updates any
 * timeline card and navigates on. Network callbacks move their UI work onto the UI thread and
 * re-read the activity first, since they can arrive after the fragment has detached.
 */
package tr.com.rallenix.app.fragments.logs.meallog.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import tr.com.rallenix.app.ActivityMain;
import tr.com.rallenix.app.R;
import tr.com.rallenix.app.data.IWebServiceQueries;
import tr.com.rallenix.app.data.WebServiceClient;
import tr.com.rallenix.app.fragments.dailyplan.actions.CardAction;
import tr.com.rallenix.app.fragments.logs.meallog.adapters.MealLogPagerAdapter;
import tr.com.rallenix.app.fragments.navigation.MenuItem2;
import tr.com.rallenix.app.model.BearerStore;
import tr.com.rallenix.app.model.FoodEntry;
import tr.com.rallenix.app.model.FoodNutrition;
import tr.com.rallenix.app.model.MealLog;
import tr.com.rallenix.app.model.MealsResponse;
import tr.com.rallenix.app.model.UserProfile;
import tr.com.rallenix.app.utils.AppPreferences;
import tr.com.rallenix.app.utils.DateUtils;
import tr.com.rallenix.app.utils.FontUtils;
import tr.com.rallenix.app.utils.pageindicator.CustomViewPager;

@EFragment(R.layout.log_meal_fragments)
public class LogMealFragments extends Fragment{

@ViewById(R.id.toolbarLogMeal) Toolbar toolbar;

/**
 * The layout holds six tab rows, one per meal type; setupViews makes only the current meal's row
 * visible and mealTabsCallback links only that row to the pager.
 */
@ViewById(R.id.logMealBreakfast) TabLayout breakfastTabs;
@ViewById(R.id.logMealBreakfastSnack) TabLayout snackAfterBreakfastTabs;
@ViewById(R.id.logMealLunch) TabLayout lunchTabs;
@ViewById(R.id.logMealLunchSnack) TabLayout snackAfterLunchTabs;
@ViewById(R.id.logMealDinner) TabLayout dinnerTabs;
@ViewById(R.id.logMealDinnerSnack) TabLayout snackAfterDinnerTabs;

/**
 * Holds the four pages built in mealTabsCallback and has no adapter until that response arrives.
 */
@ViewById(R.id.logMealViewPager) CustomViewPager viewPager;

/**
 * Null until the tab lists load, which is why refreshSavedFood checks it before notifying.
 */
MealLogPagerAdapter pagerAdapter;

/**
 * Search views: the card holds the field, while the panel and results list are expanded or
 * collapsed by SearchPanelHelper.updateSearchPanel when the field's focus changes.
 */
@ViewById(R.id.cardSearch) CardView searchCard;
@ViewById(R.id.lineDivider) View overlay;
@ViewById(R.id.linearLayoutSearch) LinearLayout contentLayout;
@ViewById(R.id.viewSearch) RelativeLayout searchPanel;
@ViewById(R.id.editTextSearch) EditText searchField;
@ViewById(R.id.listViewS) ListView resultsList;
@ViewById(R.id.requestBeforeEditText) LinearLayout searchContainer;
@ViewById(R.id.imageSearchBack) ImageView searchIcon;
@ViewById(R.id.clearSearch) ImageView clearButton;

/**
 * Banner shown while the cached pending meal log has at least one food; its text is the
 * my_meal_plan_save_food string with [count] replaced by the number of foods.
 */
@ViewById(R.id.saveFoods) LinearLayout savedFoodBanner;
@ViewById(R.id.saveFoodsText) TextView savedFoodCount;

/**
 * Six meals of the day; the code is sent to the web service and stamped on the meal log, and
 * fromCode maps a code back to its constant.
 */
public enum MealType{
    /**
     * The three snack constants share one title string, so the title cannot tell them apart; the
     * label can, and it feeds the analytics screen names built in onPageSelected.
     */
    BREAKFAST(0, R.string.fragment_nutrition_main_breakfast, "breakfast"),
    SNACK_AFTER_BREAKFAST(1, R.string.fragment_nutrition_main_snack, "small meal after breakfast"),
    LUNCH(2, R.string.fragment_nutrition_main_lunch, "lunch"),
    SNACK_AFTER_LUNCH(3, R.string.fragment_nutrition_main_snack, "small meal after lunch"),
    DINNER(4, R.string.fragment_nutrition_main_dinner, "dinner"),
    SNACK_AFTER_DINNER(5, R.string.fragment_nutrition_main_snack, "small meal after dinner");

    private int code;
    private int titleRes;
    private String label;


    MealType(int code, int titleRes, String label){
        this.code = code;
        this.titleRes = titleRes;
        this.label = label;
    }

    public int getCode(){
        return code;
    }

    public int getTitleRes(){
        return titleRes;
    }

    public String getLabel(){
        return label;
    }

    /**
     * Returns null when no context is given, so callers that build strings from the title check
     * the context first, as setupViews does before filling the search hint.
     */
    public String getTitle(Context context){
        if (context != null){
            return context.getResources().getString(titleRes);
        }else{
            return null;
        }
    }

    /**
     * Linear search over the six values; any code that matches none, such as 7 or -1, falls back
     * to BREAKFAST rather than returning null.
     */
    public static MealType fromCode(int code){
        for (MealType mealType : values()){
            if (mealType.getCode() == code){
                return mealType;
            }
        }

        return MealType.BREAKFAST;
    }
}



/**
 * context and activity are reassigned from getActivity() inside each callback, so they refer to
 * whichever host was attached when the latest callback ran.
 */
Context context;
ActivityMain activity;
/**
 * Read from the LogMealsMealType argument; it must be present, because setupViews calls
 * mealType.getCode() without a null check when it requests the tabs, and submitMealLog and
 * searchMeal use it as well.
 */
MealType mealType;
/**
 * webService and authHeader are set in setupViews, and the text watcher and submitMealLog use them
 * afterwards, so neither can run before the views are bound.
 */
private IWebServiceQueries webService;
private String authHeader;
private UserProfile userProfile;
/**
 * Created in setupViews; the panel toggling in this class goes through the static
 * updateSearchPanel instead of this instance.
 */
private SearchPanelHelper helper;

@Override
public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
}

@AfterViews
final void setupViews(){
    if (getActivity() != null){
        context = getActivity();
        activity = (ActivityMain) getActivity();

        activity.hideNotification();

        mealType = (MealType) getArguments().getSerializable("LogMealsMealType");

        BearerStore store = BearerStore.getInstance();
        // Token from the shared BearerStore, prefixed with the Bearer scheme, and sent as the
        // authorization header on every request this class makes.
        authHeader = "Bearer " + store.getBearerId();
        webService = WebServiceClient.createWebService(getActivity());
        // The profile supplies the premium flag further down, so it must load here; setupViews
        // reads getPremium from it without a null check.
        userProfile = UserProfile.loadSavedUser(getActivity());

        AppPreferences cachedPreferences = AppPreferences.getInstance();
        // ReturnAdded is read straight from the app's SharedPreferences file, and then
        // AppPreferences.setReturnAdded(false) is called; a true value makes mealTabsCallback open
        // the pager on the already-logged tab.
        returnAdded = context.getSharedPreferences("tr.rallenix.app", Context.MODE_PRIVATE).getBoolean("ReturnAdded", false);

        AppPreferences.getInstance().setReturnAdded(context, false);

        // Search bar
        helper = new SearchPanelHelper();

        // Applies the app's input font to the search field and its label font to the banner text.
        FontUtils.applyInputFont(context, searchField);

        FontUtils.applyLabelFont(context, savedFoodCount);

        if (mealType != null){
            if (context != null){
                // The placeholder string's [type] token becomes the meal title, for example the
                // lunch title when the meal is LUNCH.
                String hint = context.getString(R.string.fragment_nutrition_search_field_placeholder).replace("[type]", mealType.getTitle(context));
                searchField.setHint(hint);
                searchField.setText("");

                // Colors the toolbar and reveals the matching tab row; the other five rows keep
                // the visibility set in the layout.
                switch (mealType){
                    case BREAKFAST:
                        toolbar.setBackgroundColor(ContextCompat.getColor(context, R.color.fragment_nutrition_meal_breakfast));
                        breakfastTabs.setVisibility(View.VISIBLE);

                        break;
                    case SNACK_AFTER_BREAKFAST:
                        toolbar.setBackgroundColor(ContextCompat.getColor(context, R.color.fragment_nutrition_meal_snack_after_breakfast));
                        snackAfterBreakfastTabs.setVisibility(View.VISIBLE);

                        break;
                    case LUNCH:
                        toolbar.setBackgroundColor(ContextCompat.getColor(context, R.color.fragment_nutrition_meal_lunch));
                        lunchTabs.setVisibility(View.VISIBLE);

                        break;
                    case SNACK_AFTER_LUNCH:
                        toolbar.setBackgroundColor(ContextCompat.getColor(context, R.color.fragment_nutrition_meal_snack_after_lunch));
                        snackAfterLunchTabs.setVisibility(View.VISIBLE);

                        break;
                    case DINNER:
                        toolbar.setBackgroundColor(ContextCompat.getColor(context, R.color.fragment_nutrition_meal_diner));
                        dinnerTabs.setVisibility(View.VISIBLE);

                        break;
                    case SNACK_AFTER_DINNER:
                        toolbar.setBackgroundColor(ContextCompat.getColor(context, R.color.fragment_nutrition_meal_snack_after_diner));
                        snackAfterDinnerTabs.setVisibility(View.VISIBLE);

                        break;
                }
            }
        }

        // userType holds the premium flag; it decides which tab opens first and is passed to every
        // page and to the search results.
        userType = userProfile.getPremium();
        // The log date comes from the time stored in AppPreferences, not from the current clock;
        // submitMealLog later formats this calendar as the meal's log date.
        calendar = Calendar.getInstance();

        AppPreferences appPreferences = cachedPreferences.getInstance();
        long currentTime = appPreferences.getTimes(context);
        calendar.setTimeInMillis(currentTime);

        if (mealType != null){
            if (mealType != null){
                if (context != null){
                    // Gives the banner text a background drawable in the meal's color, matching
                    // the toolbar color chosen above.
                    switch (mealType){
                        case BREAKFAST:
                            savedFoodCount.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_breakfast));

                            break;
                        case SNACK_AFTER_BREAKFAST:
                            savedFoodCount.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_breakfast_snack));

                            break;
                        case LUNCH:
                            savedFoodCount.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_lunch));

                            break;
                        case SNACK_AFTER_LUNCH:
                            savedFoodCount.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_lunch_snack));

                            break;
                        case DINNER:
                            savedFoodCount.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_dinner));

                            break;
                        case SNACK_AFTER_DINNER:
                            savedFoodCount.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_dinner_snack));

                            break;
                    }
                }
            }
        }

        // Check the user
        UserProfile user = UserProfile.loadSavedUser(context);

        if (user != null){
            if (user.getCountryCode() != null){
                String cCode = user.getCountryCode();
                // A country code of GB or UK, compared ignoring case, marks the user as being in
                // the UK.
                if (cCode.compareToIgnoreCase("GB") == 0 || cCode.compareToIgnoreCase("gb") == 0 ||
                        cCode.compareToIgnoreCase("UK") == 0 || cCode.compareToIgnoreCase("uk") == 0){
                    isUkLocale = true;
                }
            }
        }

        cachedPreferences = AppPreferences.getInstance();
        // Autocomplete locale: the saved language, replaced by en-GB for UK users, so a UK user
        // whose saved language is en searches with en-GB.
        locale = cachedPreferences.getLanguage2(context);

        if (isUkLocale){
            locale = "en-GB";
        }

        // Check current meal plan
        cachedPreferences = AppPreferences.getInstance();
        // The pending log is kept as JSON between screens and parsed into mealPlan, which
        // submitMealLog posts; when it has foods the banner shows their count, so three foods turn
        // [count] into 3. With no stored JSON, mealPlan stays null.
        String json = cachedPreferences.getCurrentAddMealLog(context);

        if (json != null){
            mealPlan = gson.fromJson(json, MealLog.class);

            if (mealPlan.getFoods() != null && mealPlan.getFoods().size() > 0){
                int count = mealPlan.getFoods().size();
                String announcement = context.getResources().getString(R.string.my_meal_plan_save_food);
                announcement = announcement.replace("[count]", String.valueOf(count));

                savedFoodCount.setText(announcement);

                savedFoodBanner.setVisibility(View.VISIBLE);
            }
        }

        if (searchField != null){
            searchField.setText("");
        }

        // Listen for results
        resultsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(searchField.getWindowToken(), 0);

                // Open the search results
                String query = (String) parent.getItemAtPosition(position);

                searchMeal(query);
            }
        });

        // Listen for text change
        searchField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Hidden before each edit; onTextChanged shows it again when text remains.
                try{
                    clearButton.setVisibility(View.INVISIBLE);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every non-empty change sends its own autocomplete request, so typing abc sends
                // three, for a, ab and abc; replies go to searchCallback, which hides the list if
                // the field has been emptied meanwhile.
                if (s.length() > 0){
                    webService.searchAutoComplete(authHeader, s.toString(), locale, searchCallback);


                    try{
                        clearButton.setVisibility(View.VISIBLE);
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                }else{
                    // Empty text hides the clear button and any suggestions left from earlier
                    // replies.
                    try{
                        clearButton.setVisibility(View.INVISIBLE);
                        resultsList.setVisibility(View.GONE);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Listen for focus change
        searchField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Gaining focus expands the search panel; losing it collapses the panel again.
                SearchPanelHelper.updateSearchPanel(hasFocus, searchCard, searchPanel, searchField, resultsList);
            }
        });

        // Listen for enter
        searchField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;

                // Only the keyboard's search action is consumed; other actions return false and
                // keep their default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // The trimmed query needs at least two characters, so a search for a is
                    // ignored while ab opens results; the search action is reported as handled
                    // either way.
                    if (searchField.getText().toString().trim().length() > 1){
                        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputMethodManager.hideSoftInputFromWindow(searchField.getWindowToken(), 0);

                        // Open the search results
                        String query = searchField.getText().toString();

                        searchMeal(query);
                    }

                    handled = true;
                }

                return handled;
            }
        });

        // Requests the tab lists for the meal code and the stored date in ISO date-time form; the
        // progress indicator shown here is hidden by mealTabsCallback on its success or failure
        // path.
        AppPreferences usertime = AppPreferences.getInstance();
        long time = usertime.getTimes(context);

        activity.showProgress();
        webService.getsearchMealTabLists(authHeader, mealType.getCode(), DateUtils.toIsoDateTime(time)+"", mealTabsCallback);
    }
}

/**
 * Pending log parsed from AppPreferences, or null when none was stored; submitMealLog does nothing
 * while it is null.
 */
private MealLog mealPlan = null;
Gson gson = new Gson();
/**
 * Set from ReturnAdded in setupViews; true makes the pager open on the already-logged tab.
 */
boolean returnAdded = false;

@UiThread
final void submitMealLog(){
    if (mealPlan != null){
        if (mealPlan.getFoods() != null){
            if (activity != null){
                activity.trackEventName("LL_12");

                activity.trackEvent("Log", "add", "logMealComplete");
                activity.trackEventName("logMealComplete");

                mealPlan.setMealType(mealType.getCode());
                // calendar is only set in setupViews, so submitting needs setupViews to have run
                // first.
                mealPlan.setLogDate(DateUtils.toIsoDateTime(calendar));
                mealPlan.setUserLogTime(DateUtils.nowIsoDateTime());

                activity.dispatchActivityEvent(mealPlan);

                activity.showProgress();

                webService.addMealLogs(authHeader, mealPlan, addMealLogCallback);
            }
        }
    }
}

/**
 * Premium flag from the user profile, filled in setupViews.
 */
boolean userType = false;

/**
 * Hides the activity's action bar and overlay while this screen shows; onStop and onDestroy
 * restore both.
 */
@Override
public void onResume() {
    if (activity != null){
        activity.hideActionBar();
        activity.setOverlayVisible(false);
    }

    // The text watcher is attached by now, so emptying the field also hides the clear button and
    // the suggestion list left from before.
    searchField.setText("");
    super.onResume();
}

@Override
public void onStop() {
    if (activity != null){
        activity.showActionBar();
        activity.setOverlayVisible(true);
    }

    searchField.setText("");
    super.onStop();
}

@Override
public void onDestroy() {
    if (activity != null){
        activity.showActionBar();
        activity.setOverlayVisible(true);
    }
    super.onDestroy();
}

@Click(R.id.imageSearchBack)
final void goBack(){
    if (activity != null){
        activity.onBackPressed();
    }
}

/**
 * A tap on a field with text clears the text and the suggestions; a tap on a field that is empty
 * or only blanks hides the keyboard instead.
 */
@Click(R.id.clearSearch)
final void clearSearch(){
    if (getActivity() != null){
        if (searchField.getText().toString().trim().length() > 0){
            searchField.setText("");
            resultsList.setVisibility(View.GONE);
        } else{
            InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(searchField.getWindowToken(), 0);
        }
    }
}

private Calendar calendar;
/**
 * Last query passed to the search results screen.
 */
private String mealQuery = "";
/**
 * Autocomplete reply handler. The list update is posted to the UI thread and checks the field
 * again there, because the user may have cleared it while the request was in flight; a reply for
 * an empty field, or one with no suggestions, hides the list.
 */
private Callback<List<String>> searchCallback = new Callback<List<String>>() {
    @Override
    public void success(final List<String> suggestions, Response response) {
        if (getActivity() != null){

            context = getActivity();
            activity = (ActivityMain) getActivity();

            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (searchField != null && searchField.getText() != null && searchField.getText().toString().trim().length() > 0){
                        if (suggestions != null && suggestions.size() > 0){
                            resultsList.setVisibility(View.VISIBLE);

                            // A new adapter is built for each reply, replacing the previous
                            // suggestions in full.
                            ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, suggestions);

                            resultsList.setAdapter(dataAdapter);
                            dataAdapter.notifyDataSetChanged();
                        }else{
                            resultsList.setVisibility(View.GONE);
                        }
                    } else{
                        resultsList.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    // Failed autocomplete requests are ignored, so the list keeps whatever it last showed.
    @Override
    public void failure(RetrofitError error) {

    }
};

/**
 * Opens MealSearchResultFragment_ with the meal type, query and premium flag in a bundle, titled
 * with the meal's title. It needs the activity set by setupViews and does nothing before that.
 */
public final void searchMeal(String query){
    if (activity != null){
        activity.trackEvent("Log", "search", "logMealSearchItem");
        activity.trackEventName("LL_7");

        mealQuery = query;

        Bundle shareBundle = new Bundle();
        shareBundle.putSerializable("LogMealsMealType", mealType);
        shareBundle.putString("MealQuery", mealQuery);
        shareBundle.putBoolean("UserType", userType);

        activity.showFragmentWithTitle(new MealSearchResultFragment_(), shareBundle, mealType.getTitle(context));
    }
}

/**
 * True only when the banner is bound and visible; setupViews and refreshSavedFood decide that
 * visibility from the cached log.
 */
public final boolean hasSavedFood() {
    return (savedFoodBanner != null && savedFoodBanner.getVisibility() == View.VISIBLE);
}

public final boolean isSearchPanelVisible(){
    return searchPanel != null && searchPanel.getVisibility() == View.VISIBLE;
}

/**
 * Moves focus to the container first so the card gives it up, then collapses the panel just as a
 * focus loss on the field would.
 */
public final void clearSearchFocus(){
    if (searchCard != null){
        searchContainer.requestFocus();
        searchCard.clearFocus();
    }

    SearchPanelHelper.updateSearchPanel(false, searchCard, searchPanel, searchField, resultsList);
}

/**
 * Handles the tab lists: suggested meals, recent meals and meals already logged for the chosen
 * date. It merges and saves the pending log, then builds the pager and picks the opening tab.
 */
private Callback<MealsResponse> mealTabsCallback = new Callback<MealsResponse>() {
    @Override
    public void success(final MealsResponse mealsResponse, Response response) {
        if (getActivity() != null && mealsResponse != null){
            context = getActivity();
            activity = (ActivityMain) getActivity();

            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    final List<FoodNutrition> suggestedMeals = mealsResponse.getSuggestedMeal();
                    final List<FoodNutrition> lastMeals = mealsResponse.getLastMeal();
                    final List<FoodNutrition> alreadyAddedMeal = mealsResponse.getMealsForSelectedDate();

                    // Checked again on the UI thread, since the fragment may have detached between
                    // the reply and this run.
                    if (getActivity() != null && activity != null && LogMealFragments.this.isAdded()){
                        context = getActivity();
                        activity = (ActivityMain) getActivity();

                        AppPreferences cachedPreferences = AppPreferences.getInstance();
                        String json = cachedPreferences.getCurrentAddMealLog(activity);

                        MealLog meals;

                        // Starts from the cached pending log, or from a new one stamped with this
                        // meal type when none is stored.
                        if (json != null){
                            meals = gson.fromJson(json, MealLog.class);
                        } else {
                            meals = new MealLog();
                            meals.setMealType(mealType.getCode());
                        }

                        if (meals.getFoods() == null){
                            meals.setFoods(new ArrayList<FoodEntry>());
                        }

                        // Each food already logged for the date becomes a FoodEntry carrying the
                        // same nutrition fields and is appended to the pending list, so the logged
                        // and newly added foods end up in one list; a null list adds nothing.
                        for (FoodNutrition food : alreadyAddedMeal != null ? alreadyAddedMeal : new ArrayList<FoodNutrition>()){
                            FoodEntry foodEntry = new FoodEntry();
                            foodEntry.setFatSecretFoodId(food.getFatSecretFoodId());

                            if (food.getBrandName() != null){
                                foodEntry.setBrandName(food.getBrandName());
                            }

                            foodEntry.setFatSecretPortionId(food.getFatSecretPortionId());
                            foodEntry.setAmount(food.getAmount());
                            foodEntry.setNumberOfUnits(food.getNumberOfUnits());
                            foodEntry.setCalories(food.getCalories());
                            foodEntry.setCarbohydrate(food.getCarbohydrate());
                            foodEntry.setFat(food.getFat());
                            foodEntry.setProtein(food.getProtein());
                            foodEntry.setSaturatedFat(food.getSaturatedFat());
                            foodEntry.setPolyunsaturatedFat(food.getPolyunsaturatedFat());
                            foodEntry.setMonounsaturatedFat(food.getMonounsaturatedFat());
                            foodEntry.setTransFat(food.getTransFat());
                            foodEntry.setCholesterol(food.getCholesterol());
                            foodEntry.setSodium(food.getSodium());
                            foodEntry.setPotassium(food.getPotassium());
                            foodEntry.setFiber(food.getFiber());
                            foodEntry.setSugar(food.getSugar());
                            foodEntry.setVitaminA(food.getVitaminA());
                            foodEntry.setVitaminC(food.getVitaminC());
                            foodEntry.setCalcium(food.getCalcium());
                            foodEntry.setIron(food.getIron());
                            foodEntry.setFoodName(food.getFoodName());
                            foodEntry.setPortionName(food.getPortionName());

                            List<FoodEntry> niu = meals.getFoods();
                            niu.add(foodEntry);

                            meals.setFoods(niu);
                        }

                        // Drop the foods that were removed before
                        cachedPreferences = AppPreferences.getInstance();
                        // Foods the user removed are stored as a second JSON log, and any pending
                        // entry whose food id matches one of them, ignoring case, is dropped.
                        // Pending ids 11, 22 and 33 with 22 removed leave 11 and 33.
                        String deletedBundleJson = cachedPreferences.getRemovedAddMealLog(activity);

                        if (deletedBundleJson != null){
                            MealLog removedMeals = gson.fromJson(deletedBundleJson, MealLog.class);

                            if (removedMeals.getFoods() != null && removedMeals.getFoods().size() > 0){
                                if (meals.getFoods() != null && meals.getFoods().size() > 0){
                                    Iterator<FoodEntry> iterator = meals.getFoods().iterator();
                                    while (iterator.hasNext()){
                                        FoodEntry entry = iterator.next();

                                        for (FoodEntry removed : removedMeals.getFoods()){
                                            if (entry.getFatSecretFoodId().compareToIgnoreCase(removed.getFatSecretFoodId()) == 0){
                                                iterator.remove();

                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                        }

                        // Compare the list with itself now just to avoid severe duplication
                        List<Integer> duplicationIds = new ArrayList<>();

                        // Pairwise scan of the food ids, ignoring case: each later copy of an id
                        // is marked and the first copy kept, so ids A, B, A mark index 2 and leave
                        // A, B.
                        if (meals.getFoods() != null && meals.getFoods().size() > 1){
                            for (int x = 0; x < meals.getFoods().size() - 1; x++){
                                FoodEntry leftItem = meals.getFoods().get(x);
                                int rightSize = meals.getFoods().size();

                                for (int y = x + 1; y < rightSize; y++){
                                    FoodEntry rightItem = meals.getFoods().get(y);

                                    if (leftItem.getFatSecretFoodId().compareToIgnoreCase(rightItem.getFatSecretFoodId()) == 0){
                                        // Each index is kept once and the list is sorted
                                        // descending before removing, so earlier positions stay
                                        // valid. With a food listed three times (A, A, A), x=0
                                        // adds 1 then 2 and x=1 finds 2 again, giving [2, 1].
                                        if (!duplicationIds.contains(y)){
                                            duplicationIds.add(y);
                                        }
                                    }
                                }
                            }
                        }

                        Collections.sort(duplicationIds, Collections.reverseOrder());

                        if (duplicationIds.size() > 0){
                            for (Integer id : duplicationIds){
                                // The catch guards the removal. In the A, A, A example 2 and
                                // then 1 leave a single A.
                                try{
                                    meals.getFoods().remove(id.intValue());
                                }catch (Exception e){
                                    e.printStackTrace();
                                }


                            }
                        }

                        // The cleaned list is written back as the pending log, so a later
                        // refreshSavedFood reloads the merged, de-duplicated foods.
                        String mealLogJson = meals.toJson2();
                        cachedPreferences = AppPreferences.getInstance();
                        cachedPreferences.setCurrentAddMealLog(activity, mealLogJson);

                        if (context != null){
                            // Pages are added in tab order: daily plan, recent, favourites, added.
                            // onPageSelected and the tab choice below rely on this order, with
                            // index 3 being the added tab.
                            List<Fragment> pages = new ArrayList<>();
                            pages.add(DailyPlanFragment.newInstance(suggestedMeals, mealType, userType));
                            pages.add(RecentFragment.newInstance(lastMeals, mealType, userType));
                            pages.add(FavoritesFragment.newInstance(mealType, userType));
                            pages.add(AddedFragment.newInstance(mealType, userType));

                            pagerAdapter = new MealLogPagerAdapter(getChildFragmentManager(), context, pages);
                            viewPager.setAdapter(pagerAdapter);
                            // The limit equals the page count, 4, so every page stays alive while
                            // the user swipes between them.
                            viewPager.setOffscreenPageLimit(pages.size());
                            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                                @Override
                                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                                }

                                @Override
                                public void onPageSelected(int position) {
                                    // Each page selection records a screen name built from the
                                    // meal label and the page, for example Log - Meal - lunch
                                    // -Recent for page 1 when the meal is LUNCH.
                                    if (activity != null && mealType != null){
                                        switch (position){
                                            case 0:
                                                activity.trackScreen("Log - Meal - " + mealType.getLabel() + " -Daily Plan");
                                                break;
                                            case 1:
                                                activity.trackScreen("Log - Meal - " + mealType.getLabel() + " -Recent");
                                                break;
                                            case 2:
                                                activity.trackScreen("Log - Meal - " + mealType.getLabel() + " - Favourites");
                                                break;
                                            case 3:
                                                activity.trackScreen("Log - Meal - " + mealType.getLabel() + " - Already Logged");
                                                break;
                                        }
                                    }
                                }

                                @Override
                                public void onPageScrollStateChanged(int state) {

                                }
                            });

                            // Non-premium users open on the added tab when foods are already
                            // logged, else on recent when it has meals, else on the daily plan.
                            // Premium users open on the added tab or the daily plan, so a premium
                            // user with recent meals but nothing logged opens on tab 0.
                            int autoSelectedTab = 0;

                            if (!userType){
                                if (alreadyAddedMeal != null && alreadyAddedMeal.size() > 0){
                                    autoSelectedTab = 3;
                                }else if (lastMeals != null && lastMeals.size() > 0){
                                    autoSelectedTab = 1;
                                }
                            } else {
                                if (alreadyAddedMeal != null && alreadyAddedMeal.size() > 0){
                                    autoSelectedTab = 3;
                                } else if (lastMeals != null){
                                    if (lastMeals.size() > 0){
                                    }
                                }
                            }

                            // Only the row made visible in setupViews is linked to the pager; the
                            // text size is applied after linking because setupWithViewPager
                            // creates the tab views from the adapter.
                            switch (mealType){
                                case BREAKFAST:
                                    breakfastTabs.setupWithViewPager(viewPager);
                                    applyTabTextSize(breakfastTabs);

                                    break;
                                case SNACK_AFTER_BREAKFAST:
                                    snackAfterBreakfastTabs.setupWithViewPager(viewPager);
                                    applyTabTextSize(snackAfterBreakfastTabs);

                                    break;
                                case LUNCH:
                                    lunchTabs.setupWithViewPager(viewPager);
                                    applyTabTextSize(lunchTabs);

                                    break;
                                case SNACK_AFTER_LUNCH:
                                    snackAfterLunchTabs.setupWithViewPager(viewPager);
                                    applyTabTextSize(snackAfterLunchTabs);

                                    break;
                                case DINNER:
                                    dinnerTabs.setupWithViewPager(viewPager);
                                    applyTabTextSize(dinnerTabs);

                                    break;
                                case SNACK_AFTER_DINNER:
                                    snackAfterDinnerTabs.setupWithViewPager(viewPager);
                                    applyTabTextSize(snackAfterDinnerTabs);

                                    break;
                            }

                            // returnAdded scrolls to tab 3 with animation; otherwise the
                            // auto-selected tab is set without one.
                            if (returnAdded){
                                viewPager.setCurrentItem(3, true);
                            } else{
                                viewPager.setCurrentItem(autoSelectedTab, false);
                            }
                        }

                        if (activity != null){
                            activity.hideProgress();
                        }
                    }
                }
            });
        }
    }

    // On failure only the progress indicator is hidden, and the pager stays without pages.
    @Override
    public void failure(RetrofitError error) {
        if (getActivity() != null){
            ((ActivityMain) getActivity()).hideProgress();
        }
    }
};

/**
 * Walks the TabLayout's first child, the strip holding one view per tab, and sets every
 * AppCompatTextView inside each tab to the tabItemTextSize dimension in pixels; it must run after
 * the tabs exist.
 */
private void applyTabTextSize(TabLayout tabLayout){
    if (getActivity() != null){
        int tabTextSize = getResources().getDimensionPixelSize(R.dimen.tabItemTextSize);

        ViewGroup tabStrip = (ViewGroup) tabLayout.getChildAt(0);
        int tabsCount = tabStrip.getChildCount();

        for (int x = 0; x < tabsCount; x++) {
            ViewGroup tabViewGroup = (ViewGroup) tabStrip.getChildAt(x);

            int tabChildsCount = tabViewGroup.getChildCount();

            for (int y = 0; y < tabChildsCount; y++) {
                View tabViewChild = tabViewGroup.getChildAt(y);

                if (tabViewChild instanceof AppCompatTextView) {
                    ((AppCompatTextView) tabViewChild).setTextSize(TypedValue.COMPLEX_UNIT_PX, tabTextSize);
                }
            }
        }
    }
}

/**
 * Handles the saved meal log: it broadcasts an update, posts to the timeline card that started the
 * log if one was stored, clears the card id, the pending log and the return-screen choice, and
 * then shows the confirmation and navigates, or shows an interstitial ad, depending on the user.
 */
private Callback<MealLog> addMealLogCallback = new Callback<MealLog>() {
    @Override
    public void success(final MealLog mealLog, Response response) {
        if (getActivity() != null){
            context = getActivity();
            activity = (ActivityMain) context;

            final UserProfile user = UserProfile.loadSavedUser(context);

            if (getActivity() != null){
                try{
                    // setAction replaces the action given to the constructor, so receivers see
                    // BROADCAST_UPDATE.
                    Intent intent = new Intent("BroadcastIntent");
                    intent.setAction("BROADCAST_UPDATE");

                    getActivity().sendBroadcast(intent);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            try{
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AppPreferences cachedPreferences = AppPreferences.getInstance();
                        // A stored card id ties this log to a timeline card: card type 1 posts the
                        // log-meal action and type 2 the log-other-meal action, each with the new
                        // log's id, while other types post nothing.
                        if (cachedPreferences.getCardId(activity) != null){
                            if (mealLog != null){
                                if (mealLog.getId() != null){
                                    String cardId = cachedPreferences.getCardId(activity);
                                    int cardType = cachedPreferences.getCardIdType(activity);

                                    if (cardType == 1){
                                        activity.postTimelineCardWithText(CardAction.MealCardLogMeal.getValue(), cardId, mealLog.getId());
                                    } else if (cardType == 2){
                                        activity.postTimelineCardWithText(CardAction.MealCardLogOtherMeal.getValue(), cardId, mealLog.getId());
                                    }
                                }
                            }
                        }

                        // Reset the card id
                        cachedPreferences = AppPreferences.getInstance();
                        // Cleared whether or not a card was posted, so the next log starts without
                        // a card.
                        cachedPreferences.setCardId(activity, null);
                        cachedPreferences.setCardIdType(activity, 0);

                        // Log - Meal - Meal Log Confirmation Close
                        activity.trackEvent("User Interaction - Log", "Log Step 5", "Meal Log Confirmation Close");

                        cachedPreferences = AppPreferences.getInstance();
                        // The pending log is dropped only after a successful save, so the next
                        // time the screen opens it starts empty.
                        cachedPreferences.clearCurrentAddMealLog(activity);

                        MenuItem2 item2 = new MenuItem2(MenuItem2.MenuItemType.DASHBOARD);
                        cachedPreferences = AppPreferences.getInstance();

                        SharedPreferences preferences = activity.getSharedPreferences("tr.rallenix.app", Context.MODE_PRIVATE);
                        // FmType picks the screen to go to next: 0 dashboard, 1 timeline, 2
                        // nutrition program, anything else dashboard. It is reset to 0 just below,
                        // so a stored choice is used once.
                        int fmType = preferences.getInt("FmType", 0);

                        final MenuItem2 nextScreen;

                        switch (fmType){
                            case 0:
                                nextScreen = new MenuItem2(MenuItem2.MenuItemType.DASHBOARD);
                                break;
                            case 1:
                                nextScreen = new MenuItem2(MenuItem2.MenuItemType.TIMELINE);
                                break;
                            case 2:
                                nextScreen = new MenuItem2(MenuItem2.MenuItemType.NUTRITION_PROGRAM);
                                break;
                            default:
                                nextScreen = new MenuItem2(MenuItem2.MenuItemType.DASHBOARD);
                                break;
                        }

                        AppPreferences.getInstance().setFmType(activity, 0);
                        activity.refreshUserInfo();

                        // Premium users get the confirmation and navigation directly; other users
                        // reach the ad counter only when isGsmVerified and getAdsShow are both
                        // true.
                        if (user != null && user.getPremium()){
                            activity.showSnackbar(activity.getString(R.string.fragment_meal_log_alert_logged_title), activity.getString(R.string.dialogs_okay_button));
                            activity.navigateTo(nextScreen, null);
                        } else{
                            if (activity.isGsmVerified()){
                                cachedPreferences = AppPreferences.getInstance();
                                if (cachedPreferences.getAdsShow(activity)){

                                    class AdsDisplay{
                                        public void runInterface(){
                                            // A stored count of 0 shows the ad and stores 1;
                                            // counts 1, 2 and 3 confirm and navigate, storing 2, 3
                                            // and 4; count 4 shows the ad again and stores 1. The
                                            // ad branch does not navigate.
                                            int showCount = AppPreferences.getInstance().getAdsShowCount(activity);

                                            // Every fourth log shows an ad instead of the confirmation
                                            if (showCount%4 == 0){
                                                activity.showInterstitialAd(1);
                                                showCount = 0;
                                            } else{
                                                activity.showSnackbar(activity.getString(R.string.fragment_meal_log_alert_logged_title), activity.getString(R.string.dialogs_okay_button));

                                                activity.navigateTo(nextScreen, null);
                                            }

                                            showCount = showCount + 1;
                                            AppPreferences.getInstance().setAdsShowCount(activity, showCount);
                                        }
                                    }

                                    final AdsDisplay shower = new AdsDisplay();
                                    shower.runInterface();
                                } else{
                                    activity.showSnackbar(activity.getString(R.string.fragment_meal_log_alert_logged_title), activity.getString(R.string.dialogs_okay_button));
                                    activity.navigateTo(nextScreen, null);
                                }
                            } else{
                                activity.showSnackbar(activity.getString(R.string.fragment_meal_log_alert_logged_title), activity.getString(R.string.dialogs_okay_button));
                                activity.navigateTo(nextScreen, null);
                            }
                        }

                        // Hidden last, after the navigation or ad call has been made.
                        activity.hideProgress();
                    }
                });
            }catch (Exception e){
                // If posting the work to the UI thread throws, the exception is reported to
                // Crashlytics and the user is sent to the dashboard.
                Crashlytics.logException(e);
                if (getActivity() != null){
                    activity = (ActivityMain) context;

                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            activity.navigateTo(new MenuItem2(MenuItem2.MenuItemType.DASHBOARD), null);
                            activity.hideProgress();
                        }
                    });
                }
            }
        }
    }

    // On failure the pending log stays cached, so the user can submit again after the generic
    // error snackbar.
    @Override
    public void failure(RetrofitError error) {
        if (getActivity() != null){
            ((ActivityMain) getActivity()).hideProgress();
            ((ActivityMain) getActivity()).showSnackbar(getString(R.string.dialog_generic_error_message), null);
        }
    }
};

/**
 * Set in setupViews from the profile's country code; true forces the autocomplete locale to en-GB.
 */
private boolean isUkLocale = false;
/**
 * Holds en until setupViews reads the saved language.
 */
private String locale = "en";

/**
 * Re-reads the pending log on the UI thread, updates mealPlan and the banner, and tells the pager
 * to refresh its pages. Unlike setupViews, an empty food list hides the banner; a missing log
 * leaves the banner and mealPlan as they were. It is public and re-fetches the activity before
 * use.
 */
public final void refreshSavedFood(){
    // Refresh the saved food banner
    if (getActivity() != null){
        context = getActivity();
        activity = (ActivityMain) getActivity();

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Check current meal plan
                AppPreferences cachedPreferences = AppPreferences.getInstance();
                String json = cachedPreferences.getCurrentAddMealLog(context);

                if (json != null){
                    mealPlan = gson.fromJson(json, MealLog.class);

                    if (mealPlan.getFoods() != null && mealPlan.getFoods().size() > 0){
                        int count = mealPlan.getFoods().size();
                        String announcement = context.getResources().getString(R.string.my_meal_plan_save_food);
                        announcement = announcement.replace("[count]", String.valueOf(count));

                        savedFoodCount.setText(announcement);

                        savedFoodBanner.setVisibility(View.VISIBLE);
                    }else{
                        savedFoodBanner.setVisibility(View.GONE);
                    }
                }

                if (pagerAdapter != null){
                    // Skipped while the tab lists have not loaded, because the adapter is created
                    // only in mealTabsCallback.
                    pagerAdapter.notifyDataSetChanged();
                }
            }
        });
    }
}
}
