/*
 * Backs one row of the meal edit list and opens a food detail screen when the row is tapped. The
 * adapter calls bind with the full food list, meal type code, user flag and date before a tap can
 * act. onClick then picks the row's entry by adapter position, saves the whole meal as JSON in app
 * preferences, and opens the detail fragment with the entry and meal data in a bundle.
 */
package tr.com.rallenix.app.fragments.logs.meallog.mealplanmeallogfragments;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import tr.com.rallenix.app.ActivityMain;
import tr.com.rallenix.app.R;
import tr.com.rallenix.app.fragments.dailyplan.actions.DailyPlanViewHolder;
import tr.com.rallenix.app.fragments.logs.meallog.fragments.LogMealFragments;
import tr.com.rallenix.app.model.FoodEntry;
import tr.com.rallenix.app.model.MealLog;
import tr.com.rallenix.app.utils.AppPreferences;
import tr.com.rallenix.app.utils.FontUtils;

public final class MealEditItemHolder extends DailyPlanViewHolder implements View.OnClickListener {
    protected TextView foodName;
    protected TextView calorieText;
    protected TextView portionText;
    protected TextView fatDetail;
    protected TextView carbsDetail;
    protected TextView proteinDetail;
    protected LinearLayout addButton;
    protected ImageView addDoneButton;

    private Context context;
    private boolean userType = false;
    private String logDate = "";
    private List<FoodEntry> foods;
    private LogMealFragments.MealType mealType;

    /**
     * Views are looked up and given fonts once here; the adapter writes their text on every bind.
     */
    public MealEditItemHolder(Context context, View view) {
        super(view);

        this.context = context;

        itemView.setOnClickListener(this);
        foodName = (TextView) itemView.findViewById(R.id.logmealFoodName);
        calorieText = (TextView) itemView.findViewById(R.id.logmealFoodCalorie);
        portionText = (TextView) itemView.findViewById(R.id.logmealFoodPortion);
        fatDetail = (TextView) itemView.findViewById(R.id.logmealFatDetail);
        carbsDetail = (TextView) itemView.findViewById(R.id.logmealCarbsDetail);
        proteinDetail = (TextView) itemView.findViewById(R.id.logmealProteinDetail);

        addButton = (LinearLayout) itemView.findViewById(R.id.logMealAddButton);
        addDoneButton = (ImageView) itemView.findViewById(R.id.logMealAddDoneButton);

        FontUtils.applyTitleFont(context, foodName);
        FontUtils.applyTextFont(context, calorieText);
        FontUtils.applyTextFont(context, portionText);
        FontUtils.applyTextFont(context, fatDetail);
        FontUtils.applyTextFont(context, carbsDetail);
        FontUtils.applyTextFont(context, proteinDetail);
    }

    public void bind(List<FoodEntry> foods, int mealTypeId, boolean userType, String logDate) {
        this.foods = foods;
        // The code becomes a MealType here so the click handler can put it in the bundle and read
        // its code back for the saved meal.
        this.mealType = LogMealFragments.MealType.fromCode(mealTypeId);
        this.userType = userType;
        this.logDate = logDate;
    }

    @Override
    public void onClick(View v) {
        // Taps before bind has run are ignored because foods is still null.
        if (context != null && foods != null) {
            int position = getAdapterPosition();
            // A negative position means the row is not currently tied to an adapter item, for
            // example while it is being removed.
            if (position < 0) {
                return;
            }
            FoodEntry foodEntry = foods.get(position);

            // Only entries with a non-empty FatSecret food id open the detail screen; other taps
            // do nothing.
            if (foodEntry.getFatSecretFoodId() != null && foodEntry.getFatSecretFoodId().compareToIgnoreCase("") != 0) {
                final String title = context.getString(R.string.my_meal_plan_food_detail);

                AppPreferences.getInstance();
                // The stored meal is cleared first, then replaced by one built from the current
                // list, date and meal type.
                AppPreferences.clearCurrentAddMealLogItem(context);


                MealLog mealLog = new MealLog();
                mealLog.setMealType(mealType.getCode());
                mealLog.setLogDate(logDate);
                mealLog.setFoods(foods);
                String mealLogStr = mealLog.toJson2();

                AppPreferences.getInstance();
                AppPreferences.setCurrentAddMealLog(context, mealLogStr);


                // The host context has to be an ActivityMain, since it is cast to one to show the
                // detail fragment with the given title.
                Bundle bundle = new Bundle();
                bundle.putBoolean("UserType", userType);
                bundle.putSerializable("LogMealsMealType", mealType);
                bundle.putSerializable("LogEditFood", foodEntry);
                bundle.putString("LogEditDate", logDate);
                bundle.putInt("LogEditScreen", 1);

                ((ActivityMain) context).showFragmentWithTitle(new MealEditDetailFragment_(), bundle, title);
            }
        }
    }
}
