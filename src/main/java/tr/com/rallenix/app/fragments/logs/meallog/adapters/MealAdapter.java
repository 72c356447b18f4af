/*
 * Feeds a RecyclerView with food search results, drawing a loading row for each null entry and a
 * food row otherwise. The constructor reads the in-progress meal log stored as JSON in
 * AppPreferences, or starts an empty one for the given meal type. It then marks each result whose
 * FatSecret id matches a saved food as selected. Binding renders name, brand, calories, portion
 * and macros, and shows a done or add icon from that flag. The add button reports toggles to the
 * SearchFoodListener, and refreshSelection reapplies the flags from the same saved log.
 */
package tr.com.rallenix.app.fragments.logs.meallog.adapters;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import tr.com.rallenix.app.R;
import tr.com.rallenix.app.fragments.dailyplan.actions.DailyPlanViewHolder;
import tr.com.rallenix.app.model.FoodEntry;
import tr.com.rallenix.app.model.FoodSearchResult;
import tr.com.rallenix.app.model.MealLog;
import tr.com.rallenix.app.utils.AppPreferences;

public final class MealAdapter extends RecyclerView.Adapter {

    /**
     * Guest-user flag from the constructor, forwarded to each row holder for its detail screens.
     */
    private boolean userType = false;
    /**
     * Meal type code; used to tag a fresh MealLog and passed to holders, which convert it with
     * MealType.fromCode.
     */
    private int mealType = 0;
    Context context;
    private final int viewTypeCount = 1;
    /**
     * May contain null placeholders, which become loading rows; the caller's list is kept by
     * reference, not copied.
     */
    private List<FoodSearchResult> items;
    SearchFoodListener listener;

    /**
     * Snapshot of the saved meal log, parsed once in the constructor; refreshSelection compares
     * against this object, not against fresh preferences.
     */
    private MealLog savedMeals;
    private Gson gson = new Gson();

    public MealAdapter(Context context, List<FoodSearchResult> items, int mealType, boolean guestUser, SearchFoodListener listener) {

        super();
        this.items = items;
        this.context = context;
        this.mealType = mealType;
        this.userType = guestUser;
        this.listener = listener;

        AppPreferences appPrefs = AppPreferences.getInstance();
        // A null string means no meal log is in progress, so an empty one tagged with this meal
        // type is used.
        String _savedMealPlan = appPrefs.getCurrentAddMealLog(context);
        if (_savedMealPlan != null) {
            savedMeals = gson.fromJson(_savedMealPlan, MealLog.class);
        } else {
            savedMeals = new MealLog();
            savedMeals.setMealType(mealType);
        }

        // Guarantees a non-null foods list so the later size checks need no null test on it.
        if (savedMeals.getFoods() == null) {
            savedMeals.setFoods(new ArrayList<FoodEntry>());
        }

        // With no saved foods, the results' selected flags are left exactly as they arrived.
        if (savedMeals != null && savedMeals.getFoods() != null && savedMeals.getFoods().size() > 0) {
            if (items != null && items.size() > 0) {
                for (FoodSearchResult fi : items) {
                    if (fi == null) {
                        continue;
                    }
                    // Sets false after each non-matching entry, and sets true then breaks on a
                    // match, so the final flag is true only if some saved entry's id equals the
                    // result's id ignoring case; for example, ids "ABC" and "abc" match.
                    for (final FoodEntry meal : savedMeals.getFoods()) {
                        if (meal != null && fi.getFatSecretFoodId() != null && meal.getFatSecretFoodId().compareToIgnoreCase(fi.getFatSecretFoodId()) == 0) {
                            fi.setSelected(true);
                            break;
                        }
                        fi.setSelected(false);
                    }
                }
            }
        }
    }

    // view type 0: food item, 1: loading indicator
    @Override
    public final int getItemViewType(int position) {
        return items.get(position) == null ? 1 : 0;
    }

    @Override
    public final int getItemCount() {
        // A null list yields zero rows instead of failing.
        return items != null ? items.size() : 0;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Both row types are handled through the DailyPlanViewHolder base before narrowing by view
        // type.
        DailyPlanViewHolder dailyPlanViewHolder = (DailyPlanViewHolder) holder;
        int viewType = getItemViewType(position);
        if (viewType == 0) {
            final MealItemViewHolder mealItemViewHolder = (MealItemViewHolder) dailyPlanViewHolder;
            final FoodSearchResult item = items.get(position);
            // Hands the holder the whole list, meal type and guest flag so its row click can fetch
            // the item by adapter position.
            mealItemViewHolder.bindSearchMeals(items, mealType, userType);

            String name = item.getFoodName();
            // Calories are truncated, not rounded: 152.9 becomes 152 before the unit string is
            // appended.
            String cal = (int) item.getCalories() + context.getString(R.string.my_meal_plan_cal);
            String portion = item.getPortionName();
            String fat = item.getFat() + context.getString(R.string.my_meal_plan_gr);
            String carb = item.getCarbohydrate() + context.getString(R.string.my_meal_plan_gr);
            String protein = item.getProtein() + context.getString(R.string.my_meal_plan_gr);

            Spannable spannableFoodName = new SpannableString(name);
            // Colors the full name; the brand, if any, is appended afterwards with its own lighter
            // span.
            spannableFoodName.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.meal_recommended)), 0, spannableFoodName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            mealItemViewHolder.foodName.setText(spannableFoodName);
            // Brand is shown in parentheses only when it is non-null and not empty.
            if (item.getBrandName() != null && item.getBrandName().compareToIgnoreCase("") != 0) {
                String brandNameText = " (" + item.getBrandName() + ")";
                Spannable spannableBrandName = new SpannableString(brandNameText);
                spannableBrandName.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.meal_recommended_alpha)), 0, spannableBrandName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                mealItemViewHolder.foodName.append(spannableBrandName);
            }
            mealItemViewHolder.calorie.setText(cal);
            mealItemViewHolder.portion.setText(portion);
            mealItemViewHolder.fatDetail.setText(fat);
            mealItemViewHolder.carbsDetail.setText(carb);
            mealItemViewHolder.proteinDetail.setText(protein);

            // Icon and tint are set on every bind because recycled holders keep the previous row's
            // image and color filter.
            if (item.isSelected()) {
                mealItemViewHolder.doneButton.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.log_meal_done_button));
                mealItemViewHolder.doneButton.clearColorFilter();
            } else {
                mealItemViewHolder.doneButton.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.search_meal_go_button));
                mealItemViewHolder.doneButton.setColorFilter(Color.parseColor("#2C93FE"));
            }

            mealItemViewHolder.addButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Deselection updates the flag and icon at once, then tells the listener and
                    // redraws all rows.
                    if (item.isSelected()) {
                        item.setSelected(false);
                        mealItemViewHolder.doneButton.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.search_meal_go_button));
                        mealItemViewHolder.doneButton.setColorFilter(Color.parseColor("#2C93FE"));
                        listener.onSearchFoodDeselected(item);
                        notifyDataSetChanged();
                    } else {
                        // Selection does not set the flag here; the row shows as selected on
                        // redraw only if the flag has been set elsewhere first.
                        listener.onSearchFoodSelected(item);
                        notifyDataSetChanged();
                    }
                }
            });

        } else if (viewType == 1) {
            ProgressViewHolder progressViewHolder = (ProgressViewHolder) dailyPlanViewHolder;
            // Loading row only spins indeterminately; no data is bound to it.
            progressViewHolder.progressBar.setIndeterminate(true);
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null for any view type other than 0 or 1, which getItemViewType never returns.
        RecyclerView.ViewHolder holder = null;
        if (viewType == 0) {
            View view =
                    LayoutInflater.from(parent.getContext()).
                            inflate(R.layout.search_meal_item_holder_view, parent, false);
            // Holder gets the adapter's context, which it later casts to ActivityMain when the row
            // is clicked.
            holder = new MealItemViewHolder(context, view);
        } else if (viewType == 1) {
            View view =
                    LayoutInflater.from(parent.getContext()).
                            inflate(R.layout.layout_loading_item, parent, false);
            holder = new ProgressViewHolder(view);
        }
        return holder;
    }

    /**
     * Recomputes every non-null result's flag from the saved log; when that log has no foods or
     * there are no results, the existing flags are kept.
     */
    public final void refreshSelection() {
        if (savedMeals != null && savedMeals.getFoods() != null && savedMeals.getFoods().size() > 0) {
            if (items != null && items.size() > 0) {
                for (FoodSearchResult fi : items) {
                    if (fi == null) {
                        continue;
                    }
                    // Reset first so results without a match end unselected even if they were
                    // flagged before.
                    fi.setSelected(false);
                    for (final FoodEntry meal : savedMeals.getFoods()) {
                        if (meal != null && fi.getFatSecretFoodId() != null && meal.getFatSecretFoodId().compareToIgnoreCase(fi.getFatSecretFoodId()) == 0) {
                            fi.setSelected(true);
                            break;
                        }
                    }
                }
            }
        }
    }
}
