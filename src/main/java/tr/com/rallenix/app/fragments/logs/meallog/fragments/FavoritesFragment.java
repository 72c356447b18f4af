/*
 * Loads the user's favorite foods from the web service for one meal type and lets each one be
 * added to or removed from the meal log being built. onCreateView builds the bearer header and
 * starts the favorites request, and favoritesCallback stores the result and shows either the list
 * or the empty state. Selecting a favorite fetches its full food details in a chosen language;
 * detailCallback then scales the matching serving by the favorite's amount and appends it to the
 * current meal log in AppPreferences. Deselecting removes the first entry with the same food id,
 * and both paths end with ActivityMain refreshing the meal log.
 */
package tr.com.rallenix.app.fragments.logs.meallog.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import tr.com.rallenix.app.utils.GeneralUtils;
import tr.com.rallenix.app.ActivityMain;
import tr.com.rallenix.app.R;
import tr.com.rallenix.app.data.IWebServiceQueries;
import tr.com.rallenix.app.data.WebServiceClient;
import tr.com.rallenix.app.fragments.logs.meallog.adapters.FavoriteMealListener;
import tr.com.rallenix.app.fragments.logs.meallog.adapters.MealLogAdapter;
import tr.com.rallenix.app.fragments.logs.meallog.adapters.RefreshListener;
import tr.com.rallenix.app.model.BearerStore;
import tr.com.rallenix.app.model.FoodDetails;
import tr.com.rallenix.app.model.FoodEntry;
import tr.com.rallenix.app.model.FoodItem;
import tr.com.rallenix.app.model.MealLog;
import tr.com.rallenix.app.model.ServingSize;
import tr.com.rallenix.app.model.UserProfile;
import tr.com.rallenix.app.utils.AppPreferences;
import tr.com.rallenix.app.utils.FontUtils;

public class FavoritesFragment extends Fragment implements RefreshListener, FavoriteMealListener {

  private MealLogAdapter adapter;
  private RecyclerView recyclerView;
  /**
   * Set in onCreateView and again in each successful callback; the listeners check it for null
   * before doing any work.
   */
  Context context;
  ActivityMain activity;
  LogMealFragments.MealType mealType;
  private boolean isPremium = false;
  /**
   * Created in onCreateView only when the fragment is attached; onFavoriteSelected does nothing
   * while it is null.
   */
  private IWebServiceQueries webService;
  /**
   * Full Authorization value: the stored bearer id prefixed with "Bearer ".
   */
  private String authToken;

  private LinearLayout listLayout;
  private LinearLayout emptyLayout;
  private TextView emptyMessage;
  private LinearLayoutManager layoutManager;
  private DividerItemDecoration itemDivider;
  private LinearLayout decorLayout;

  /**
   * Set to the item passed to onFavoriteSelected; the detail callback works from the item it
   * captured instead.
   */
  FoodItem selectedFavorite;

  /*
  Creates the fragment with its meal type and premium flag.
   */
  public static FavoritesFragment newInstance(LogMealFragments.MealType type, boolean isPremium) {
    FavoritesFragment fragment = new FavoritesFragment();

    Bundle args = new Bundle();
    args.putSerializable("mealType", type);
    args.putBoolean("isPremium", isPremium);

    fragment.setArguments(args);

    return fragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Inflate the layout for this fragment
    View view = inflater.inflate(R.layout.favorites_fragment, container, false);

    // Establish UI interactions from their views
    recyclerView = (RecyclerView) view.findViewById(R.id.favoriteRecyclerView);
    listLayout = (LinearLayout) view.findViewById(R.id.nNullL);
    decorLayout = (LinearLayout) view.findViewById(R.id.decorView);
    emptyLayout = (LinearLayout) view.findViewById(R.id.nullL);
    emptyMessage = (TextView) view.findViewById(R.id.dailyPlanPremiumMessageS);

    if (getActivity() != null) {
      context = getActivity();
      activity = (ActivityMain) getActivity();

      BearerStore store = BearerStore.getInstance();
      String mToken = store.getBearerId();
      // The token is read from BearerStore only here, so a later change to the stored id is not
      // seen until the view is rebuilt.
      authToken = "Bearer " + mToken;
      webService = WebServiceClient.createWebService(context);

      FontUtils.applyTextFont(context, emptyMessage);

      // Arguments must come from newInstance, since they are read without a null check.
      isPremium = getArguments().getBoolean("isPremium");
      mealType = (LogMealFragments.MealType) getArguments().getSerializable("mealType");

      // Vertical single-column list
      layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
      recyclerView.setLayoutManager(layoutManager);
      recyclerView.setHasFixedSize(true);

      // The request is asynchronous, so the view is returned before the favorites arrive and stays
      // as inflated until favoritesCallback runs.
      webService.getFavorite(
              authToken,
              favoritesCallback
      );
    }
    return view;
  }

  /**
   * Last successful favorites response, read by the failure path and by onRefresh; null until the
   * first success.
   */
  List<FoodItem> favorites;
  /**
   * We attempt to load the user's previously-stored favorites.
   */
  private Callback<List<FoodItem>> favoritesCallback = new Callback<List<FoodItem>>() {

    // On failure, the last stored favorites are shown again; on a first load that list is null, so
    // the empty state appears.
    @Override
    public final void failure(RetrofitError error) {
      // A detached fragment ignores the result, because showFavorites needs the activity and its
      // views.
      if (getActivity() != null) {
        getActivity().runOnUiThread(new Runnable() {
          @Override
          public final void run() {
            showFavorites(favorites);
          }
        });
      }
    }

    @Override
    public final void success(final List<FoodItem> apiResponse, Response response) {
      if (getActivity() != null) {
        context = getActivity();
        activity = (ActivityMain) getActivity();

        // Stored before posting so that onRefresh and a later failure can reuse it.
        favorites = apiResponse;
        getActivity().runOnUiThread(new Runnable() {
          @Override
          public final void run() {
            showFavorites(apiResponse);
          }
        });
      }
    }
  };

  /**
   * Shows the favorites list, or the empty state when there is nothing to show.
   */
  private void showFavorites(List<FoodItem> apiResponse) {
    // Check if the content exists to display
    if (context != null && apiResponse != null && apiResponse.size() > 0 && mealType != null) {
      // Requires a context, a non-empty list and a meal type; if any one is missing, the empty
      // state is shown.
      listLayout.setVisibility(View.VISIBLE);
      emptyLayout.setVisibility(View.GONE);
      decorLayout.setVisibility(View.VISIBLE);

      // If necessary, remove the item divider from before
      if (itemDivider != null) {
        // The old divider is detached first so repeated calls do not stack dividers.
        recyclerView.removeItemDecoration(itemDivider);
        itemDivider = null;
      }

      // The adapter reports selections back through this fragment as its FavoriteMealListener.
      adapter = new MealLogAdapter(context, mealType.getCode(), isPremium, apiResponse, this);
      recyclerView.setAdapter(adapter);
      adapter.notifyDataSetChanged();

      itemDivider = new DividerItemDecoration(recyclerView.getContext(),
              layoutManager.getOrientation());
      recyclerView.addItemDecoration(itemDivider);

    } else {
      // Nothing to show: display the empty state
      listLayout.setVisibility(View.GONE);
      emptyLayout.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Loads the details of the selected favorite and adds it to the current meal log; failures are ignored.
   */
  private Callback<FoodDetails> detailCallback(final FoodItem favorite) { return new Callback<FoodDetails>() {

    // A failed detail request is dropped: nothing is logged and no message is shown.
    @Override
    public final void failure(RetrofitError error) {

    }

    @Override
    public final void success(final FoodDetails apiResponse, Response response) {
      if (getActivity() != null) {
        context = getActivity();
        activity = (ActivityMain) getActivity();

        getActivity().runOnUiThread(new Runnable() {
          @Override
          public final void run() {
            // favorite is the one whose request produced this response.
            if (apiResponse != null && favorite != null && activity != null) {
              activity.trackEventName("LL_25");
              activity.trackEvent("Log", "list", "logMealAddtoListFavorite");
              activity.logIntercomEvent("logMealAddtoListFavorite");

              // The favorite's amount scales the serving values below. For example, amount 1.5
              // with 95 calories gives 142.5, which the int cast stores as 142.
              double amount = favorite.getAmount();

              ServingSize info = null;
              // Find the serving that matches the favorite's portion
              for (ServingSize size : apiResponse.getServingInfo()) {
                if (size.getMeasurementDescription().compareToIgnoreCase(favorite.getPortionName()) == 0) {
                  info = size;
                  break;
                }
              }

              if (info != null) {
                FoodEntry entry = new FoodEntry();
                entry.setFatSecretFoodId(apiResponse.getFatSecretFoodId());

                if (apiResponse.getBrandName() != null) {
                  entry.setBrandName(apiResponse.getBrandName());
                }

                entry.setFatSecretPortionId(info.getServingId());
                entry.setAmount(amount);
                entry.setNumberOfUnits(info.getNumberOfUnits());
                entry.setCalories((int) (info.getCalories() * amount));
                entry.setCarbohydrate(roundDown((info.getCarbohydrate() * amount)));
                entry.setFat(roundDown((info.getFat() * amount)));
                entry.setProtein(roundDown(info.getProtein() * amount));

                // Optional nutrients come back as nullable values; a null one leaves the entry's
                // field unset instead of failing on unboxing.
                if (info.getSaturatedFat() != null) {
                  entry.setSaturatedFat(roundDown((info.getSaturatedFat() * amount)));
                }
                if (info.getPolyunsaturatedFat() != null) {
                  entry.setPolyunsaturatedFat(roundDown((info.getPolyunsaturatedFat() * amount)));
                }
                if (info.getMonounsaturatedFat() != null) {
                  entry.setMonounsaturatedFat(roundDown((info.getMonounsaturatedFat() * amount)));
                }
                if (info.getTransFat() != null) {
                  entry.setTransFat(roundDown(info.getTransFat() * amount));
                }
                if (info.getCholesterol() != null) {
                  entry.setCholesterol(roundDown((info.getCholesterol() * amount)));
                }
                if (info.getSodium() != null) {
                  entry.setSodium(roundDown((info.getSodium() * amount)));
                }
                if (info.getPotassium() != null) {
                  entry.setPotassium(roundDown((info.getPotassium() * amount)));
                }
                if (info.getFiber() != null) {
                  entry.setFiber(roundDown((info.getFiber() * amount)));
                }
                if (info.getSugar() != null) {
                  entry.setSugar(roundDown((info.getSugar() * amount)));
                }
                if (info.getVitaminA() != null) {
                  entry.setVitaminA(roundDown((info.getVitaminA() * amount)));
                }
                if (info.getVitaminC() != null) {
                  entry.setVitaminC(roundDown((info.getVitaminC() * amount)));
                }
                if (info.getCalcium() != null) {
                  entry.setCalcium(roundDown((info.getCalcium() * amount)));
                }
                if (info.getIron() != null) {
                  entry.setIron(roundDown((amount * info.getIron())));
                }
                entry.setFoodName(apiResponse.getFoodName());
                entry.setPortionName(info.getMeasurementDescription());

                // Clear the current value if there is one
                AppPreferences mPrefs = AppPreferences.getInstance();
                // Clearing first keeps only this entry under the current item key.
                mPrefs.clearCurrentAddMealLogItem(activity);

                AppPreferences mPrefs2 = AppPreferences.getInstance();
                mPrefs2.setCurrentAddMealLogItem(activity, entry.toJson3());

                Gson gson = new Gson();
                AppPreferences mPrefs3 = AppPreferences.getInstance();
                String temp = mPrefs3.getCurrentAddMealLog(activity);
                MealLog mealLog = null;
                // With no stored log, a new one is started with this fragment's meal type.
                if (temp != null) {
                  mealLog = gson.fromJson(temp, MealLog.class);
                } else {
                  mealLog = new MealLog();
                  mealLog.setMealType(mealType.getCode());
                }

                if (mealLog.getFoods() == null)
                  mealLog.setFoods(new ArrayList<FoodEntry>());

                List<FoodEntry> list = mealLog.getFoods();
                // The entry is appended without removing an earlier one with the same food id, so
                // selecting the same favorite twice stores it twice.
                list.add(entry);

                mealLog.setFoods(list);


                String mealLogStr = mealLog.toJson2();
                AppPreferences mPrefs4 = AppPreferences.getInstance();
                // Stored before refreshLogMeal runs, so the activity reads the updated log.
                mPrefs4.setCurrentAddMealLog(activity, mealLogStr);

                activity.refreshLogMeal();
              }
            }
          }
        });
      }
    }
  }; }

  @Override
  public final void onFavoriteSelected(FoodItem item) {
    if (context != null && webService != null && authToken != null) {
      // A country code of GB or UK in any case marks a UK user, whose request language is then
      // forced to en-GB instead of the stored language.
      boolean ukUser = false;
      UserProfile profile = UserProfile.loadSavedUser(context);
      if (profile != null) {
        String countryCode = profile.getCountryCode();

        if (countryCode != null) {
          if (countryCode.compareToIgnoreCase("GB") == 0 || countryCode.compareToIgnoreCase("gb") == 0 ||
                  countryCode.compareToIgnoreCase("UK") == 0 || countryCode.compareToIgnoreCase("uk") == 0) {

            ukUser = true;
          }
        }
      }

      this.selectedFavorite = item;
      AppPreferences mPrefs = AppPreferences.getInstance();
      String mLanguage = mPrefs.getLanguage2(context);

      // Localize the country for this request, if necessary
      if (ukUser) {
        mLanguage = "en-GB";
      }

      // The item passed to detailCallback is captured by that callback, so each response is paired
      // with the favorite that requested it, even if another one is selected in the meantime.
      webService.getSearchFoodDetail(
              authToken,
              mLanguage,
              item.getFatSecretFoodId(),
              detailCallback(item));
    }
  }

  /**
   * Rounding for every nutrient except calories.
   */
  private static double roundDown(double x) {
    return GeneralUtils.floorToHundredths(x);
  }

  /**
   * Scrub the logged meal if it's deselected in the list.
   */
  @Override
  public final void onFavoriteDeselected(FoodItem item) {
    if (context != null && activity != null) {
      Gson gson = new Gson();
      AppPreferences mPrefs3 = AppPreferences.getInstance();

      String temp = mPrefs3.getCurrentAddMealLog(context);
      MealLog mealLog = null;

      // With nothing stored there is nothing to remove, so there is no write and no refresh.
      if (temp != null) {
        mealLog = gson.fromJson(temp, MealLog.class);

        // Remove the first entry with a matching FatSecret id from the current meal log.
        if (mealLog.getFoods() != null && mealLog.getFoods().size() > 0) {
          // Only the first entry with a matching id, ignoring case, is removed.
          for (int x = 0; x < mealLog.getFoods().size(); x++) {

            if (mealLog.getFoods().get(x).getFatSecretFoodId().compareToIgnoreCase(item.getFatSecretFoodId()) == 0) {
              mealLog.getFoods().remove(x);
              break;
            }
          }
        }

        AppPreferences mPrefs5 = AppPreferences.getInstance();
        // The log is rewritten even when nothing matched.
        mPrefs5.clearCurrentAddMealLog(activity);

        String mealLogStr = mealLog.toJson2();
        AppPreferences mPrefs6 = AppPreferences.getInstance();
        mPrefs6.setCurrentAddMealLog(activity, mealLogStr);

        activity.refreshLogMeal();
      }
    }
  }

  /**
   * Rebuilds the list from the last loaded favorites.
   */
  @Override
  public final void onRefresh() {
    // Reuses the last loaded list without making a new request; before any success it shows the
    // empty state.
    showFavorites(favorites);
  }
}
