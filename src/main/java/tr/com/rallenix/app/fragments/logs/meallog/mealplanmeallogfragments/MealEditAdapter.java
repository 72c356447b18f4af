/*
 * Builds rows for one meal's food entries: each row shows the food name with an optional colored
 * brand suffix, the portion amount, and the calorie, fat, carbohydrate and protein values. The
 * adapter fills each row's text views in onBindViewHolder. It also hands the holder the whole
 * list, meal type code, user flag and date, which the holder needs when a row is tapped.
 */
package tr.com.rallenix.app.fragments.logs.meallog.mealplanmeallogfragments;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.text.DecimalFormat;
import java.util.List;

import tr.com.rallenix.app.R;
import tr.com.rallenix.app.fragments.dailyplan.actions.DailyPlanViewHolder;
import tr.com.rallenix.app.model.FoodEntry;

public final class MealEditAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<FoodEntry> foods;
    private int mealTypeId = 0;
    private boolean isUserType = false;
    private String dateString = "";

    public MealEditAdapter(Context context, int mealTypeId, List<FoodEntry> foods, boolean isUserType, String dateString ) {
        this.foods = foods;
        this.context = context;
        this.mealTypeId = mealTypeId;
        this.isUserType = isUserType;
        this.dateString = dateString;
    }

    /**
     * Every position reports type 2, so the branch in onBindViewHolder always runs.
     */
    @Override
    public int getItemViewType(int position) {
        return 2;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View listItem;
        listItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.log_meal_edit_item_holder_view, parent, false);
        // The holder gets the adapter's context rather than the parent's, and its click handler
        // casts that context to ActivityMain.
        return new MealEditItemHolder(context, listItem);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        DailyPlanViewHolder dvh = (DailyPlanViewHolder) holder;
        int viewType = getItemViewType(position);

        if (viewType == 2) {
            MealEditItemHolder mealEditItemHolder = (MealEditItemHolder) dvh;
            FoodEntry fe = foods.get(position);
            // Marks the shown entry as selected on every bind, which changes the shared FoodEntry
            // object inside the list.
            fe.setSelected(true);

            // The whole list goes to the holder, which picks its own entry by adapter position at
            // click time.
            mealEditItemHolder.bind(foods, mealTypeId, isUserType, dateString);

            String gr = context.getString(R.string.my_meal_plan_gr);
            String foodName = fe.getFoodName();

            double totalAmount = fe.getAmount() * fe.getNumberOfUnits();

            // The pattern keeps at most two fraction digits and drops trailing zeros, so an amount
            // of 1.5 with 3 units gives 4.5 and 100.0 gives 100. Replacing the comma turns a
            // locale's comma decimal separator into a dot.
            String portionName = new DecimalFormat("##.##").format(totalAmount).replace(",", ".") + " " + fe.getPortionName();
            String calText = fe.getCalories() + "";
            String fatText = fe.getFat() + gr;
            String carbText = fe.getCarbohydrate() + gr;
            String proText = fe.getProtein() + gr;

            mealEditItemHolder.foodName.setText(foodName);

            // The brand suffix is added only for a non-null, non-empty brand name, since comparing
            // to the empty string gives zero only when the name is empty.
            if (fe.getBrandName() != null && fe.getBrandName().compareToIgnoreCase("") != 0) {
                String brandNameStr = " (" + fe.getBrandName() + ")";
                SpannableString webAddressSpannable = new SpannableString(brandNameStr);
                int color = ContextCompat.getColor(context, R.color.meal_recommended_alpha);
                webAddressSpannable.setSpan(new ForegroundColorSpan(color), 0, webAddressSpannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                mealEditItemHolder.foodName.append(webAddressSpannable);
            }


            mealEditItemHolder.portionText.setText(portionName);
            mealEditItemHolder.calorieText.setText(calText + " " + context.getString(R.string.my_meal_plan_cal));
            mealEditItemHolder.fatDetail.setText(fatText);
            mealEditItemHolder.carbsDetail.setText(carbText);
            mealEditItemHolder.proteinDetail.setText(proText);
        }
    }

    @Override
    public int getItemCount() {
        return foods != null ? foods.size() : 0;
    }
}
