/*
 * Feeds one RecyclerView with one of three kinds of meal rows, fixed by the constructor that built
 * it: plan foods (kind 0), favorite items (kind 1) or saved entries (kind 2). The first two
 * constructors read the meal log under construction from AppPreferences as JSON. They mark each
 * incoming item as already added or not by matching its food id against that log's entries.
 * getItemViewType returns the single kind for every position, and onCreateViewHolder wraps the
 * same row layout in the matching holder. onBindViewHolder formats name, portion, calories and
 * macros, and each row's add button flips the item's selection and reports it to the listener
 * given at construction.
 */
package tr.com.rallenix.app.fragments.logs.meallog.adapters;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import tr.com.rallenix.app.R;
import tr.com.rallenix.app.fragments.dailyplan.actions.DailyPlanViewHolder;
import tr.com.rallenix.app.model.FoodEntry;
import tr.com.rallenix.app.model.FoodItem;
import tr.com.rallenix.app.model.FoodNutrition;
import tr.com.rallenix.app.model.MealLog;
import tr.com.rallenix.app.utils.AppPreferences;

public final class MealLogAdapter extends RecyclerView.Adapter {
    /**
     * Only one of the three lists is set, by the constructor that matches viewType; getItemCount
     * uses whichever one is non-null.
     */
    private List<FoodNutrition> loggedFoods;
    private List<FoodItem> extraItems;
    private List<FoodEntry> savedFoods;

    Context context;
    /**
     * The integer meal type code, which the holders turn into a MealType.
     */
    private int mealType = 0;
    private boolean userType = false;

    private int viewType = -1; // 0 : Logged, 1 : Extra, 2 : Saved
    private boolean editable = false;

    /**
     * Only the listener that matches the constructor used is set, and the add buttons call it
     * without a null check.
     */
    FoodSelectionListener savedListener;
    FavoriteMealListener extraListener;
    MealPlanItemListener loggedListener;
    private Gson gson = new Gson();
    /**
     * The meal log currently being assembled, decoded from the JSON in AppPreferences or created
     * empty for this meal type. The first two constructors compare incoming ids against its foods.
     */
    private MealLog logData;

    /**
     * When true, plan-food calories are multiplied by the food's amount before display.
     */
    private boolean perPortion = false;

    /**
     * Builds the plan-food list and presets each food's three-state selection: true if its id is
     * already in the stored meal log, false if not, and null if the food has no id, which hides
     * its add button.
     */
    public MealLogAdapter(Context context, List<FoodNutrition> items, int mealType, boolean userType, MealPlanItemListener listener, boolean isPerDPortion) {
        loggedFoods = items;
        this.context = context;
        this.mealType = mealType;
        this.userType = userType;
        this.viewType = 0;
        loggedListener = listener;

        AppPreferences.getInstance();
        // A null string means no meal log is in progress, so a new one is started for this meal
        // type.
        String json = AppPreferences.getCurrentAddMealLog(context);
        if (json != null)
            logData = gson.fromJson(json, MealLog.class);
        else {
            logData = new MealLog();
            logData.setMealType(mealType);
        }
        // Guarantees a non-null foods list, so the matching below can iterate it.
        if (logData.getFoods() == null)
            logData.setFoods(new ArrayList<FoodEntry>());

        perPortion = isPerDPortion;

        // The matching runs only when both the stored log and the incoming list have entries;
        // otherwise the else branch gives every item the no-match state.
        if (logData != null && logData.getFoods() != null && logData.getFoods().size()>0
                && items != null && items.size() > 0) {
            for (FoodNutrition item : items) {
                // Each non-matching entry sets the item to false, or null for an empty id. A later
                // match overwrites that with true and breaks, so the value left is true exactly
                // when some entry's id equals the item's, ignoring case. Example: with log ids [A,
                // B], item id b is set false at A, then true at B.
                for (FoodEntry exItem : logData.getFoods()) {
                    if (exItem != null && exItem.getFatSecretFoodId() != null
                            && item != null && item.getFatSecretFoodId() != null &&
                            exItem.getFatSecretFoodId().compareToIgnoreCase(item.getFatSecretFoodId()) == 0) {
                        // An empty id can match an entry whose id is also empty; such an item
                        // still gets null, so it stays without an add button.
                        if (item.getFatSecretFoodId().compareToIgnoreCase("") != 0)
                            item.setSelected(true);
                        else
                            item.setSelected(null);
                        break;
                    }

                    if (item != null && item.getFatSecretFoodId() != null && item.getFatSecretFoodId().compareToIgnoreCase("") != 0)
                        item.setSelected(false);
                    else
                        item.setSelected(null);
                }
            }
        }
        else if (items != null && items.size()>0)
        {
            // With no stored entries to match, each item gets false, or null when its id is
            // missing or empty. Items in this branch are not null-checked.
            for (FoodNutrition item : items) {
                if (item.getFatSecretFoodId() != null && item.getFatSecretFoodId().compareToIgnoreCase("") != 0)
                    item.setSelected(false);
                else
                    item.setSelected(null);
            }
        }
    }

    /**
     * Builds the favorites list. Each item's flag becomes true when its id matches an entry in the
     * stored meal log, using the same scheme as the plan constructor but with no null state, since
     * favorite rows do not hide the add button.
     */
    public MealLogAdapter(Context context, int mealType, boolean userType, List<FoodItem> items, FavoriteMealListener listener) {
        extraItems = items;
        this.context = context;

        this.mealType = mealType;
        this.userType = userType;
        this.viewType = 1;
        extraListener = listener;

        AppPreferences.getInstance();
        String json = AppPreferences.getCurrentAddMealLog(context);
        if (json != null)
            logData = gson.fromJson(json, MealLog.class);
        else {
            logData = new MealLog();
            logData.setMealType(mealType);
        }
        if (logData.getFoods() == null)
            logData.setFoods(new ArrayList<FoodEntry>());

        if (logData != null && logData.getFoods() != null && logData.getFoods().size()>0
                && items != null && items.size() > 0) {
            for (FoodItem item : items) {
                for (FoodEntry exItem : logData.getFoods()) {
                    if (exItem != null && exItem.getFatSecretFoodId() != null
                            && item != null && item.getFatSecretFoodId() != null &&
                            exItem.getFatSecretFoodId().compareToIgnoreCase(item.getFatSecretFoodId()) == 0) {
                        item.setFlag(true);
                        break;
                    }
                    // Reached only for entries that did not match; a later match still wins,
                    // because the loop breaks right after setting true.
                    item.setFlag(false);
                }
            }
        }
        else if (items != null && items.size()>0)
        {
            for (FoodItem item : items) {
                item.setFlag(false);
            }
        }
    }

    /**
     * Builds the saved-entries list without reading the stored log, since onBindViewHolder marks
     * each saved entry selected.
     */
    public MealLogAdapter(Context context, int mealType, List<FoodEntry> savedFoods, boolean userType, FoodSelectionListener savedListener) {
        this.savedFoods = savedFoods;
        this.context = context;

        this.mealType = mealType;
        this.userType = userType;
        this.viewType = 2;
        editable = true;
        this.savedListener = savedListener;
    }

    /**
     * Every position returns the kind fixed at construction, so one adapter never mixes row types.
     * The initial -1 would fall through to 0, but each constructor overwrites it.
     */
    @Override
    public int getItemViewType(int position) {
        int type = 0;
        switch (viewType){
            case 0:
                type = 0; //LoggedFoodViewHolder
                break;
            case 1:
                type = 1; //MealItemViewHolder
                break;
            case 2:
                type = 2; //SavedFoodViewHolder
                break;
        }
        return type;
    }

    /**
     * All three kinds inflate the same row layout and only the holder class differs; any kind
     * other than 0 or 1 gets a saved-entry holder. The holders receive the adapter's context,
     * because they cast it to ActivityMain on a tap.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        DailyPlanViewHolder holder;
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.log_meal_item_holder_view, parent, false);
            holder = new LoggedFoodViewHolder(context, view);
        }  //extra
        else if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.log_meal_item_holder_view, parent, false);
            holder = new MealItemViewHolder(context, view);
        } //saved
        else {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.log_meal_item_holder_view, parent, false);
            holder = new SavedFoodViewHolder(context, view);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder genericHolder, final int position) {
        final DailyPlanViewHolder holder = (DailyPlanViewHolder) genericHolder;

        final int viewType = getItemViewType(position);
        if (viewType == 0) {//logged
            final LoggedFoodViewHolder loggedHolder = (LoggedFoodViewHolder) holder;
            final FoodNutrition foodItem = loggedFoods.get(position);
            // Hands the holder the whole list, so its row tap can look up the food by adapter
            // position.
            loggedHolder.setData(loggedFoods, mealType, userType);

            double factor = foodItem.getAmount();
            // The displayed portion is amount times units: amount 2 with 1.5 units shows "3", and
            // amount 0.5 with 2.5 units shows "1.25".
            double numberOfUnits = foodItem.getAmount() * foodItem.getNumberOfUnits();
            String amount = foodItem.getPortionName();
            // "##.##" keeps at most two decimals and drops trailing zeros. Replacing the comma
            // forces a dot where the default locale writes decimals with a comma, so "1,25"
            // becomes "1.25".
            DecimalFormat df = new DecimalFormat("##.##");
            String formatted = df.format(numberOfUnits).replace(",", ".");
            String portionAmount = formatted + " " + amount;
            loggedHolder.portion.setText(portionAmount);

            // With perPortion, calories are scaled by the amount and truncated to an int, so
            // amount 1.5 and 120 calories shows 180; otherwise the stored value is shown
            // unchanged.
            String calories = perPortion ? ((int)(factor * foodItem.getCalories())) + " " + context.getString(R.string.my_meal_plan_cal) :
                    foodItem.getCalories() + " " + context.getString(R.string.my_meal_plan_cal);
            loggedHolder.calorie.setText(calories);
            String food = foodItem.getFoodName();
            String gr = context.getString(R.string.my_meal_plan_gr);
            String fat = foodItem.getFat() + gr;
            String carbs = foodItem.getCarbohydrate() + gr;
            String protein = foodItem.getProtein() + gr;

            loggedHolder.foodName.setText(food);
            // A non-empty brand is appended in parentheses with its own color span; setText above
            // has already reset the name, so brands do not pile up on a recycled row.
            if (foodItem.getBrandName() != null && foodItem.getBrandName().compareToIgnoreCase("")!=0) {
                String brand = " ("+foodItem.getBrandName()+")";
                Spannable highlightText = new SpannableString(brand);
                highlightText.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.meal_recommended_alpha)), 0, highlightText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                loggedHolder.foodName.append(highlightText);
            }
            loggedHolder.fatDetail.setText(fat);
            loggedHolder.carbsDetail.setText(carbs);
            loggedHolder.proteinDetail.setText(protein);
            // A null selection means the food cannot be added, so the button is hidden and made
            // unclickable. True shows the done icon and false shows the add icon.
            if (foodItem.getSelected() != null) {
                loggedHolder.addButton.setVisibility(View.VISIBLE);
                loggedHolder.addButton.setClickable(true);

                if (foodItem.getSelected())
                    loggedHolder.addDoneButton.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.log_meal_done_button));
                else
                    loggedHolder.addDoneButton.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.log_meal_add_button));
            } else {
                loggedHolder.addButton.setVisibility(View.INVISIBLE);
                loggedHolder.addButton.setClickable(false);
            }
            // The new listener replaces the one from the row's earlier binding, so the closure
            // acts on the food bound now. It flips that food's selection in place, swaps the icon
            // without a rebind, and tells the listener which food was added or removed.
            loggedHolder.addButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (foodItem.getSelected() != null) {
                        if (foodItem.getSelected()) {
                            foodItem.setSelected(false);
                            loggedHolder.addDoneButton.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.log_meal_add_button));
                            loggedListener.onPlanItemDeselected(foodItem);
                        } else {
                            foodItem.setSelected(true);
                            loggedHolder.addDoneButton.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.log_meal_done_button));
                            loggedListener.onPlanItemSelected(foodItem);
                        }
                    }
                }
            });
        }
        else if (viewType == 1) {//extra
            final MealItemViewHolder mealHolder = (MealItemViewHolder) holder;
            final FoodItem foodItm = extraItems.get(position);
            // Gives the holder the favorites list and the meal data for its own tap handling.
            mealHolder.bindFavoriteMeals(mealType, userType, extraItems);

            final String gr = context.getString(R.string.my_meal_plan_gr);
            String food = foodItm.getFoodName();
            DecimalFormat df = new DecimalFormat("##.##");
            // Favorite portions show the amount alone, not multiplied by a unit count, in the same
            // two-decimal, dot-separated format.
            String formatted = df.format(foodItm.getAmount()).replace(",",".");
            String portionAmount = formatted + " " + foodItm.getPortionName();

            // Calories are truncated to a whole number, so 87.9 shows 87.
            String calories = "" + ((int) foodItm.getCalories());
            String fat = foodItm.getFat() + gr;
            String carbs = foodItm.getCarbohydrate() + gr;
            String protein = foodItm.getProtein() + gr;

            mealHolder.foodName.setText(food);
            if (foodItm.getBrandName() != null && foodItm.getBrandName().compareToIgnoreCase("")!=0) {
                String brand = " ("+foodItm.getBrandName()+")";
                Spannable highlightText = new SpannableString(brand);
                highlightText.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.meal_recommended_alpha)), 0, highlightText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                mealHolder.foodName.append(highlightText);
            }
            mealHolder.portion.setText(portionAmount);
            mealHolder.calorie.setText(calories + " " + context.getString(R.string.my_meal_plan_cal));
            mealHolder.fatDetail.setText(fat);
            mealHolder.carbsDetail.setText(carbs);
            mealHolder.proteinDetail.setText(protein);

            // The icon follows the flag set by the constructor or by earlier taps.
            if (foodItm.isFlag()) {
                mealHolder.doneButton.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.log_meal_done_button));
            } else {
                mealHolder.doneButton.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.log_meal_add_button));
            }

            // Toggles the flag and icon, and reports the change to the favorites listener; unlike
            // plan foods, there is no null state to skip.
            mealHolder.addButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (foodItm.isFlag()) {
                        foodItm.setFlag(false);
                        mealHolder.doneButton.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.log_meal_add_button));
                        extraListener.onFavoriteDeselected(foodItm);
                    } else {
                        foodItm.setFlag(true);
                        mealHolder.doneButton.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.log_meal_done_button));
                        extraListener.onFavoriteSelected(foodItm);
                    }
                }
            });
        } //saved
        else if (viewType == 2) {
            final SavedFoodViewHolder savedHolder = (SavedFoodViewHolder) holder;
            final FoodEntry foodItm = savedFoods.get(position);
            // Each bind marks the entry selected again, so a deselection made with its button
            // holds only until the row is rebound. The holder's constructor already shows the done
            // icon to match.
            foodItm.setSelected(true);
            savedHolder.setData(savedFoods, mealType, userType);

            final String gr = context.getString(R.string.my_meal_plan_gr);
            String food = foodItm.getFoodName();

            DecimalFormat df = new DecimalFormat("##.##");
            // The portion is amount times units, formatted as for plan foods.
            String formatted = df.format(foodItm.getAmount() * foodItm.getNumberOfUnits()).replace(",",".");
            String portionAmount = formatted + " " + foodItm.getPortionName();

            // Saved calories are shown as stored, with no scaling or truncation.
            String calories = "" + foodItm.getCalories();
            String fat = foodItm.getFat() + gr;
            String carbs = foodItm.getCarbohydrate() + gr;
            String protein = foodItm.getProtein() + gr;

            savedHolder.foodName.setText(food);
            if (foodItm.getBrandName() != null && foodItm.getBrandName().compareToIgnoreCase("")!=0) {
                String brand = " ("+foodItm.getBrandName()+")";
                Spannable highlightText = new SpannableString(brand);
                highlightText.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.meal_recommended_alpha)), 0, highlightText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                savedHolder.foodName.append(highlightText);
            }

            savedHolder.portion.setText(portionAmount);
            savedHolder.calorie.setText(calories + " " + context.getString(R.string.my_meal_plan_cal));
            savedHolder.fatDetail.setText(fat);
            savedHolder.carbsDetail.setText(carbs);
            savedHolder.proteinDetail.setText(protein);

            // Toggles the entry's selection and icon, and reports the change to the saved-foods
            // listener.
            savedHolder.addButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (foodItm.isSelected()) {
                        foodItm.setSelected(false);
                        savedHolder.addDoneButton.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.log_meal_add_button));
                        savedListener.onFoodDeselected(foodItm);
                    } else {
                        foodItm.setSelected(true);
                        savedHolder.addDoneButton.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.log_meal_done_button));
                        savedListener.onFoodSelected(foodItm);
                    }
                }
            });
        }
    }

    /**
     * Counts whichever list the constructor set, checking plan foods first, then favorites, then
     * saved entries; with no list it reports zero rows.
     */
    @Override
    public int getItemCount() {
        if (loggedFoods != null)
            return loggedFoods == null ? 0 : loggedFoods.size();
        else if (extraItems != null)
            return extraItems == null ? 0 : extraItems.size();
        else if (savedFoods != null)
            return savedFoods == null ? 0 : savedFoods.size();
        else
            return 0;
    }
}
