/*
 * Binds one row of saved food entries in the meal log list, and opens an edit screen for the entry
 * when the row is tapped. The constructor looks up the text views and add button in the shared row
 * layout, applies label or value fonts and starts the icon in its done state. The adapter fills
 * the views and calls setData on each bind. onClick takes the entry at the holder's adapter
 * position from the list that setData supplied. For an entry with a non-empty food id, it tracks
 * the tap and asks the hosting activity to show the edit fragment with the entry, the meal type
 * and a date from AppPreferences.
 */
package tr.com.rallenix.app.fragments.logs.meallog.adapters;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import tr.com.rallenix.app.ActivityMain;
import tr.com.rallenix.app.R;
import tr.com.rallenix.app.fragments.dailyplan.actions.DailyPlanViewHolder;
import tr.com.rallenix.app.fragments.logs.meallog.fragments.LogMealFragments;
import tr.com.rallenix.app.fragments.logs.meallog.mealplanmeallogfragments.MealEditDetailFragment_;
import tr.com.rallenix.app.model.FoodEntry;
import tr.com.rallenix.app.utils.AppPreferences;
import tr.com.rallenix.app.utils.DateUtils;
import tr.com.rallenix.app.utils.FontUtils;

public final class SavedFoodViewHolder extends DailyPlanViewHolder implements View.OnClickListener {
    protected TextView foodName;
    protected TextView calorie;
    protected TextView portion;
    protected TextView fat;
    protected TextView fatDetail;
    protected TextView carbs;
    protected TextView carbsDetail;
    protected TextView protein;
    protected TextView proteinDetail;
    protected LinearLayout addButton;
    protected ImageView addDoneButton;

    /**
     * Holds the adapter's full list of entries; onClick ignores taps while it is still null,
     * before the first setData.
     */
    private List<FoodEntry> foods;

    private Context context;
    private LogMealFragments.MealType mealType;
    private boolean userType = false;

    public SavedFoodViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        itemView.setOnClickListener(this);
        foodName = (TextView) itemView.findViewById(R.id.logmealFoodName);
        calorie = (TextView) itemView.findViewById(R.id.logmealFoodCalorie);
        portion = (TextView) itemView.findViewById(R.id.logmealFoodPortion);
        fat = (TextView) itemView.findViewById(R.id.logmealFat);
        fatDetail = (TextView) itemView.findViewById(R.id.logmealFatDetail);
        carbs = (TextView) itemView.findViewById(R.id.logmealCarbs);
        carbsDetail = (TextView) itemView.findViewById(R.id.logmealCarbsDetail);
        protein = (TextView) itemView.findViewById(R.id.logmealProt);
        proteinDetail = (TextView) itemView.findViewById(R.id.logmealProteinDetail);
        addButton = (LinearLayout) itemView.findViewById(R.id.logMealAddButton);
        addDoneButton = (ImageView) itemView.findViewById(R.id.logMealAddDoneButton);

        FontUtils.applyLabelFont(context, foodName);
        FontUtils.applyValueFont(context, calorie);
        FontUtils.applyValueFont(context, portion);
        FontUtils.applyLabelFont(context, fat);
        FontUtils.applyValueFont(context, fatDetail);
        FontUtils.applyLabelFont(context, carbs);
        FontUtils.applyValueFont(context, carbsDetail);
        FontUtils.applyLabelFont(context, protein);
        FontUtils.applyValueFont(context, proteinDetail);
        // Saved entries start as selected, so the done icon shows until a tap on the add button
        // switches it.
        addDoneButton.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.log_meal_done_button));
    }

    public void setData(List<FoodEntry> foods, int id, boolean userType) {
        this.foods = foods;
        // Converts the adapter's integer code into the MealType passed to the edit screen.
        this.mealType = LogMealFragments.MealType.fromCode(id);
        this.userType = userType;
    }

    @Override
    public void onClick(View v) {
        // The context must be the ActivityMain instance, since the tracking and navigation below
        // cast it.
        if (context != null) {
            if (foods != null) {
                int position = getAdapterPosition();
                // A negative position means the row is no longer bound to a list item, so there is
                // nothing to look up.
                if (position < 0) {
                    return;
                }
                FoodEntry foodItm = foods.get(position);
                // Unlike the plan-food holder, tracking fires only for entries that will actually
                // open the edit screen.
                if (foodItm.getFatSecretFoodId() != null && foodItm.getFatSecretFoodId().compareToIgnoreCase("") != 0) {
                    ((ActivityMain) context).trackEventName("LL_20");
                    ((ActivityMain) context).trackEvent("Log", "open", "logMealDetail");

                    Bundle args = new Bundle();
                    args.putBoolean("UserType", userType);
                    args.putSerializable("LogMealsMealType", mealType);
                    args.putSerializable("LogEditFood", foodItm);
                    args.putInt("LogEditScreen", 0);
                    AppPreferences.getInstance();
                    // AppPreferences.getTimes supplies the time that DateUtils formats as an ISO
                    // date-time string for the edit screen.
                    String date = DateUtils.toIsoDateTime(AppPreferences.getTimes(context));
                    args.putString("LogEditDate", date);
                    String fragmentTitle = context.getString(R.string.my_meal_plan_food_detail);
                    ((ActivityMain) context).showFragmentWithTitle(new MealEditDetailFragment_(), args, fragmentTitle);
                }
            }
        }
    }
}
