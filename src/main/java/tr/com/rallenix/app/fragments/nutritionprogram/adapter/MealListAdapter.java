/*
 * Flattens a list of meals into one row list in which each meal's header row is followed by its
 * logged food rows, and binds those rows into a ListView using two layouts. getItemViewType tells
 * headers from foods via ProgramRow.isHeader. getView inflates the matching layout only when no
 * view can be recycled, and caches the child views in a ViewHolder tag. Header rows get a label,
 * color and icon from their meal type, plus a refresh button that reports the type to the
 * MealRefreshListener. Food rows show the name, portion and calories from the food's matching
 * serving unit, and updateItems rebuilds the rows and redraws the list.
 */
package tr.com.rallenix.app.fragments.nutritionprogram.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import tr.com.rallenix.app.R;
import tr.com.rallenix.app.model.LoggedFood;
import tr.com.rallenix.app.model.Meal;
import tr.com.rallenix.app.model.ServingUnit;
import tr.com.rallenix.app.utils.FontUtils;

// adapter for meal program
public final class MealListAdapter extends BaseAdapter {
    private Context context;
    /**
     * Rebuilt wholesale by buildItems; every position passed to the adapter methods indexes into
     * this list.
     */
    private List<ProgramRow> items; // contains both headers and child items
    private ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Receives the meal type when a header's refresh button is tapped.
     */
    private MealRefreshListener mealListener; // callback
    /**
     * Day offset from today as given by the fragment; negative values hide the header refresh
     * buttons.
     */
    private int dayIndex = 0;

    public MealListAdapter(Context context, MealRefreshListener mealListener, List<Meal> meals, int dayOffset) {
        // set up with some data
        this.context = context;
        this.mealListener = mealListener;
        // meals must be non-null, as must each meal's food list, since both are iterated directly.
        buildItems(meals);
        dayIndex = dayOffset;
    }

    // flatten meals into header rows followed by their food rows
    private void buildItems(List<Meal> meals) {
        // A fresh list is created on every call, so earlier rows never remain. Example: meals
        // [breakfast with 2 foods, lunch with 1] become 5 rows: header, food, food, header, food.
        items = new ArrayList<ProgramRow>();
        for (Meal meal : meals) {
            // The meal id is passed in the header's subtitle slot.
            MealHeader header = new MealHeader(meal.getName(), meal.getMealType(), meal.getMealId());
            items.add(header);
            for (LoggedFood food : meal.getFoods()) {
                items.add(food);
            }
        }
    }

    // standard adapter methods
    @Override
    public final int getCount() {
        return this.items.size();
    }

    @Override
    public final Object getItem(int i) {
        // Returns null only when there are no rows; otherwise i must be a valid position.
        return this.items.size() > 0 ? this.items.get(i) : null;
    }

    @Override
    public final long getItemId(int i) {
        // indexOf finds the first row equal to row i, so with distinct rows the id equals i; an
        // empty list gives 0.
        return this.items.size() > 0 ? this.items.indexOf(this.items.get(i)) : 0;
    }

    @Override
    public final int getViewTypeCount() {
        // With two view types, ListView hands getView only recycled views of the same kind, so a
        // reused holder has the fields that its layout sets.
        return 2;
    }

    @Override
    public final int getItemViewType(int i) {
        // Headers are type 0 and food rows type 1; getView branches on these same values.
        return this.items.get(i).isHeader() ? 0 : 1;
    }

    // update data and refresh items
    public final void updateItems(List<Meal> meals) {
        // Must run on the UI thread because notifyDataSetChanged redraws the list; the fragment
        // calls it from runOnUiThread.
        buildItems(meals);
        notifyDataSetChanged();
    }

    // reuse existing views through their view holders
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        final ProgramRow currentRow = this.items.get(position);
        final ViewHolder holder;
        int viewType = getItemViewType(position);

        // Layouts are inflated and fonts applied only when nothing can be recycled; a recycled
        // view already carries its holder in the tag.
        if (vi == null) {
            if (viewType == 0) {
                vi = ((LayoutInflater) context.getSystemService("layout_inflater")).
                        inflate(R.layout.fragment_nutrition_program_list_header, null);

                // holder only holds a header row
                holder = new ViewHolder();
                holder.headerName = (TextView) vi.findViewById(R.id.headerNameTextView);
                holder.headerImage = (ImageView) vi.findViewById(R.id.headerImageView);
                holder.headerLayout = (LinearLayout) vi.findViewById(R.id.headerLayout);
                holder.updateButton = (LinearLayout) vi.findViewById(R.id.updateMealImageView);
                FontUtils.applyHeaderFont(context, holder.headerName);
            } else {
                vi = ((LayoutInflater) context.getSystemService("layout_inflater")).
                        inflate(R.layout.fragment_nutrition_program_list_detail, null);

                // holder only holds a child item row
                holder = new ViewHolder();
                holder.nameText = (TextView) vi.findViewById(R.id.nameTextView);
                holder.portionsText = (TextView) vi.findViewById(R.id.portionsTextView);
                holder.caloriesText = (TextView) vi.findViewById(R.id.pCaloriesTextView);

                FontUtils.applyTextFont(context, holder.nameText);
                FontUtils.applyTextFont(context, holder.portionsText);
                FontUtils.applyTextFont(context, holder.caloriesText);
            }
            // Stored as the tag so later calls that pass this view as convertView skip the
            // findViewById lookups.
            vi.setTag(holder);
        } else {
            holder = (ViewHolder) vi.getTag();
        }

        // populate view with either header, or item data
        if (viewType == 0) {

            String name = ((MealHeader) currentRow).getName();
            // The stored name stays as the label only when the meal type matches none of the cases
            // below, each of which replaces it with a fixed string.
            holder.headerName.setText(name);

            // Unboxes the Integer, so header rows need a non-null meal type. Types 1 and 3 share
            // the snack label but differ in color and icon.
            switch (((MealHeader) currentRow).getMealType()) {
                case 0:
                    holder.headerName.setText(R.string.fragment_nutrition_main_breakfast);
                    holder.headerLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.fragment_nutrition_meal_breakfast));
                    holder.headerImage.setImageResource(R.drawable.fragment_breakfast_icon);
                    break;

                case 1:
                    holder.headerName.setText(R.string.fragment_nutrition_main_snack);
                    holder.headerLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.fragment_nutrition_meal_snack_after_breakfast));
                    holder.headerImage.setImageResource(R.drawable.fragment_snack_icon);
                    break;

                case 2:
                    holder.headerName.setText(R.string.fragment_nutrition_main_lunch);
                    holder.headerLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.fragment_nutrition_meal_lunch));
                    holder.headerImage.setImageResource(R.drawable.fragment_lunch_icon);
                    break;

                case 3:
                    holder.headerName.setText(R.string.fragment_nutrition_main_snack);
                    holder.headerLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.fragment_nutrition_meal_snack_after_lunch));
                    holder.headerImage.setImageResource(R.drawable.fragment_yellow_snack_icon);
                    break;

                case 4:
                    holder.headerName.setText(R.string.fragment_nutrition_main_dinner);
                    holder.headerLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.fragment_nutrition_meal_diner));
                    holder.headerImage.setImageResource(R.drawable.fragment_night_icon);
                    break;
            }

            // Refreshing is offered for today and later days (offset 0 or more) and hidden for
            // past days.
            if (dayIndex >= 0) {
                holder.updateButton.setVisibility(View.VISIBLE);
                holder.updateButton.setClickable(true);
            } else {
                holder.updateButton.setVisibility(View.GONE);
                holder.updateButton.setClickable(false);
            }

            // The listener is set on every bind, so a recycled header refreshes the meal it now
            // shows, not the one it was inflated for.
            holder.updateButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // trigger refresh for selected meal
                    mealListener.onMealRefresh(((MealHeader) currentRow).getMealType());
                }
            });
        } else {
            // Non-header rows are expected to be LoggedFood; the cast itself throws for any other
            // ProgramRow type.
            if ((LoggedFood) currentRow != null) {
                LoggedFood food = (LoggedFood) currentRow;
                String name = food.getFood().getName();
                float rawAmount = food.getAmount();
                String portionId = food.getPortionId();

                // try to find correct serving size for current food item
                ServingUnit matchingUnit = null;

                // Portion ids are compared without regard to case and the first match wins;
                // portionId must be non-null.
                for (ServingUnit servingUnit : food.getFood().getPortions()) {
                    if (portionId.compareToIgnoreCase(servingUnit.getId()) == 0) {
                        matchingUnit = servingUnit;
                        break;
                    }
                }

                // Portion and calorie texts are set when a serving unit matches and cleared otherwise.
                if (matchingUnit != null) {
                    // The amount is truncated to a whole number for display, e.g. 2.8 with unit
                    // cup shows "2 cup".
                    String portionSize = ((int) rawAmount) + " " +
                            matchingUnit.getUnit();
                    holder.portionsText.setText(portionSize);

                    // The cast binds before the division, so the truncated amount is divided by
                    // the unit's increment and then multiplied by calories per unit. Example:
                    // amount 2.8, increment 1 and 90 calories per unit give 2, then 180, shown as
                    // 180 followed by the calories label.
                    float cal = (int) rawAmount / matchingUnit.getIncrement();
                    cal = cal * matchingUnit.getCaloriesPerUnit();
                    holder.caloriesText.setText(((int) cal) + " " + context.getResources().getString(R.string.calories_timeline));
                } else {
                    holder.portionsText.setText("");
                    holder.caloriesText.setText("");
                }

                // The name is set even when no serving unit matches.
                holder.nameText.setText(name);
            }
        }

        return vi;
    }

    // view holder with both header and item views
    static final class ViewHolder {
        /**
         * One holder class serves both layouts; only the header fields or only the food fields are
         * filled, depending on the row's view type.
         */
        TextView headerName;
        TextView nameText;
        TextView portionsText;
        TextView caloriesText;
        ImageView headerImage;
        LinearLayout headerLayout;
        LinearLayout updateButton;
    }
}
