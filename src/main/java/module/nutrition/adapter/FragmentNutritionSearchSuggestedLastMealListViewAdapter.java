/*
 * Feeds a list with the food entries of an earlier meal, one row per FoodLog. Each row shows the
 * food name, the logged amount with the unit of the matching portion, and the calories worked out
 * from that portion. Each row also has an add icon that switches to a selected marker when the
 * entry's id appears in the current MealLog. Rows reuse recycled views through a ViewHolder stored
 * as the view's tag, so all row text is rewritten on every bind. updateListView and
 * updateSelectedFood replace the data and redraw every visible row.
 */
package module.nutrition.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import model.FoodLog;
import model.MealLog;
import model.Portion;

import tr.com.rallenix.app.R;

import utils.Fonts;

public class FragmentNutritionSearchSuggestedLastMealListViewAdapter extends BaseAdapter {

    private List<FoodLog> mealDetails;
    private MealLog selectedFoods;
    private Context context;

    public FragmentNutritionSearchSuggestedLastMealListViewAdapter(Context context, List<FoodLog> mealDetails,MealLog selectedFoods) {
        this.mealDetails = mealDetails;
        this.selectedFoods = selectedFoods;
        this.context = context;
    }

    @Override
    public int getCount() {
        return mealDetails.size();
    }

    @Override
    public FoodLog getItem(int i) {
        // On an empty list this returns null instead of calling get; otherwise the index is passed
        // straight to the list.
        return mealDetails.size() > 0 ? mealDetails.get(i) : null;
    }

    @Override
    public long getItemId(int i) {
        // indexOf returns the first element equal to the one at i, so two equal entries share the
        // lower index as their id; an empty list gives 0.
        return mealDetails.size() > 0 ? mealDetails.indexOf(mealDetails.get(i)) : 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {

        FoodLog mealDetail = mealDetails.get(position);
        ViewHolder viewHolder;

        // Inflates and looks up child views only when there is no recycled row; a recycled row
        // already carries its ViewHolder in its tag.
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.fragment_nutrition_search_suggested_last_meal_list_view_item, null);
            viewHolder = new ViewHolder();

            viewHolder.nameTextView = (TextView) view.findViewById(R.id.nameTextView);
            viewHolder.portionsTextView = (TextView) view.findViewById(R.id.portionsTextView);
            viewHolder.caloriesTextView = (TextView) view.findViewById(R.id.caloriesTextView);
            viewHolder.foodAddImage = (ImageView) view.findViewById(R.id.addItemImageView);
            // Keeps the layout's own add icon so a recycled row that showed the selected marker
            // can be reset to it.
            viewHolder.defaultAddImage = viewHolder.foodAddImage.getDrawable();

            Fonts.setBookFont(context, viewHolder.nameTextView);
            Fonts.setBookFont(context, viewHolder.portionsTextView);
            Fonts.setBookFont(context, viewHolder.caloriesTextView);

            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        setFoodValues(mealDetail, viewHolder);

        return view;
    }

    private void setFoodValues(FoodLog mealDetail, ViewHolder viewHolder) {
        if (mealDetail != null &&  mealDetail.getFood() != null) {

            // Writes the logged amount into the food's first portion, which changes the shared
            // Food object; List.get(0) throws on an empty portion list.
            mealDetail.getFood().getFoodPortionList().get(0).setDefaultSize(mealDetail.getAmount());

            viewHolder.nameTextView.setText(mealDetail.getFood().getName());


            // Find appropriate portion
            Portion logPortion = null;
            String portionId = mealDetail.getPortionId();

            // Case-insensitive id match, and the first matching portion wins.
            for (Portion portion : mealDetail.getFood().getFoodPortionList()) {
                if (portionId.compareToIgnoreCase(portion.getId()) == 0) {
                    logPortion = portion;
                    break;
                }
            }

            if (logPortion != null) {

                // A whole amount drops its fraction: 2.0 shows as "2 <unit>", while 1.5 shows as
                // "1.5 <unit>".
                if (mealDetail.getAmount() == (int)mealDetail.getAmount()) {
                    viewHolder.portionsTextView.setText((int)mealDetail.getAmount() + " " + logPortion.getUnit());
                }
                else {
                    viewHolder.portionsTextView.setText(mealDetail.getAmount() + " " + logPortion.getUnit());
                }

                // Calories are amount divided by increment, times calories per increment,
                // truncated toward zero. For example, amount 150, increment 100 and 53 per
                // increment give 79.5, which is shown as 79.
                float cal = (mealDetail.getAmount() / logPortion.getIncrement()) * logPortion.getCaloriesPerIncrement();
                int calories = (int) cal;
                viewHolder.caloriesTextView.setText(calories + " " + context.getResources().getString(R.string.calories_timeline));
            } else {
                // Clears both texts so a recycled row does not keep another food's portion and
                // calories.
                viewHolder.portionsTextView.setText("");
                viewHolder.caloriesTextView.setText("");
            }


            // Resets the icon first because a recycled row may still show the selected marker; any
            // case-insensitive id match in the selection then sets it again.
            viewHolder.foodAddImage.setImageDrawable(viewHolder.defaultAddImage);
            if (selectedFoods != null) {
                for (FoodLog mealLogItem : selectedFoods.getFoods()) {
                    if (mealLogItem.getId().compareToIgnoreCase(mealDetail.getId()) == 0) {
                        viewHolder.foodAddImage.setImageResource(R.drawable.fragment_nutrition_selected_food);
                    }
                }
            }
        }
    }

    public void updateListView(List<FoodLog> foodLog) {
        mealDetails = foodLog;
        // Replaces the list reference rather than copying it, then redraws.
        notifyDataSetChanged();
    }

    public void updateSelectedFood(MealLog selectedFoods) {
        this.selectedFoods = selectedFoods;
        notifyDataSetChanged();
    }

    /**
     * Caches the row's child views and its original add icon so binding avoids repeated lookups.
     */
    static class ViewHolder {
        TextView nameTextView;
        TextView portionsTextView;
        TextView caloriesTextView;
        ImageView foodAddImage;
        Drawable defaultAddImage;
    }
}
