/*
 * Flattens a day's meals into one ListView list in which each meal contributes a header row
 * followed by one row per food log, and draws the two row kinds from separate layouts that are
 * recycled through a ViewHolder. Header rows take their label, color and icon from the meal type.
 * Each header also carries an update control that passes the meal type to the
 * IFragmentNutritionProgram callback, and the control is shown only while dayCounts is not
 * negative. Food rows show the food name, the amount with the unit of the matching portion, and
 * calories worked out from that portion. updateNutritionProgramDayMeals rebuilds the flat list and
 * refreshes the view.
 */
package module.nutrition.program.adapter;

import android.content.Context;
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

import model.FoodLog;
import model.Meal;
import model.Portion;

import module.nutrition.program.IFragmentNutritionProgram;
import module.nutrition.program.model.INutritionProgramDayMealItem;
import module.nutrition.program.model.NutritionProgramDayMealHeader;

import tr.com.rallenix.app.R;

import utils.Fonts;

public class FragmentNutritionProgramListViewAdapter extends BaseAdapter {
    private static final int VIEW_TYPE_HEADER = 0; // meal header row
    private static final int VIEW_TYPE_DETAIL = 1; // food row of a meal
    /**
     * Holds headers and FoodLogs in display order, with each header placed directly before its own
     * foods. isSection() tells the two kinds apart.
     */
    private List<INutritionProgramDayMealItem> mealItems;

    private Context context;
    private List<Meal> meals;
    private ImageLoader imageLoader = ImageLoader.getInstance();

    /**
     * Only the sign is read: zero or more shows each header's update control, and a negative value
     * hides it.
     */
    private int dayCounts=0;

    private IFragmentNutritionProgram fragmentCallback;

    /**
     * meals and each meal's getFoods() must be non-null, or the for-each loops throw
     * NullPointerException. The passed list is walked into a new list here, so later changes to it
     * are not seen until updateNutritionProgramDayMeals is called.
     */
    public FragmentNutritionProgramListViewAdapter(Context context, IFragmentNutritionProgram fragmentCallback, List<Meal> meals,int dayCounts) {
        this.context = context;
        this.fragmentCallback = fragmentCallback;

        setListViewItems(meals);
        this.dayCounts=dayCounts;
    }

    /**
     * For example, breakfast with foods A and B plus lunch with food C gives [header(breakfast),
     * A, B, header(lunch), C], so getCount() returns 5. Each call replaces the whole list.
     */
    private void setListViewItems(List<Meal> meals) {
        mealItems = new ArrayList<INutritionProgramDayMealItem>();

        for (Meal meal : meals) {

            NutritionProgramDayMealHeader header = new NutritionProgramDayMealHeader(meal.getName(), meal.getMealType(), meal.getId());
            mealItems.add(header);

            for (FoodLog foodLog : meal.getFoods()) {

                mealItems.add(foodLog);
            }
        }
    }

    @Override
    public int getCount() {
        return mealItems.size();
    }

    @Override
    public INutritionProgramDayMealItem getItem(int position) {
        // Returns null only when the list is empty; otherwise position must be in range.
        return (mealItems.size() > 0) ? mealItems.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // indexOf returns the first position holding an equal item, so the id matches position
        // unless an equal item appears earlier in the list.
        return (mealItems.size() > 0) ? mealItems.indexOf(mealItems.get(position)) : 0;

    }

    @Override
    public int getViewTypeCount() {

        // Must match the two constants 0 and 1, because ListView needs every getItemViewType
        // result to lie in 0 to count minus 1.
        return 2; // Header & Details
    }

    @Override
    public int getItemViewType(int position) {
        return mealItems.get(position).isSection() ? VIEW_TYPE_HEADER : VIEW_TYPE_DETAIL;
    }

    public void updateNutritionProgramDayMeals(List<Meal> meals) {
        setListViewItems(meals);
        // ListView queries count and rows again only after this notification, so the new list
        // shows only from here on.
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final INutritionProgramDayMealItem item = mealItems.get(position);

        int viewType = getItemViewType(position);
        ViewHolder viewHolder;
        if (convertView == null) {

            if (viewType == VIEW_TYPE_HEADER) {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // Inflating with a null parent means the root element's layout_* attributes are
                // not applied.
                convertView = inflater.inflate(R.layout.fragment_nutrition_program_list_header, null);

                viewHolder = new ViewHolder();
                viewHolder.headerNameTextView = (TextView) convertView.findViewById(R.id.headerNameTextView);
                viewHolder.headerIcon = (ImageView) convertView.findViewById(R.id.headerImageView);
                viewHolder.headerLayout = (LinearLayout) convertView.findViewById(R.id.headerLayout);
                viewHolder.headerUpdateMealImageView = (LinearLayout) convertView.findViewById(R.id.updateMealImageView);

                Fonts.setBoldFont(context, viewHolder.headerNameTextView);

            } else {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.fragment_nutrition_program_list_detail, null);

                viewHolder = new ViewHolder();
                viewHolder.detailNameTextView = (TextView) convertView.findViewById(R.id.nameTextView);
                viewHolder.detailPortionsTextView = (TextView) convertView.findViewById(R.id.portionsTextView);
                viewHolder.detailCaloriesTextView = (TextView) convertView.findViewById(R.id.pCaloriesTextView);

                Fonts.setBookFont(context, viewHolder.detailNameTextView);
                Fonts.setBookFont(context, viewHolder.detailPortionsTextView);
                Fonts.setBookFont(context, viewHolder.detailCaloriesTextView);

            }

            convertView.setTag(viewHolder);

        } else {
            // Because of getItemViewType, ListView hands back only a view inflated for the same
            // row kind, so the tagged holder has that kind's fields filled.
            viewHolder = (ViewHolder) convertView.getTag();
        }

        if (viewType == VIEW_TYPE_HEADER) {

            String name = ((NutritionProgramDayMealHeader) item).getName();

            viewHolder.headerNameTextView.setText(name);

            // For meal types 0 to 4 this overwrites the name set just above with a fixed label.
            // Any other type keeps the meal's own name.
            setHeaderBackground(viewHolder, (NutritionProgramDayMealHeader) item);
            if(dayCounts>=0) {
                viewHolder.headerUpdateMealImageView.setVisibility(View.VISIBLE);
                viewHolder.headerUpdateMealImageView.setClickable(true);
            } else {
                viewHolder.headerUpdateMealImageView.setVisibility(View.GONE);
                viewHolder.headerUpdateMealImageView.setClickable(false);
            }

            // The listener is set again on every bind so that a recycled header reports the meal
            // type of the row it now shows, not of the row it was made for.
            viewHolder.headerUpdateMealImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    fragmentCallback.onClick(((NutritionProgramDayMealHeader) item).getMealType());
                }
            });

        } else {

            // A null item leaves the row's text views unchanged.
            if ((FoodLog) item != null) {
                FoodLog foodLog = (FoodLog) item;

                String name = foodLog.getFood().getName();
                float portionsInt = foodLog.getAmount();

                String portionId=((FoodLog) item).getPortionId();
                Portion logPortion=null;
                // Portion ids match without regard to case, and the first match wins. With no
                // match, the portion and calorie text are cleared for this row.
                for (Portion  portion:  ((FoodLog) item).getFood().getFoodPortionList()) {
                    if (portionId.compareToIgnoreCase(portion.getId())==0)
                    {
                        logPortion= portion;
                        break;
                    }
                }

                if (logPortion != null) {

                    // The amount is cut to an int for display, so an amount of 2.7 with unit "g"
                    // shows "2 g".
                    String portions =(int)portionsInt + " " + logPortion.getUnit() ;
                    viewHolder.detailPortionsTextView.setText(portions);

                    // The amount, cut to an int, is divided by the portion increment and
                    // multiplied by the calories per increment, then cut to an int again. For
                    // example, amount 150, increment 50 and 80 calories per increment give 150 /
                    // 50 = 3 and 3 × 80 = 240.
                    float cal= (((int)portionsInt /logPortion.getIncrement()) * logPortion.getCaloriesPerIncrement());
                    int calories=(int)cal;
                    viewHolder.detailCaloriesTextView.setText(calories + " " + context.getResources().getString(R.string.calories_timeline));
                } else {
                    // Clearing is needed because a recycled row would otherwise keep the previous
                    // food's portion and calorie text.
                    viewHolder.detailPortionsTextView.setText("");
                    viewHolder.detailCaloriesTextView.setText("");
                }
                viewHolder.detailNameTextView.setText(name);

            }
        }

        return convertView;
    }

    /**
     * Meal types 0 to 4 map to breakfast, snack, lunch, snack and dinner. Types 1 and 3 share the
     * snack label but differ in color and icon. Any other type changes nothing, so a recycled
     * header keeps its earlier color and icon.
     */
    private void setHeaderBackground(ViewHolder viewHolder, NutritionProgramDayMealHeader header) {
        switch (header.getMealType()) {
            case 0:
                viewHolder.headerNameTextView.setText(R.string.fragment_nutrition_main_breakfast);
                viewHolder.headerLayout.setBackgroundColor(context.getResources().getColor(R.color.fragment_nutrition_meal_breakfast));
                viewHolder.headerIcon.setImageResource(R.drawable.fragment_breakfast_icon);
                break;
            case 1:
                viewHolder.headerNameTextView.setText(R.string.fragment_nutrition_main_snack);
                viewHolder.headerLayout.setBackgroundColor(context.getResources().getColor(R.color.fragment_nutrition_meal_snack_after_breakfast));
                viewHolder.headerIcon.setImageResource(R.drawable.fragment_snack_icon);
                break;
            case 2:
                viewHolder.headerNameTextView.setText(R.string.fragment_nutrition_main_lunch);
                viewHolder.headerLayout.setBackgroundColor(context.getResources().getColor(R.color.fragment_nutrition_meal_lunch));
                viewHolder.headerIcon.setImageResource(R.drawable.fragment_lunch_icon);
                break;
            case 3:
                viewHolder.headerNameTextView.setText(R.string.fragment_nutrition_main_snack);
                viewHolder.headerLayout.setBackgroundColor(context.getResources().getColor(R.color.fragment_nutrition_meal_snack_after_lunch));
                viewHolder.headerIcon.setImageResource(R.drawable.fragment_yellow_snack_icon);
                break;
            case 4:
                viewHolder.headerNameTextView.setText(R.string.fragment_nutrition_main_dinner);
                viewHolder.headerLayout.setBackgroundColor(context.getResources().getColor(R.color.fragment_nutrition_meal_diner));
                viewHolder.headerIcon.setImageResource(R.drawable.fragment_night_icon);
                break;
            default:
                break;
        }
    }

    /**
     * A single holder class serves both row kinds. A header view fills only the header fields and
     * a detail view only the detail fields, so the others stay null.
     */
    static class ViewHolder {
        TextView headerNameTextView;
        ImageView headerIcon;
        LinearLayout headerLayout;
        LinearLayout headerUpdateMealImageView;

        TextView detailNameTextView;
        TextView detailPortionsTextView;
        TextView detailCaloriesTextView;
    }
}
