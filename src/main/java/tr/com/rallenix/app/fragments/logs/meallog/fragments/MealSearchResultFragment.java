/*
 * Shows food search results for one meal, with autocomplete suggestions while typing and paged
 * loading as the user scrolls. The arguments supply the meal type, the first query and the user
 * type; initViews colours the toolbar, sets up the RecyclerView and runs the first page-0 search.
 * Typing asks the autocomplete service for suggestions. Choosing a suggestion or pressing search
 * starts a new page-0 search, whose callback replaces the result list and its adapter. Scrolling
 * to the end asks for the next page, using a null placeholder row while it loads, and the fields
 * searchResults, adapter, currentPage and endReached tie these callbacks together. Tapping a food
 * opens its detail screen; deselecting one removes it from the meal log stored in preferences.
 */
package tr.com.rallenix.app.fragments.logs.meallog.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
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

import com.google.gson.Gson;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;

import tr.com.rallenix.app.ActivityMain;
import tr.com.rallenix.app.R;
import tr.com.rallenix.app.data.IWebServiceQueries;
import tr.com.rallenix.app.data.WebServiceClient;
import tr.com.rallenix.app.fragments.logs.meallog.adapters.MealAdapter;
import tr.com.rallenix.app.fragments.logs.meallog.adapters.SearchFoodListener;
import tr.com.rallenix.app.model.BearerStore;
import tr.com.rallenix.app.model.FoodEntry;
import tr.com.rallenix.app.model.FoodSearchResult;
import tr.com.rallenix.app.model.MealLog;
import tr.com.rallenix.app.model.UserProfile;
import tr.com.rallenix.app.utils.AppPreferences;
import tr.com.rallenix.app.utils.FontUtils;

@EFragment(R.layout.search_result_fragment)
public class MealSearchResultFragment extends Fragment implements SearchFoodListener {

    /**
     * Set from getActivity in initViews and again in each successful callback; loadFoods and the
     * selection handlers return early while either is null.
     */
    Context context;
    ActivityMain activity;

    /**
     * The current search term; the search key and suggestion taps overwrite it, and both branches
     * of loadFoods send this value.
     */
    String query = "";
    /**
     * Starts equal to query so the text watcher can recognise the change caused by putting the
     * initial text into the field.
     */
    private String lastQuery = "";
    LogMealFragments.MealType mealType;
    boolean userType = false;

    @ViewById(R.id.viewSearchResult)
    RelativeLayout resultContainer;
    @ViewById(R.id.editTextSearch)
    EditText searchInput;
    @ViewById(R.id.searchL)
    LinearLayout searchLayout;
    @ViewById(R.id.searchRecyclerView)
    RecyclerView recyclerView;
    @ViewById(R.id.noResult)
    TextView noResultView;
    @ViewById(R.id.noResultWord)
    TextView noResultWordView;
    @ViewById(R.id.noResultExp)
    TextView noResultExpView;
    @ViewById(R.id.nullSearch)
    LinearLayout nullSearchLayout;
    @ViewById(R.id.listViewSResult)
    ListView resultList;
    @ViewById(R.id.clearSearch)
    ImageView clearButton;
    @ViewById(R.id.toolbarSearchMeal)
    Toolbar toolbar;
    @ViewById(R.id.imageSearchBack)
    ImageView backButton;
    @ViewById(R.id.decorView)
    LinearLayout decorLayout;


    private IWebServiceQueries webService;
    private String authHeader;

    MealAdapter adapter;
    LinearLayoutManager layoutManager;

    DividerItemDecoration itemDecoration;
    /**
     * Gates paging: while true, onScrolled asks for no more pages. It is set before a page request
     * starts, and cleared when a search returns a non-null list, when a page arrives with items,
     * or when a failed page is rolled back.
     */
    boolean endReached;
    /**
     * The list the adapter displays; a new search replaces the reference while paging appends to
     * it, and the identity check in loadFoods relies on that difference.
     */
    List<FoodSearchResult> searchResults;

    private final int startPage = 0;
    /**
     * Index of the last page merged into searchResults; a new search resets it to startPage and
     * each non-empty page adds one, so the next request asks for currentPage + 1.
     */
    int currentPage = 0;

    /**
     * The locale is sent with both autocomplete and search requests.
     */
    private boolean isUkLocale = false;
    private String locale = "en";

    /**
     * Reads the arguments and prepares the service client and bearer header before any view
     * exists.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getArguments is dereferenced directly, so the fragment must be created with an arguments
        // Bundle; UserType reads as false when the key is absent.
        this.mealType = (LogMealFragments.MealType) this.getArguments().getSerializable("LogMealsMealType");
        this.query = this.getArguments().getString("MealQuery");
        this.lastQuery = this.query;
        this.userType = this.getArguments().getBoolean("UserType");

        BearerStore.getInstance();
        // The header is built once here, so every request from this fragment reuses the token that
        // was current at creation.
        this.authHeader = "Bearer " + BearerStore.getBearerId();
        this.webService = WebServiceClient.createWebService(this.getActivity());
    }

    /**
     * Runs once the views are bound; it must leave context and activity set, because loadFoods
     * does nothing while they are null.
     */
    @AfterViews
    final void initViews() {
        if (this.getActivity() == null)
            return;
        this.context = this.getActivity();
        this.activity = (ActivityMain) this.getActivity();

        String countryCode;
        UserProfile up = UserProfile.loadSavedUser(this.context);
        if (up != null && up.getCountryCode() != null) {
            countryCode = up.getCountryCode();
            // GB or UK in any letter case marks the user as UK, and the locale then becomes en-GB
            // whatever the stored app language is.
            if (countryCode.compareToIgnoreCase("GB") == 0
                    || countryCode.compareToIgnoreCase("gb") == 0
                    || countryCode.compareToIgnoreCase("UK") == 0
                    || countryCode.compareToIgnoreCase("uk") == 0) {
                this.isUkLocale = true;
            }
        }

        this.locale = AppPreferences.getInstance().getLanguage2(this.context);
        if(this.isUkLocale) {
            this.locale = "en-GB";
        }

        FontUtils.applyDefaultFont(this.context, this.noResultView);
        FontUtils.applyHighlightFont(this.context, this.noResultWordView);
        FontUtils.applyDefaultFont(this.context, this.noResultExpView);
        FontUtils.applyDefaultFont(this.context, this.searchInput);

        // Set up action bar
        if (this.mealType != null) {
            // The toolbar colour follows the meal type; a null type keeps the layout's default
            // colour.
            switch (this.mealType) {
                case BREAKFAST:
                    this.toolbar.setBackgroundColor(ContextCompat.getColor(this.context, R.color.fragment_nutrition_meal_breakfast));
                    break;
                case SNACK_AFTER_BREAKFAST:
                    this.toolbar.setBackgroundColor(ContextCompat.getColor(this.context, R.color.fragment_nutrition_meal_snack_after_breakfast));
                    break;
                case LUNCH:
                    this.toolbar.setBackgroundColor(ContextCompat.getColor(this.context, R.color.fragment_nutrition_meal_lunch));
                    break;
                case SNACK_AFTER_LUNCH:
                    this.toolbar.setBackgroundColor(ContextCompat.getColor(this.context, R.color.fragment_nutrition_meal_snack_after_lunch));
                    break;
                case DINNER:
                    this.toolbar.setBackgroundColor(ContextCompat.getColor(this.context, R.color.fragment_nutrition_meal_diner));
                    break;
                case SNACK_AFTER_DINNER:
                    this.toolbar.setBackgroundColor(ContextCompat.getColor(this.context, R.color.fragment_nutrition_meal_snack_after_diner));
                    break;
            }
        }

        this.layoutManager = new LinearLayoutManager(this.context, LinearLayoutManager.VERTICAL, false);
        this.recyclerView.setLayoutManager(this.layoutManager);
        this.recyclerView.setHasFixedSize(true);

        // Infinite scroll: when the user scrolls down and the last item comes into view, the next
        // page is requested.
        this.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                try {
                    if (!endReached) {

                        if (dy > 0) {
                            final int visibleItemCount = layoutManager.getChildCount();
                            final int totalItemCount = layoutManager.getItemCount();
                            final int pastVisibleItems = layoutManager.findFirstVisibleItemPosition();

                            // Example: with 20 items, 8 children on screen and first visible
                            // position 12, 8 + 12 = 20 reaches the total, so page currentPage + 1
                            // is requested. endReached is set first so that scroll events during
                            // the request do not repeat it.
                            if ((visibleItemCount + pastVisibleItems) >= totalItemCount) {
                                endReached = true;
                                loadFoods(true, currentPage + 1);
                            }
                        } else {

                            recyclerView.canScrollVertically(-1);

                        }
                    }
                } catch(Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // The first search uses the query from the arguments on page 0; context and activity were
        // set above, so the guard in loadFoods passes.
        this.loadFoods(false, 0);

        this.searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean isHandled = false;

                // Only the search action is consumed; other actions return false and keep their
                // default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {

                    // Blank input is ignored, though the action still counts as handled; the
                    // stored query keeps the untrimmed text.
                    if (searchInput.getText().toString().trim().length() > 0) {

                        InputMethodManager inputManager = (InputMethodManager)
                                context.getSystemService(Context.INPUT_METHOD_SERVICE);

                        inputManager.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);

                        query = searchInput.getText().toString();

                        // Each successful search adds a divider decoration, so the previous one is
                        // removed here to keep dividers from stacking.
                        if (recyclerView != null) {
                            if (itemDecoration != null) {
                                recyclerView.removeItemDecoration(itemDecoration);
                            }
                        }
                        loadFoods(false, 0);
                    }

                    isHandled = true;
                }
                return isHandled;
            }
        });

        this.searchInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {

                // The first change comes from setting the initial query; skip autocomplete for it
                if(lastQuery.compareToIgnoreCase(query) == 0) {
                    // After the skipped first change, lastQuery holds fixed text, so later edits
                    // are compared with that instead of with the query.
                    lastQuery = "don't search for this quesry";
                } else {
                    // Sends the current text to autocomplete; the reply lands in
                    // suggestionCallback, which shows or hides the suggestion list.
                    webService.searchAutoComplete(authHeader, s.toString(), locale, suggestionCallback);
                }

                // Emptying the field hides the clear button and the suggestion overlay together.
                if (s.length() > 0) {
                    try {
                        clearButton.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        clearButton.setVisibility(View.INVISIBLE);

                        resultList.setVisibility(View.GONE);
                        resultContainer.setVisibility(View.GONE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        //set search text and search
        this.searchInput.setText(this.query);

        // Tapping a suggestion makes it the query and starts a fresh page-0 search, the same path
        // as the search key.
        this.resultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                InputMethodManager inputManager = (InputMethodManager)
                        context.getSystemService(Context.INPUT_METHOD_SERVICE);

                inputManager.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);

                String selected = (String) parent.getItemAtPosition(position);
                query = selected;

                if (recyclerView != null) {
                    if (itemDecoration != null) {
                        recyclerView.removeItemDecoration(itemDecoration);
                    }
                }
                loadFoods(false, 0);
            }
        });
    }

    @Click
    void clearSearch() {

        if (this.getActivity() == null)
            return;

        // Setting empty text also reaches the text watcher, which hides the clear button.
        this.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                searchInput.setText("");

                resultList.setVisibility(View.GONE);
                resultContainer.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Autocomplete replies: a non-empty list shows the suggestion overlay only while the field
     * still holds non-blank text, so a late reply after clearing stays hidden. Failures leave the
     * list as it is.
     */
    private Callback<List<String>> suggestionCallback = new Callback<List<String>>() {

        @Override
        public void success(final List<String> list, retrofit.client.Response response) {

            if (getActivity() == null)
                return;

            context = getActivity();
            activity = (ActivityMain) getActivity();

            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    if (searchInput != null && searchInput.getText() != null
                            && searchInput.getText().toString().trim().length() > 0
                            && list != null && list.size() > 0) {
                        resultList.setVisibility(View.VISIBLE);
                        resultContainer.setVisibility(View.VISIBLE);

                        // A new ArrayAdapter is built for each reply, replacing the previous
                        // suggestions.
                        ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, list);
                        resultList.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    } else {
                        resultList.setVisibility(View.GONE);
                        resultContainer.setVisibility(View.GONE);
                    }
                }
            });
        }

        @Override
        public void failure(RetrofitError error) {

        }
    };

    /**
     * Handles a page-0 search: hides progress and the suggestions, then either installs a new
     * adapter over the returned list or shows the no-result view.
     */
    private Callback<List<FoodSearchResult>> searchCallback = new Callback<List<FoodSearchResult>>() {

        @Override
        public void success(final List<FoodSearchResult> list, retrofit.client.Response response) {

            if (getActivity() == null)
                return;

            context = getActivity();
            activity = (ActivityMain) getActivity();

            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.hideProgress();
                    // A null reply blocks paging; any non-null list, even an empty one, lets the
                    // scroll listener ask for more.
                    endReached = list == null;
                    // Paging restarts from the first page for every new search.
                    currentPage = startPage;

                    if (resultList != null) {
                        if (resultList.getVisibility() == View.VISIBLE) {
                            resultList.setVisibility(View.GONE);
                        }
                    }
                    if (resultContainer != null) {
                        if (resultContainer.getVisibility() == View.VISIBLE) {
                            resultContainer.setVisibility(View.GONE);
                        }
                    }
                    // A null meal type also takes the no-result branch, since the adapter needs
                    // its code.
                    if (list != null && list.size() > 0 && mealType != null) {
                        nullSearchLayout.setVisibility(View.GONE);
                        decorLayout.setVisibility(View.VISIBLE);
                        searchLayout.setVisibility(View.VISIBLE);

                        searchResults = list;
                        // A fresh adapter is created for each search, with this fragment as the
                        // listener for food selection and deselection.
                        adapter = new MealAdapter(context, searchResults, mealType.getCode(), userType, MealSearchResultFragment.this);
                        recyclerView.setAdapter(adapter);

                        adapter.notifyDataSetChanged();

                        itemDecoration = new DividerItemDecoration(recyclerView.getContext(), layoutManager.getOrientation());
                        recyclerView.addItemDecoration(itemDecoration);
                    } else {

                        // The [mealquery] placeholder in the no-result message is replaced with
                        // the query text.
                        String noResultTxt = context.getString(R.string.my_meal_plan_query).replace("[mealquery]", query);
                        noResultWordView.setText(noResultTxt);

                        nullSearchLayout.setVisibility(View.VISIBLE);
                        decorLayout.setVisibility(View.INVISIBLE);
                        searchLayout.setVisibility(View.GONE);
                    }
                }
            });
        }

        @Override
        public void failure(RetrofitError error) {
            // Blocks paging after a failed search; a later search that returns a list clears it.
            endReached = true;

            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ((ActivityMain) getActivity()).hideProgress();
                    }
                });
            }
        }
    };


    /**
     * Merges a further page into searchResults after loadFoods has appended a placeholder row.
     */
    private Callback<List<FoodSearchResult>> loadMoreCallback = new Callback<List<FoodSearchResult>>() {

        @Override
        public void success(final List<FoodSearchResult> result, retrofit.client.Response response) {

            if (getActivity() == null)
                return;

            context = getActivity();
            activity = (ActivityMain) getActivity();
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Drop the loading placeholder row
                    searchResults.remove(searchResults.size() - 1);
                    // notifyItemRemoved gets the size after removal, which equals the
                    // placeholder's old index.
                    adapter.notifyItemRemoved(searchResults.size());
                    adapter.notifyDataSetChanged();
                    // A null or empty page marks the end of results, so scrolling stops requesting
                    // pages.
                    if (result != null) {
                        if (result.size() != 0) {
                            endReached = false;

                            if (resultList != null) {
                                if (resultList.getVisibility() == View.VISIBLE) {
                                    resultList.setVisibility(View.GONE);
                                }
                            }
                            if (resultContainer != null) {
                                if (resultContainer.getVisibility() == View.VISIBLE) {
                                    resultContainer.setVisibility(View.GONE);
                                }
                            }

                            // Items are appended to the same list the adapter holds, so the
                            // adapter is kept rather than replaced; currentPage advances only
                            // here.
                            if (recyclerView != null && recyclerView.getAdapter() != null) {
                                searchResults.addAll(result);
                                currentPage++;
                                adapter = (MealAdapter) recyclerView.getAdapter();
                                adapter.refreshSelection();
                                adapter.notifyDataSetChanged();
                            }

                        } else {
                            endReached = true;
                        }
                    } else {
                        endReached = true;
                    }
                }
            });
        }

        @Override
        public void failure(RetrofitError error) {
            // The placeholder row added by loadFoods is removed and the next scroll retries the page.
            endReached = true;

            if (getActivity() == null)
                return;

            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    searchResults.remove(searchResults.size() - 1);
                    adapter.notifyItemRemoved(searchResults.size());
                    endReached = false;
                }
            });
        }
    };

    /**
     * Searches for query. With loadMore false, the result goes to searchCallback and replaces what
     * is shown; with loadMore true, it is appended to the current list. Does nothing before
     * initViews has set context and activity.
     */
    private void loadFoods(boolean loadMore, int page) {

        if (this.context == null || this.activity == null)
            return;

        if (loadMore) {
            // A null item acts as the loading row at the end of the list
            this.searchResults.add(null);
            // Load-more mode needs an earlier successful search, because searchResults and adapter
            // are used directly here.
            this.adapter.notifyItemInserted(this.searchResults.size() - 1);

            // Captures the list reference at request time for the identity test in both callbacks.
            final List<FoodSearchResult> pageTarget = this.searchResults;
            webService.searchFood(authHeader, query, this.locale, page, new Callback<List<FoodSearchResult>>() {
                @Override
                public void success(final List<FoodSearchResult> result, final retrofit.client.Response response) {
                    // A page for a list that a newer search has replaced is dropped. The check runs
                    // on the main thread, where a new search replaces the list.
                    if (getActivity() != null)
                        getActivity().runOnUiThread(() -> { if (pageTarget == searchResults) loadMoreCallback.success(result, response); });
                }

                @Override
                public void failure(final RetrofitError error) {
                    if (getActivity() != null)
                        getActivity().runOnUiThread(() -> { if (pageTarget == searchResults) loadMoreCallback.failure(error); });
                }
            });
        } else {
            // Page-0 searches add no placeholder and make no staleness check; their callback
            // replaces whatever list is showing.
            webService.searchFood(authHeader, query, this.locale, page, searchCallback);
        }
    }


    /**
     * Reports whether the suggestion overlay is shown; false while the views are unbound.
     */
    public boolean isResultVisible() {
        if(this.resultContainer != null) {
            return this.resultContainer.getVisibility() == View.VISIBLE;
        }

        return false;
    }

    /**
     * Hides the suggestion overlay and its list, skipping any view that is not bound.
     */
    public void hideResults() {
        if(this.resultContainer != null) {
            this.resultContainer.setVisibility(View.GONE);
        }
        if(this.resultList != null) {
            this.resultList.setVisibility(View.GONE);
        }
    }

    /**
     * While this fragment is resumed, the host's action bar and overlay are hidden; onStop and
     * onDestroy restore both.
     */
    @Override
    public void onResume() {
        if(this.activity != null) {
            this.activity.hideActionBar();
            this.activity.setOverlayVisible(false);
        }
        super.onResume();
    }

    /**
     * Also hides progress, so an indicator left by a running search is cleared when the fragment
     * stops.
     */
    @Override
    public void onStop() {
        if(this.activity != null) {
            this.activity.hideProgress();
            this.activity.showActionBar();
            this.activity.setOverlayVisible(true);
        }
        super.onStop();
    }

    @Override
    public void onDestroy() {
        if(this.activity != null) {
            this.activity.hideProgress();
            this.activity.showActionBar();
            this.activity.setOverlayVisible(true);
        }
        super.onDestroy();
    }

    @Click(R.id.imageSearchBack)
    final void goBack() {
        if(this.activity != null) {
            this.activity.onBackPressed();
        }
    }

    /**
     * Opens the detail screen for a tapped food, passing the same user type and meal type keys
     * this fragment reads, plus the food itself.
     */
    @Override
    public void onSearchFoodSelected(final FoodSearchResult result) {
        if(this.activity == null || this.context == null)
            return;

        // Foods with a null or empty FatSecret id are ignored.
        if (result.getFatSecretFoodId() == null || result.getFatSecretFoodId().compareToIgnoreCase("") == 0) {
            return;
        }

        ((ActivityMain) context).trackEventName("LL_20");
        ((ActivityMain) context).trackEvent("Log", "open", "logMealDetail");

        Bundle args = new Bundle();
        args.putBoolean("UserType", this.userType);
        args.putSerializable("LogMealsMealType", this.mealType);
        args.putSerializable("SearchMealsFood", result);
        SearchFoodDetailFragment_ fragment = new SearchFoodDetailFragment_();
        String title = context.getString(R.string.my_meal_plan_food_detail);
        this.activity.showFragmentWithTitle(fragment, args, title);
    }

    /**
     * Removes a deselected food from the in-progress meal log saved as JSON in preferences, then
     * asks the host to refresh its meal log. Nothing happens when no log is saved.
     */
    @Override
    public void onSearchFoodDeselected(final FoodSearchResult result) {
        if(this.context == null || this.activity == null)
            return;

        Gson gson = new Gson();
        String currentSavedLog = AppPreferences.getInstance().getCurrentAddMealLog(this.context);
        if (currentSavedLog != null) {

            MealLog loggedMeal = gson.fromJson(currentSavedLog, MealLog.class);
            if (loggedMeal.getFoods() != null && loggedMeal.getFoods().size() > 0) {

                for (int index = 0; index < loggedMeal.getFoods().size(); index++) {

                    FoodEntry entry = loggedMeal.getFoods().get(index);
                    // Ids are compared ignoring case, and the break means only the first matching
                    // entry is removed.
                    if (entry.getFatSecretFoodId().compareToIgnoreCase(result.getFatSecretFoodId()) == 0) {
                        loggedMeal.getFoods().remove(index);
                        break;
                    }
                }
            }

            // The stored log is cleared and written back with the current list even when no entry
            // matched.
            AppPreferences.getInstance().clearCurrentAddMealLog(this.activity);

            String mealLogJson = loggedMeal.toJson2();
            AppPreferences.getInstance().setCurrentAddMealLog(this.activity, mealLogJson);

            this.activity.refreshLogMeal();
        }
    }

}
