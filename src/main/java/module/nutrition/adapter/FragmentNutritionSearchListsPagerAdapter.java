/*
 * Pager adapter over two pages that already exist in the activity's layout: suggested meals, shown
 * only to premium users, and last meals. instantiateItem does not inflate anything; it looks up
 * the page layout in the activity, keeps a reference to its ListView and wires a click listener
 * that passes the tapped FoodLog to OnMealListClickListener. setMealSuggestedLast later fills
 * whichever list views have been found with adapters over the day's data. Those adapters receive
 * the selection stored by updateSelectedFood, so that call must come first for the selection to
 * take effect.
 */
package module.nutrition.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import model.FoodLog;
import model.MealLog;
import model.User;

import module.nutrition.fragment.FragmentNutritionSearch;
import module.nutrition.model.MealDaily;

import tr.com.rallenix.app.R;

import utils.Fonts;

public class FragmentNutritionSearchListsPagerAdapter extends PagerAdapter {

    private Context mContext;
    private MealLog selectedFoods;
    private OnMealListClickListener onMealListClickListener;
    private FragmentNutritionSearch.MealType mealType;

    private User user;

    private ListView listViewSuggestedMeal;
    private ListView listViewLastMeal;

    /**
     * context must be an Activity, because pages are found with findViewById on it.
     */
    public FragmentNutritionSearchListsPagerAdapter(Context context, User user, FragmentNutritionSearch.MealType MealType, OnMealListClickListener onMealListClickListener) {
        super();
        mContext = context;
        this.onMealListClickListener = onMealListClickListener;
        this.user = user;
        this.mealType = MealType;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Pages are the very views returned by instantiateItem, so an identity comparison matches
        // them.
        return view == ((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup collection, int position) {
        int resId = 0;
        View view = null;
        TextView header = null;

        // For premium users position 0 is suggested meals and position 1 is last meals; otherwise
        // the single page is last meals whatever the position.
        if(user.isPremium()){
            switch (position) {
                case 0:
                    resId = R.id.pageOneLayout;

                    view = ((Activity) mContext).findViewById(resId);
                    header = (TextView) view.findViewById(R.id.pageOneHeaderTextView);

                    listViewSuggestedMeal = (ListView) view.findViewById(R.id.pageOneListView);
                    listViewSuggestedMeal.setOnItemClickListener(onSuggestedMealItemClickListener);

                    // The [mealtype] placeholder in the header string is replaced with the
                    // upper-cased meal label.
                    String mealTypeString = mContext.getString(mealType.getLabelId()).toUpperCase();
                    String headerString = mContext.getString(R.string.fragment_nutrition_search_fragment_suggested_meal_header).replace("[mealtype]", mealTypeString);
                    header.setText(headerString);

                    break;

                case 1:
                    resId = R.id.pageTwoLayout;

                    view = ((Activity) mContext).findViewById(resId);
                    header = (TextView) view.findViewById(R.id.pageTwoHeaderTextView);

                    listViewLastMeal = (ListView) view.findViewById(R.id.pageTwoListView);
                    listViewLastMeal.setOnItemClickListener(onLastMealItemClickListener);

                    break;
            }
        }
        else {
            resId = R.id.pageTwoLayout;

            view = ((Activity) mContext).findViewById(resId);
            header = (TextView) view.findViewById(R.id.pageTwoHeaderTextView);

            listViewLastMeal = (ListView) view.findViewById(R.id.pageTwoListView);
            listViewLastMeal.setOnItemClickListener(onLastMealItemClickListener);
        }

        Fonts.setBoldFont(mContext, header);

        return view;
    }

    /**
     * Both the View overload and the ViewGroup overload remove the page view from the pager.
     */
    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    @Override
    public int getCount() {
        // Matches the page choice in instantiateItem: two pages for premium users and one
        // otherwise.
        return user.isPremium() ? 2 : 1;
    }

    /**
     * Only list views already found by instantiateItem receive an adapter, so a call made before
     * the pager instantiates its pages fills nothing.
     */
    public void setMealSuggestedLast(MealDaily mealDaily) {
        List<FoodLog> suggestedMealList = mealDaily.getSuggestedMeal();
        List<FoodLog> lastMealList      = mealDaily.getLastMeal();

        // Each adapter gets the current selectedFoods, which stays null until updateSelectedFood
        // is called.
        FragmentNutritionSearchSuggestedLastMealListViewAdapter adapterForSuggestedMeal = new FragmentNutritionSearchSuggestedLastMealListViewAdapter(this.mContext, suggestedMealList, this.selectedFoods);
        FragmentNutritionSearchSuggestedLastMealListViewAdapter adapterForLastMeal      = new FragmentNutritionSearchSuggestedLastMealListViewAdapter(this.mContext, lastMealList, this.selectedFoods);

        if ( (this.listViewLastMeal != null) ) {
            this.listViewLastMeal.setAdapter(adapterForLastMeal);
            // A null divider with zero height removes the separators between rows.
            this.listViewLastMeal.setDivider(null);
            this.listViewLastMeal.setDividerHeight(0);
        }

        if ( this.listViewSuggestedMeal != null ) {
            listViewSuggestedMeal.setAdapter(adapterForSuggestedMeal);
            listViewSuggestedMeal.setDivider(null);
            listViewSuggestedMeal.setDividerHeight(0);
        }
    }

    public void updateSelectedFood(MealLog selectedFoods) {
        this.selectedFoods = selectedFoods;
    }

    /**
     * The tapped item is read through the list's adapter, so setMealSuggestedLast must have set
     * one before any click.
     */
    private AdapterView.OnItemClickListener onSuggestedMealItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            FoodLog food = (FoodLog) listViewSuggestedMeal.getAdapter().getItem(position);
            onMealListClickListener.onSuggestedMealClick(food);
        }
    };

    private AdapterView.OnItemClickListener onLastMealItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            FoodLog food = (FoodLog) listViewLastMeal.getAdapter().getItem(position);
            onMealListClickListener.onLastMealClick(food);
        }
    };

    /**
     * Receives the FoodLog tapped in either the suggested meal list or the last meal list.
     */
    public interface OnMealListClickListener {
        public void onSuggestedMealClick(FoodLog foodLog);
        public void onLastMealClick(FoodLog foodLog);
    }
}
