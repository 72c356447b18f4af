/*
 * List adapter that shows only the names of foods from a search, reusing rows through a view
 * holder kept in each row's tag. updateList either appends a further page of results or replaces
 * the contents, then notifies the list.
 */
package module.nutrition.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import model.Food;

import tr.com.rallenix.app.R;

import utils.Fonts;

public class FragmentNutritionSearchListViewAdapter extends BaseAdapter {
    private List<Food> simpleFoodItems;
    private Context    context;

    /**
     * The given list is used directly until updateList replaces it.
     */
    public FragmentNutritionSearchListViewAdapter(Context context, List<Food> foodItems) {
        this.context = context;
        this.simpleFoodItems = foodItems;
    }

    @Override
    public int getCount() {
        return simpleFoodItems.size();
    }

    @Override
    public Food getItem(int position) {
        // Returns null for an empty list; otherwise position must be in range.
        return simpleFoodItems.size() > 0 ? simpleFoodItems.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // indexOf returns the first equal food, so duplicate foods share one id.
        return simpleFoodItems.size() > 0 ? simpleFoodItems.indexOf(simpleFoodItems.get(position)) : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Food simpleFoodItem = simpleFoodItems.get(position);
        ViewHolder viewHolder;

        if ( convertView == null ) {
            LayoutInflater inflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.fragment_nutrition_search_list_view_item, null);

            viewHolder = new ViewHolder();
            viewHolder.nameTextView = (TextView)convertView.findViewById(R.id.fragmentNutritionSearchListViewItemNameTextView);

            Fonts.setBookFont(context, viewHolder.nameTextView);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder)convertView.getTag();
        }

        if ( simpleFoodItem != null ) {
            viewHolder.nameTextView.setText(simpleFoodItem.getName());
        }

        return convertView;
    }

    /**
     * With isRefresh and an existing list, foodList is appended. Otherwise the list is replaced
     * with a new one holding the items of foodList.
     */
    public void updateList(List<Food> foodList, boolean isRefresh) {
        // Appending changes the list the adapter holds, which may be the caller's list from the
        // constructor; foodList must not be null in this case.
        if(this.simpleFoodItems != null && isRefresh)
            this.simpleFoodItems.addAll(foodList);
        else {
            // Replacing copies into a fresh list, so a null foodList leaves the adapter empty.
            this.simpleFoodItems = new ArrayList<Food>();
            if (foodList != null)
                this.simpleFoodItems.addAll(foodList);
        }

        notifyDataSetChanged();
    }

    static class ViewHolder {
        TextView nameTextView;
    }
}
