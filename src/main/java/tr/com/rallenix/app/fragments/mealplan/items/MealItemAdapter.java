/*
 * Binds one of two row sources into the meal plan list: FoodNutrition items, whose portion,
 * calories and macros are scaled by the item's amount, or logged FoodEntry items, whose stored
 * values are shown as they are with an optional coloured brand suffix. The constructor chosen
 * fixes viewType and which list is non-null, and getItemViewType, onBindViewHolder and
 * getItemCount all branch on that. Every row uses a MealItemHolder, which gets the full list, meal
 * type index and readOnly flag on each bind so its click handler can find its own row.
 */
package tr.com.rallenix.app.fragments.mealplan.items;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.text.DecimalFormat;
import java.util.List;

import tr.com.rallenix.app.utils.GeneralUtils;
import tr.com.rallenix.app.R;
import tr.com.rallenix.app.fragments.dailyplan.actions.DailyPlanViewHolder;
import tr.com.rallenix.app.model.FoodEntry;
import tr.com.rallenix.app.model.FoodNutrition;

public final class MealItemAdapter extends RecyclerView.Adapter {
    /**
     * Only one of foods and mealItems is set, by whichever constructor ran; the other stays null.
     */
    private List<FoodNutrition> foods;
    private List<FoodEntry> mealItems;
    private Context context;
    private int mealTypeIndex = 0;
    private boolean readOnly = false;
    /**
     * Adapter-wide row kind: 0 when built from FoodNutrition, 1 when built from FoodEntry; every
     * position reports the same value.
     */
    private int viewType = 0;

    public MealItemAdapter(Context context, List<FoodNutrition> foods, int mealTypeIndex, boolean readOnly) {
        this.foods = foods;
        this.context = context;
        this.mealTypeIndex = mealTypeIndex;
        this.readOnly = readOnly;
        this.viewType = 0;
    }

    /**
     * The parameter order differs from the other constructor because List<FoodNutrition> and
     * List<FoodEntry> erase to the same List type, and the same order would give two constructors
     * with one erased signature.
     */
    public MealItemAdapter(List<FoodEntry> mealItems, int mealTypeIndex, boolean readOnly, Context context) {
        this.mealItems = mealItems;
        this.context = context;
        this.mealTypeIndex = mealTypeIndex;
        this.readOnly = readOnly;
        this.viewType = 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MealItemHolder holder;
        View holderView;
        if (viewType == 0) {
            holderView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.meal_plan_item_holder_view, parent, false);
            holder = new MealItemHolder(context, holderView);
        } else if (viewType == 1) {
            holderView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.meal_plan_item_holder_view, parent, false);
            holder = new MealItemHolder(context, holderView);
        } else {
            holderView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.meal_plan_item_holder_view, parent, false);
            holder = new MealItemHolder(context, holderView);
        }

        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        // 0 for food nutrition items, 1 for meal log entries
        int viewtype = 0;

        // The position is ignored; the answer comes from the field set in the constructor, falling
        // back to 0 for any other value.
        switch (viewType) {
            case 0:
                return 0;

            case 1:
                return 1;
        }
        return viewtype;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        DailyPlanViewHolder holder = (DailyPlanViewHolder) viewHolder;

        double amount;
        double unit;
        String portionType;
        String formattedValue;
        String calories;
        String foodName;
        String fat;
        String carbs;
        String protein;
        String grams;

        int type = this.getItemViewType(position);
        if (type == 0) {
            MealItemHolder foodViewHolder = (MealItemHolder) holder;
            FoodNutrition foodNutrition = foods.get(position);
            // The holder keeps the whole list, not just this row, and finds the clicked row later
            // through getAdapterPosition.
            foodViewHolder.bindFoods(foods, mealTypeIndex, readOnly);

            // The last row hides its divider; other rows set it visible again because a recycled
            // holder may still carry GONE from an earlier last position.
            if (this.getItemCount() - 1 == position) {
                foodViewHolder.itemDivider.setVisibility(View.GONE);
            } else {
                foodViewHolder.itemDivider.setVisibility(View.VISIBLE);
            }

            amount = foodNutrition.getAmount();
            // The shown portion is amount times number of units, e.g. amount 1.5 and 3 units give
            // 4.5; "##.#" keeps at most one decimal, and the comma replace turns a locale's "4,5"
            // into "4.5".
            unit = foodNutrition.getAmount() * foodNutrition.getNumberOfUnits();
            portionType = foodNutrition.getPortionName() + "";
            formattedValue = new DecimalFormat("##.#").format(unit).replace(",", ".") + " " + portionType;
            foodViewHolder.portionView.setText(formattedValue);

            // Calories are scaled by amount and concatenated as a double, so 120 at amount 2 shows
            // "240.0" before the unit string.
            calories = foodNutrition.getCalories() * amount + " " + context.getString(R.string.my_meal_plan_cal);
            foodViewHolder.calorieView.setText(calories);

            foodName = foodNutrition.getFoodName();
            grams = context.getString(R.string.my_meal_plan_gr);
            // Fat, carbs and protein are scaled by amount and passed through
            // GeneralUtils.floorToHundredths before the gram suffix is added.
            fat = truncateTwoDecimals(foodNutrition.getFat() * amount) + grams;
            carbs = truncateTwoDecimals(foodNutrition.getCarbohydrate() * amount) + grams;
            protein = truncateTwoDecimals(amount * foodNutrition.getProtein()) + grams;

            foodViewHolder.foodNameView.setText(foodName);
            foodViewHolder.fatView.setText(fat);
            foodViewHolder.carbsView.setText(carbs);
            foodViewHolder.proteinView.setText(protein);

        } else if (type == 1) {
            MealItemHolder mealItemHolder = (MealItemHolder) holder;
            FoodEntry mealItem = mealItems.get(position);
            mealItemHolder.bindMealItems(readOnly, mealItems, mealTypeIndex);

            if (this.getItemCount() - 1 == position) {
                mealItemHolder.itemDivider.setVisibility(View.GONE);
            } else {
                mealItemHolder.itemDivider.setVisibility(View.VISIBLE);
            }


            unit = mealItem.getAmount() * mealItem.getNumberOfUnits();
            portionType = mealItem.getPortionName() + "";
            formattedValue = new DecimalFormat("##.#").format(unit).replace(",", ".") + " " + portionType;
            mealItemHolder.portionView.setText(formattedValue);

            // Unlike the FoodNutrition branch, logged entries show calories and macros as stored,
            // with no scaling by amount and no rounding.
            calories = mealItem.getCalories() + " " + context.getString(R.string.my_meal_plan_cal);
            mealItemHolder.calorieView.setText(calories);

            foodName = mealItem.getFoodName();
            grams = context.getString(R.string.my_meal_plan_gr);
            fat = mealItem.getFat() + grams;
            carbs = mealItem.getCarbohydrate() + grams;
            protein = mealItem.getProtein() + grams;

            mealItemHolder.foodNameView.setText(foodName);
            // The brand is added only when non-null and non-empty; setText above resets the name
            // first, so a recycled holder never shows two brand suffixes.
            if (mealItem.getBrandName() != null && mealItem.getBrandName().compareToIgnoreCase("") != 0) {
                String brandNameFormatted = " (" + mealItem.getBrandName() + ")";
                SpannableString redSpannable = new SpannableString(brandNameFormatted);
                redSpannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.meal_recommended_alpha)), 0, redSpannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                mealItemHolder.foodNameView.append(redSpannable);
            }
            mealItemHolder.fatView.setText(fat);
            mealItemHolder.carbsView.setText(carbs);
            mealItemHolder.proteinView.setText(protein);
        }
    }

    @Override
    public int getItemCount() {
        // The count comes from whichever list the constructor set; if both are null the list is
        // empty.
        if (foods != null) {
            return foods.size();
        } else if (mealItems != null) {
            return mealItems.size();
        }

        return 0;
    }

    private static double truncateTwoDecimals(double x) {
        return GeneralUtils.floorToHundredths(x);
    }


}
