/*
 * List adapter for the food entries of a meal being added, showing each entry's name, portion
 * amount with unit and calories, plus a remove icon. The list starts empty and updateList replaces
 * it wholesale. Taps on the remove icon are forwarded by position to the owning fragment, which
 * must implement IModified. Calories come from the portion matched by id in the food's portion
 * list.
 */
package module.nutrition.adapter;

import android.app.Fragment;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import model.Food;
import model.FoodLog;
import model.Portion;

import tr.com.rallenix.app.R;

import utils.Fonts;

public class FragmentNutritionAddSummaryListViewAdapter extends BaseAdapter {
    private List<FoodLog>      foodLogs;
    private Fragment           fragment;
    private Context			    context;

    /**
     * The fragment supplies the inflater and font context and receives remove callbacks; cnt is
     * used only for string resources.
     */
    public FragmentNutritionAddSummaryListViewAdapter(Fragment fragment, boolean isEdit, Context cnt) {
        this.fragment = fragment;
        this.foodLogs = new ArrayList<FoodLog>();
        this.context = cnt;
    }

    @Override
    public int getCount() {
        return foodLogs.size();
    }

    @Override
    public FoodLog getItem(int position) {
        // Returns null for an empty list; otherwise position must be in range.
        return foodLogs.size() > 0 ? foodLogs.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // indexOf finds the first equal entry, so duplicate logs share the id of the first one.
        return foodLogs.size() > 0 ? foodLogs.indexOf(foodLogs.get(position)) : 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        FoodLog    foodLog = this.foodLogs.get(position);
        final Food foodItem = foodLog.getFood();
        ViewHolder viewHolder;

        if ( convertView == null ) {
            LayoutInflater inflater = (LayoutInflater)this.fragment.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.fragment_nutrition_add_summary_list_view_item, null);

            viewHolder = new ViewHolder();
            viewHolder.portionTextView = (TextView)convertView.findViewById(R.id.fragmentNutritionAddSummaryListViewItemPorsionsTextView);
            viewHolder.nameTextView = (TextView)convertView.findViewById(R.id.fragmentNutritionAddSummaryListViewItemNameTextView);
            viewHolder.caloriesTextView = (TextView)convertView.findViewById(R.id.fragmentNutritionAddSummaryListViewItemCaloriesTextView);
            viewHolder.removeItemImageView = (ImageView)convertView.findViewById(R.id.fragmentNutritionAddSummaryListViewItemRemoveItemImageView);

            Fonts.setBookFont(fragment.getActivity(), viewHolder.portionTextView);
            Fonts.setBookFont(fragment.getActivity(), viewHolder.nameTextView);
            Fonts.setBookFont(fragment.getActivity(), viewHolder.caloriesTextView);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder)convertView.getTag();
        }

        // Recycled rows are blanked first so that a missing food or portion shows empty text
        // instead of an earlier row's values.
        viewHolder.nameTextView.setText("");
        viewHolder.portionTextView.setText("");
        viewHolder.caloriesTextView.setText("");

        if ( foodItem != null ) {
            String portionid   = foodLog.getPortionId();
            Portion logPortion = null;

            viewHolder.nameTextView.setText(foodItem.getName());

            // Portion ids match case-insensitively and the first match wins; if none matches,
            // portion and calories stay blank.
            for ( Portion item : foodItem.getFoodPortionList() ) {
                if ( portionid.compareToIgnoreCase(item.getId()) == 0 ) {
                    logPortion = item;

                    break;
                }
            }

            if ( logPortion != null ) {
                // Whole amounts print without a decimal part, so 2.0 shows as 2 while 1.5 stays
                // 1.5.
                if ( foodLog.getAmount() == (int)foodLog.getAmount() ) {
                    viewHolder.portionTextView.setText((int)foodLog.getAmount() + " " + logPortion.getUnit());
                } else {
                    viewHolder.portionTextView.setText(foodLog.getAmount() + " " + logPortion.getUnit());
                }
                
                // Calories are amount / increment * caloriesPerIncrement, truncated toward zero.
                // For example, amount 150, increment 100 and 52 per increment give 1.5 * 52 = 78.
                float cal1 = (float) (foodLog.getAmount() / logPortion.getIncrement());
                float cal2 = (float) (logPortion.getCaloriesPerIncrement() * cal1);
                int cal3 = (int)cal2;
                
                viewHolder.caloriesTextView.setText(cal3 + " " + context.getResources().getString(R.string.calories));
            }
        }


        // A new listener is bound each time with the current position, so a recycled row reports
        // the index it now shows.
        viewHolder.removeItemImageView.setOnClickListener(new RemoveImageOnClickListener(position));

        viewHolder.removeItemImageView.setVisibility(View.VISIBLE);

        return convertView;
    }

    /**
     * Keeps a reference to the caller's list without copying it, so later changes to that list
     * appear after the next notify.
     */
    public void updateList(List<FoodLog> foodList) {
        this.foodLogs = foodList;

        notifyDataSetChanged();
    }

    private class RemoveImageOnClickListener implements View.OnClickListener {
        int position;

        public RemoveImageOnClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            ((IModified)fragment).onRemoveNutrition(position);
        }
    }

    /**
     * Must be implemented by the fragment passed to the constructor, or the cast in the click
     * listener throws ClassCastException.
     */
    public interface IModified {
        void onRemoveNutrition(int position);
    }

    /**
     * Row views cached in the row's tag, so a recycled row skips findViewById.
     */
    static class ViewHolder {
        TextView  portionTextView;
        TextView  nameTextView;
        TextView  caloriesTextView;
        ImageView removeItemImageView;
    }
}
