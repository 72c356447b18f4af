/*
 * Shows a premium user's daily meal plan for one meal type and lets each plan item be added to or
 * removed from the meal log being built. newInstance packs the plan, meal type and premium flag
 * into the arguments, and onCreateView reads them back. refreshList then shows the list, the empty
 * state or the standard state. Selecting or deselecting an item edits the current meal log, which
 * is stored as JSON in AppPreferences, and then asks ActivityMain to refresh, so the stored log,
 * not this fragment, holds the selection.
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

import tr.com.rallenix.app.utils.GeneralUtils;
import tr.com.rallenix.app.ActivityMain;
import tr.com.rallenix.app.R;
import tr.com.rallenix.app.fragments.logs.meallog.adapters.MealLogAdapter;
import tr.com.rallenix.app.fragments.logs.meallog.adapters.MealPlanItemListener;
import tr.com.rallenix.app.fragments.logs.meallog.adapters.RefreshListener;
import tr.com.rallenix.app.model.FoodEntry;
import tr.com.rallenix.app.model.FoodList;
import tr.com.rallenix.app.model.FoodNutrition;
import tr.com.rallenix.app.model.MealLog;
import tr.com.rallenix.app.utils.AppPreferences;
import tr.com.rallenix.app.utils.FontUtils;

public class DailyPlanFragment extends Fragment implements RefreshListener, MealPlanItemListener {

  /**
   * Rebuilt on every refreshList call that has plan items; null until then.
   */
  private MealLogAdapter adapter;
  private RecyclerView recyclerView;
  /**
   * Foods taken from mealPlanHelper on the last refresh; stays null for non-premium users.
   */
  private List<FoodNutrition> foods;
  /**
   * Read from the arguments only for premium users, so it stays null otherwise and refreshList
   * never shows a list for them.
   */
  private FoodList mealPlanHelper;
  private LogMealFragments.MealType mealType;
  private Context context;
  private ActivityMain activity;

  private LinearLayout premiumLayout;
  private TextView premiumMessage;
  private TextView premiumButton;
  private boolean isPremium = false;
  private LinearLayoutManager layoutManager;
  /**
   * Divider currently attached to recyclerView, kept so the next refresh can detach it before
   * adding a new one.
   */
  private DividerItemDecoration itemDivider;
  private LinearLayout decorLayout;
  private LinearLayout standardLayout;

  /*
  Creates the fragment with its meal plan, meal type and premium flag.
   */
  public static DailyPlanFragment newInstance(List<FoodNutrition> mealPlanList, LogMealFragments.MealType type, boolean isPremium) {
    DailyPlanFragment fragment = new DailyPlanFragment();

    // The list is wrapped in a FoodList so it can be stored with putSerializable; onCreateView
    // reads it back under the same key.
    FoodList plan = new FoodList();
    plan.setFoods(mealPlanList);

    Bundle args = new Bundle();
    args.putSerializable("mealPlanFoodHelper", plan);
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
    View view = inflater.inflate(R.layout.daily_plan_fragment, container, false);

    // Establish UI interactions from their views
    recyclerView = (RecyclerView) view.findViewById(R.id.dailyPlanRecyclerView);
    premiumLayout = (LinearLayout) view.findViewById(R.id.premiumL);
    decorLayout = (LinearLayout) view.findViewById(R.id.decorView);
    standardLayout = (LinearLayout) view.findViewById(R.id.standardL);
    premiumMessage = (TextView) view.findViewById(R.id.dailyPlanPremiumMessageS);
    premiumButton = (TextView) view.findViewById(R.id.dailyPlanPremiumButtonS);

    // Everything below needs the host activity. When the fragment is detached, the view is
    // returned with no list and no click listener, and activity stays null, so the item callbacks
    // do nothing.
    if (getActivity() != null) {
      context = getActivity();
      // The cast assumes the host is ActivityMain; any other host throws ClassCastException here.
      activity = (ActivityMain) getActivity();

      FontUtils.applyTextFont(context, premiumMessage);
      FontUtils.applyButtonFont(context, premiumButton);

      // Vertical single-column list
      layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
      recyclerView.setLayoutManager(layoutManager);
      // A fixed size lets the list skip re-measuring itself when the adapter's contents change.
      recyclerView.setHasFixedSize(true);

      // Arguments are read without a null check, so the fragment must be created through
      // newInstance.
      isPremium = getArguments().getBoolean("isPremium");
      mealType = (LogMealFragments.MealType) getArguments().getSerializable("mealType");

      if (isPremium)
        mealPlanHelper = (FoodList) getArguments().getSerializable("mealPlanFoodHelper");

      // Runs after the arguments are read, because refreshList branches on isPremium,
      // mealPlanHelper and mealType.
      refreshList();

      premiumButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public final void onClick(View v) {
          if (activity != null) {
            AppPreferences mPrefs = AppPreferences.getInstance();
            // The purchase type is set to 14 and the event is tracked only when no purchase type
            // is recorded yet (0); the purchase screen opens in either case.
            if (mPrefs.getPurchaseType(activity) == 0) {
              AppPreferences pref = AppPreferences.getInstance();
              pref.setPurchaseType(activity, 14);

              activity.trackEventName("P14_1_1");
            }

            activity.openPurchaseOrCampaign();
          }
        }
      });
    }
    return view;
  }

  /**
   * Shows the plan list, or the empty or standard state.
   */
  private void refreshList() {
    // Check if this page needs to reveal premium data or not.
    if (isPremium) {
      // Premium users with no stored plan, an empty plan or a missing meal type all get the
      // no-suggestion message, with the button hidden.
      if (mealPlanHelper != null) {
        foods = mealPlanHelper.getFoods();

        // Check if the content exists to display
        if (foods != null && foods.size() > 0 && mealType != null) {
          decorLayout.setVisibility(View.VISIBLE);
          premiumLayout.setVisibility(View.VISIBLE);
          standardLayout.setVisibility(View.GONE);

          // If necessary, remove the item divider from before
          if (itemDivider != null) {
            // Removing the old divider first keeps repeated refreshes from stacking dividers; each
            // added decoration would otherwise draw its own line.
            recyclerView.removeItemDecoration(itemDivider);
            itemDivider = null;
          }

          // Passing this as the listener makes the adapter report selections back to
          // onPlanItemSelected and onPlanItemDeselected; the meal type is passed as its code.
          adapter = new MealLogAdapter(context, foods, mealType.getCode(), isPremium, this, true);
          recyclerView.setAdapter(adapter);
          adapter.notifyDataSetChanged();

          itemDivider = new DividerItemDecoration(recyclerView.getContext(),
                  layoutManager.getOrientation());
          recyclerView.addItemDecoration(itemDivider);

        } else {
          // No suggestions available: display the empty state and its message
          premiumLayout.setVisibility(View.GONE);
          premiumMessage.setText(context.getString(R.string.my_meal_plan_daily_plan_no_suggestion));
          premiumButton.setVisibility(View.GONE);

          standardLayout.setVisibility(View.VISIBLE);
        }
      } else {
        premiumLayout.setVisibility(View.GONE);
        premiumMessage.setText(context.getString(R.string.my_meal_plan_daily_plan_no_suggestion));
        premiumButton.setVisibility(View.GONE);

        standardLayout.setVisibility(View.VISIBLE);
      }
    } else {
      // Non-premium users see the standard layout
      premiumLayout.setVisibility(View.GONE);
      // Non-premium users only see the standard layout; the premium message and button keep their
      // values from the layout.
      standardLayout.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Adds the selected plan item to the current meal log kept in the preferences.
   */
  @Override
  public final void onPlanItemSelected(FoodNutrition item) {
    // A null item or a detached fragment is ignored, so nothing is stored or tracked.
    if (item != null && activity != null) {

      activity.trackEventName("LL_24");
      activity.trackEvent("Log", "list", "logMealAddtoListDailyPlan");
      activity.logIntercomEvent("logMealAddtoListDailyPlan");

      FoodEntry entry = new FoodEntry();
      entry.setFatSecretFoodId(item.getFatSecretFoodId());

      if (item.getBrandName() != null) {
        entry.setBrandName(item.getBrandName());
      }

      entry.setFatSecretPortionId(item.getFatSecretPortionId());
      entry.setAmount(item.getAmount());
      entry.setNumberOfUnits(item.getNumberOfUnits());
      // Plan values are per unit and scaled by amount. Calories are truncated by the int cast:
      // amount 1.5 with 95 calories gives 142.5, stored as 142. The other nutrients go through
      // roundDown instead.
      entry.setCalories((int) (item.getAmount() * item.getCalories()));
      entry.setCarbohydrate(roundDown((item.getAmount() * item.getCarbohydrate())));
      entry.setFat(roundDown(item.getAmount() * item.getFat()));
      entry.setProtein(roundDown(item.getAmount() * item.getProtein()));
      entry.setSaturatedFat(roundDown(item.getAmount() * item.getSaturatedFat()));
      entry.setPolyunsaturatedFat(roundDown(item.getAmount() * item.getPolyunsaturatedFat()));
      entry.setMonounsaturatedFat(roundDown(item.getAmount() * item.getMonounsaturatedFat()));
      entry.setTransFat(roundDown(item.getAmount() * item.getTransFat()));
      entry.setCholesterol(roundDown(item.getAmount() * item.getCholesterol()));
      entry.setSodium(roundDown(item.getAmount() * item.getSodium()));
      entry.setPotassium(roundDown(item.getAmount() * item.getPotassium()));
      entry.setFiber((roundDown(item.getAmount() * item.getFiber())));
      entry.setSugar(roundDown(item.getAmount() * item.getSugar()));
      entry.setVitaminA(roundDown(item.getAmount() * item.getVitaminA()));
      entry.setVitaminC(roundDown(item.getAmount() * item.getVitaminC()));
      entry.setCalcium(roundDown(item.getAmount() * item.getCalcium()));
      entry.setIron(roundDown(item.getAmount() * item.getIron()));
      entry.setFoodName(item.getFoodName());
      entry.setPortionName(item.getPortionName());

      // Clear the current value if there is one
      AppPreferences mPrefs = AppPreferences.getInstance();
      // The current item is replaced, not merged; clearing first means only the latest selection
      // is kept under that key.
      mPrefs.clearCurrentAddMealLogItem(activity);

      AppPreferences mPrefs2 = AppPreferences.getInstance();
      mPrefs2.setCurrentAddMealLogItem(activity, entry.toJson3());

      Gson gson = new Gson();
      AppPreferences mPrefs3 = AppPreferences.getInstance();
      String temp = mPrefs3.getCurrentAddMealLog(activity);
      // With no stored log, a new one is started for this fragment's meal type; a stored log keeps
      // the meal type it was saved with.
      MealLog mealLog = null;
      if (temp != null) {
        mealLog = gson.fromJson(temp, MealLog.class);
      } else {
        mealLog = new MealLog();
        mealLog.setMealType(mealType.getCode());
      }

      // Gson leaves foods null when the JSON lacks it, so an empty list is set before adding.
      if (mealLog.getFoods() == null)
        mealLog.setFoods(new ArrayList<FoodEntry>());

      // Replace an existing entry for the same food instead of adding another one
      List<FoodEntry> list = mealLog.getFoods();
      // An entry whose FatSecret food id matches, ignoring case, is removed so each food appears
      // once. The break right after remove stops the for-each before its iterator would throw
      // ConcurrentModificationException.
      for (FoodEntry temp2 : list) {
        if (temp2.getFatSecretFoodId().compareToIgnoreCase(entry.getFatSecretFoodId()) == 0) {
          list.remove(temp2);
          break;
        }
      }

      list.add(entry);
      mealLog.setFoods(list);

      String mealLogStr = mealLog.toJson2();
      AppPreferences mPrefs4 = AppPreferences.getInstance();
      // The updated log overwrites the stored one before refreshLogMeal runs, so the activity
      // reads the new state.
      mPrefs4.setCurrentAddMealLog(activity, mealLogStr);

      activity.refreshLogMeal();
    }
  }

  /**
   * Shared rounding for every nutrient value except calories.
   */
  private static double roundDown(double x) {
    return GeneralUtils.floorToHundredths(x);
  }

  /**
   * Scrub the logged meal if it's deselected in the list.
   */
  @Override
  public final void onPlanItemDeselected(FoodNutrition item) {
    // Needs both context and activity, which are set only in onCreateView when the host was
    // attached.
    if (context != null && activity != null) {
      Gson gson = new Gson();
      AppPreferences mPrefs3 = AppPreferences.getInstance();

      String temp = mPrefs3.getCurrentAddMealLog(context);
      MealLog mealLog = null;

      // With no stored log there is nothing to remove, so nothing is written or refreshed.
      if (temp != null) {
        mealLog = gson.fromJson(temp, MealLog.class);

        // Remove the first entry with a matching FatSecret id from the current meal log.
        if (mealLog.getFoods() != null && mealLog.getFoods().size() > 0) {
          // The index loop with a break removes only the first match; later entries with the same
          // id remain.
          for (int x = 0; x < mealLog.getFoods().size(); x++) {

            if (mealLog.getFoods().get(x).getFatSecretFoodId().compareToIgnoreCase(item.getFatSecretFoodId()) == 0) {
              mealLog.getFoods().remove(x);
              break;
            }
          }
        }

        AppPreferences mPrefs5 = AppPreferences.getInstance();
        // The log is written back even when no entry matched, which re-serialises the same
        // content.
        mPrefs5.clearCurrentAddMealLog(activity);

        String mealLogStr = mealLog.toJson2();
        AppPreferences mPrefs6 = AppPreferences.getInstance();
        mPrefs6.setCurrentAddMealLog(activity, mealLogStr);

        activity.refreshLogMeal();
      }
    }
  }

  /**
   * Rebuilds the list when notified.
   */
  @Override
  public final void onRefresh() {
    // Rebuilds from the plan read at view creation; selections live in AppPreferences, so the list
    // itself does not change here.
    refreshList();
  }
}
