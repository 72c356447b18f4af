/*
 * Renders one meal slot of a meal plan as a tinted card. The card holds a food list and either the
 * planned macro figures or, once foods are logged, a calorie status, a fat/carbs/protein chart and
 * per-macro summaries. The meal index comes from XML attributes, and every view field must be
 * assigned before setupView styles the card and sets the starting logged or non-logged visibility.
 * Callers supply data through setMealData, which picks setLoggedMealFoods or setNonLoggedMealFoods
 * from the day's meal logs, or through setMealFoods directly. mealPlan is shared state whose
 * calories the logged path uses as its target, and user actions reach an ItemActionListener as the
 * meal index.
 */
package tr.com.rallenix.app.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.txusballesteros.widgets.FitChart;
import com.txusballesteros.widgets.FitChartValue;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import tr.com.rallenix.app.utils.GeneralUtils;
import tr.com.rallenix.app.R;
import tr.com.rallenix.app.fragments.mealplan.items.MealItemAdapter;
import tr.com.rallenix.app.fragments.mealplan.listeners.ItemActionListener;
import tr.com.rallenix.app.model.DailySummary;
import tr.com.rallenix.app.model.FoodEntry;
import tr.com.rallenix.app.model.MealLog;
import tr.com.rallenix.app.model.SuggestedMeal;
import tr.com.rallenix.app.utils.FontUtils;

public class MealItemTypeView extends LinearLayout {

    /**
     * Meal slots whose values 0 to 4 equal their declaration order; the value is the index passed
     * to the adapter, to the listener and to getMealByIndex.
     */
    private enum MealType {
        BREAKFAST(0),
        SNACK_BREAKFAST(1),
        LUNCH(2),
        SNACK_LUNCH(3),
        DINNER(4);

        private int value;

        MealType(int val) {
            value = val;
        }

        public int getValue() { return value; }

        /**
         * Maps an index back to a slot; anything outside 0 to 4 returns null, including 5, which
         * MealItemTypeViewStandard accepts.
         */
        public static MealType fromValue(int val) {
            MealType mealType = null;
            switch (val){
                case 0:
                    mealType = BREAKFAST;
                    break;
                case 1:
                    mealType = SNACK_BREAKFAST;
                    break;
                case 2:
                    mealType = LUNCH;
                    break;
                case 3:
                    mealType = SNACK_LUNCH;
                    break;
                case 4:
                    mealType = DINNER;
                    break;
            }
            return mealType;
        }
    }

    CardView cardView;

    LinearLayout rippleLayout;

    TextView titleText;

    ProgressBar progressBar;

    LinearLayout menuAnchor, summaryLayout, emptyLayout, loggedLayout, loadingStatusLayout, actionLayout;

    TextView caloriesText, caloriesLabel, carbsText, proteinText, fatText, carbsLabel, proteinLabel, fatLabel, mealCaloriesLabel, headerText;

    RecyclerView foodList;

    TextView calorieStatusText, remainingLabel, remainingText, consumedLabel, consumedText, goalLabel, subtitleText;

    FitChart macroChart;

    TextView fatSummaryText, carbsSummaryText, proteinSummaryText;

    ImageView arrowImage;

    /**
     * Receives the meal index for each user action; every call site checks it for null, so while
     * it is unset actions are dropped.
     */
    private ItemActionListener mealTypeListener;

    /**
     * Last suggested meal given to setMealFoods or setMealData; setLoggedMealFoods reads its
     * calories as the target and uses 0 when it is null.
     */
    private SuggestedMeal mealPlan;
    private Context context;
    private MealType mealType;
    private MealItemAdapter foodsAdapter;
    /**
     * loggedMode and hideActions are set only from XML attributes, so without attributes both stay
     * false and mealType stays null.
     */
    private boolean loggedMode = false;
    private boolean hasLoggedFoods = false;
    private boolean hideActions = false;
    /**
     * Both unit strings stay empty until setupView loads them, so logged summaries built before
     * that show no units.
     */
    private String gramsUnit = "";
    String caloriesUnit = "";

    public MealItemTypeView(Context context) {
        super(context);
        this.context = context;
    }

    public MealItemTypeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        readAttributes(context, attrs);
    }

    public MealItemTypeView(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
        this.context = context;
        readAttributes(context, attrs);
    }

    /**
     * Reads the MealTypes styleable by position: 0 is logged mode, 1 hides the actions, 2 is the
     * meal index with 0, breakfast, as default. The TypedArray is recycled because it is a pooled
     * resource.
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MealTypes);
            mealType = MealType.fromValue(a.getInt(2, 0));
            loggedMode = a.getBoolean(0, false);
            hideActions = a.getBoolean(1, false);
            a.recycle();
        }
    }

    public void setMealTypeInterface(ItemActionListener listener){
        this.mealTypeListener = listener;
    }

    /**
     * Needs every view field assigned and mealType set before it runs, since a switch on a null
     * enum throws NullPointerException. Does nothing when context is null.
     */
    final void setupView(){
        if(context != null) {
            gramsUnit = context.getString(R.string.my_meal_plan_gr);
            caloriesUnit = context.getString(R.string.my_meal_plan_cal);

            FontUtils.applyDefaultFont(context, titleText);
            FontUtils.applyDefaultFont(context, headerText);
            FontUtils.applyDefaultFont(context, caloriesText);
            FontUtils.applyDefaultFont(context, caloriesLabel);
            FontUtils.applyValueFont(context, proteinText);
            FontUtils.applyDefaultFont(context, proteinLabel);
            FontUtils.applyValueFont(context, carbsText);
            FontUtils.applyDefaultFont(context, carbsLabel);
            FontUtils.applyValueFont(context, fatText);
            FontUtils.applyDefaultFont(context, mealCaloriesLabel);
            FontUtils.applyDefaultFont(context, subtitleText);
            FontUtils.applyDefaultFont(context, fatLabel);

            FontUtils.applyDefaultFont(context, calorieStatusText);
            FontUtils.applyDefaultFont(context, consumedText);
            FontUtils.applyDefaultFont(context, consumedLabel);
            FontUtils.applyDefaultFont(context, remainingLabel);
            FontUtils.applyDefaultFont(context, remainingText);
            FontUtils.applyDefaultFont(context, goalLabel);
            FontUtils.applyDefaultFont(context, fatSummaryText);
            FontUtils.applyDefaultFont(context, carbsSummaryText);
            FontUtils.applyDefaultFont(context, proteinSummaryText);

            // The spinner starts hidden; showLoading is what shows it.
            progressBar.setVisibility(GONE);

            // A vertical list that does not scroll by itself: nested scrolling off leaves
            // scrolling to the enclosing container, and fixed size tells RecyclerView its size
            // does not depend on adapter content.
            LinearLayoutManager llm = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
            foodList.setLayoutManager(llm);
            foodList.setHasFixedSize(true);
            foodList.setNestedScrollingEnabled(false);

            // INVISIBLE rather than GONE keeps the action area's space in the layout, and turning
            // off clicks stops the hidden area from reacting.
            if(hideActions){
                actionLayout.setVisibility(INVISIBLE);
                actionLayout.setClickable(false);

            }

            // Each slot gets its own card color, ripple background and title, and both snack slots
            // share one title string. SRC_IN tints the spinner with the card color while keeping
            // the drawable's alpha. Every branch ends in updateLayoutState.
            switch (mealType) {
                case BREAKFAST:
                    cardView.setBackgroundColor(ContextCompat.getColor(context, R.color.fragment_nutrition_meal_breakfast));
                    rippleLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.nutrition_breakfast_ripple));
                    titleText.setText(context.getString(R.string.fragment_nutrition_main_breakfast));
                    progressBar.getIndeterminateDrawable().setColorFilter(
                            ContextCompat.getColor(context, R.color.fragment_nutrition_meal_breakfast),
                            android.graphics.PorterDuff.Mode.SRC_IN);
                    updateLayoutState();
                    break;
                case SNACK_BREAKFAST:
                    cardView.setBackgroundColor(ContextCompat.getColor(context, R.color.fragment_nutrition_meal_snack_after_breakfast));
                    rippleLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.nutrition_breakfastsnack_ripple));
                    titleText.setText(context.getString(R.string.fragment_nutrition_main_snack));
                    progressBar.getIndeterminateDrawable().setColorFilter(
                            ContextCompat.getColor(context, R.color.fragment_nutrition_meal_snack_after_breakfast),
                            android.graphics.PorterDuff.Mode.SRC_IN);
                    updateLayoutState();
                    break;
                case LUNCH:
                    cardView.setBackgroundColor(ContextCompat.getColor(context, R.color.fragment_nutrition_meal_lunch));
                    rippleLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.nutrition_lunch_ripple));
                    titleText.setText(context.getString(R.string.fragment_nutrition_main_lunch));
                    progressBar.getIndeterminateDrawable().setColorFilter(
                            ContextCompat.getColor(context, R.color.fragment_nutrition_meal_lunch),
                            android.graphics.PorterDuff.Mode.SRC_IN);
                    updateLayoutState();
                    break;
                case SNACK_LUNCH:
                    cardView.setBackgroundColor(ContextCompat.getColor(context, R.color.fragment_nutrition_meal_snack_after_lunch));
                    rippleLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.nutrition_lunchsnack_ripple));
                    titleText.setText(context.getString(R.string.fragment_nutrition_main_snack));
                    progressBar.getIndeterminateDrawable().setColorFilter(
                            ContextCompat.getColor(context, R.color.fragment_nutrition_meal_snack_after_lunch),
                            android.graphics.PorterDuff.Mode.SRC_IN);
                    updateLayoutState();
                    break;
                case DINNER:
                    cardView.setBackgroundColor(ContextCompat.getColor(context, R.color.fragment_nutrition_meal_diner));
                    rippleLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.nutrition_dinner_ripple));
                    titleText.setText(context.getString(R.string.fragment_nutrition_main_dinner));
                    progressBar.getIndeterminateDrawable().setColorFilter(
                            ContextCompat.getColor(context, R.color.fragment_nutrition_meal_diner),
                            android.graphics.PorterDuff.Mode.SRC_IN);
                    updateLayoutState();
                    break;
            }
        }
    }

    /**
     * Logged mode shows the logged section, hides the empty-state section and removes the tap
     * target and arrow, with INVISIBLE keeping the arrow's space. The other branch leaves
     * emptyLayout alone, so the set*Foods methods decide its visibility.
     */
    private void updateLayoutState(){
        if(loggedMode){
            loggedLayout.setVisibility(VISIBLE);
            loggedLayout.setClickable(true);

            emptyLayout.setVisibility(GONE);
            emptyLayout.setClickable(false);

            rippleLayout.setClickable(false);
            arrowImage.setVisibility(INVISIBLE);
        }
        else{
            loggedLayout.setVisibility(GONE);
            loggedLayout.setClickable(false);

            rippleLayout.setClickable(true);
            arrowImage.setVisibility(VISIBLE);
        }

    }

    /**
     * Shows a suggested meal without looking at the logs. hasLoggedFoods is cleared first even
     * when the guard rejects the input; when context, meal, its foods or mealType is null, nothing
     * else changes.
     */
    public void setMealFoods(SuggestedMeal meal){
        hasLoggedFoods = false;

        if(context != null && meal != null && meal.getFoods() != null && mealType != null){

            mealPlan = meal;

            progressBar.setVisibility(GONE);
            summaryLayout.setVisibility(VISIBLE);

            loadingStatusLayout.setVisibility(GONE);

            // The ##.# pattern gives at most one decimal and no grouping, e.g. 2.46 becomes 2.5
            // and 3.0 becomes 3. The replace turns a comma decimal separator from the default
            // locale into a dot.
            caloriesText.setText(meal.getCalorie() + " " +context.getString(R.string.my_meal_plan_cal));
            proteinText.setText(new DecimalFormat("##.#").format(meal.getFat()).replace(",", ".")+context.getString(R.string.my_meal_plan_gr));
            carbsText.setText(new DecimalFormat("##.#").format(meal.getCarbohydrate()).replace(",", ".")+context.getString(R.string.my_meal_plan_gr));
            fatText.setText(new DecimalFormat("##.#").format(meal.getProtein()).replace(",", ".")+context.getString(R.string.my_meal_plan_gr));

            // A fresh adapter is built on every call instead of updating the old one, so the list
            // shows only this meal's foods.
            foodsAdapter = new MealItemAdapter(context, meal.getFoods(), mealType.getValue(), loggedMode);
            foodList.setAdapter(foodsAdapter);
            foodsAdapter.notifyDataSetChanged();

        }
    }

    /**
     * Chooses the display from the day's logs: if the log at this slot's index has at least one
     * food, the logged view is shown. A missing summary, missing logs, a missing entry or an empty
     * food list all fall back to the suggested meal. The null guard matches setMealFoods, except
     * that hasLoggedFoods is left unchanged when the guard fails.
     */
    public final void setMealData(SuggestedMeal meal, DailySummary dailySummary){

        if(context != null && meal != null && meal.getFoods() != null && mealType != null) {
            // Stored before branching because setLoggedMealFoods reads mealPlan for the calorie
            // target.
            mealPlan = meal;

            if(dailySummary != null && dailySummary.getMealLogs() != null){
                if(dailySummary.getMealLogs().getMealByIndex(mealType.getValue()) != null){
                    MealLog mealLog = dailySummary.getMealLogs().getMealByIndex(mealType.getValue());
                    if(mealLog.getFoods() != null && mealLog.getFoods().size() > 0) {
                        // foods logged for meal
                        hasLoggedFoods = true;
                        setLoggedMealFoods(mealLog.getFoods());
                    }
                    else{
                        // no foods logged for meal
                        hasLoggedFoods = false;
                        setNonLoggedMealFoods(meal);
                    }
                }
                else{
                    // no foods logged for meal
                    hasLoggedFoods = false;
                    setNonLoggedMealFoods(meal);
                }
            }
            else{
                hasLoggedFoods = false;
                setNonLoggedMealFoods(meal);
            }
        }
    }

    /**
     * Has no null checks of its own, so meal, its foods, context and mealType must all be
     * non-null. Shows the planned summary, the empty-state section and the suggested foods.
     */
    public void setNonLoggedMealFoods(SuggestedMeal meal){
        summaryLayout.setVisibility(VISIBLE);

        loadingStatusLayout.setVisibility(GONE);

        emptyLayout.setVisibility(VISIBLE);
        emptyLayout.setClickable(true);
        progressBar.setVisibility(GONE);

        caloriesText.setText(meal.getCalorie() + " " +context.getString(R.string.my_meal_plan_cal));
        proteinText.setText(new DecimalFormat("##.#").format(meal.getFat()).replace(",", ".")+context.getString(R.string.my_meal_plan_gr));
        carbsText.setText(new DecimalFormat("##.#").format(meal.getCarbohydrate()).replace(",", ".")+context.getString(R.string.my_meal_plan_gr));
        fatText.setText(new DecimalFormat("##.#").format(meal.getProtein()).replace(",", ".")+context.getString(R.string.my_meal_plan_gr));

        foodsAdapter = new MealItemAdapter(context, meal.getFoods(), mealType.getValue(), loggedMode);
        foodList.setAdapter(foodsAdapter);
        foodsAdapter.notifyDataSetChanged();
    }

    /**
     * Shows logged foods with a status against the plan's calories and a macro breakdown. foods
     * must be non-null; an empty list gives zero totals.
     */
    public void setLoggedMealFoods(List<FoodEntry> foods){
        summaryLayout.setVisibility(GONE);

        loadingStatusLayout.setVisibility(VISIBLE);

        emptyLayout.setVisibility(GONE);
        emptyLayout.setClickable(false);
        progressBar.setVisibility(GONE);

        foodsAdapter = new MealItemAdapter(foods, mealType.getValue(), loggedMode, context);
        foodList.setAdapter(foodsAdapter);
        foodsAdapter.notifyDataSetChanged();

        int totalCal = 0;
        int mealCal = 0;

        double totalFat = 0;
        double totalPro = 0;
        double totalCarb = 0;

        // With no stored plan the target stays 0, so any logged calories count as over.
        if(mealPlan != null){
            mealCal = mealPlan.getCalorie();
        }

        for(FoodEntry food : foods){
            totalCal += food.getCalories();
            totalFat += food.getFat();
            totalPro += food.getProtein();
            totalCarb += food.getCarbohydrate();
        }

        // Zero or more counts as under, so hitting the target exactly shows the under text with 0.
        // Example: target 500 and logged 620 give -120, so the over text puts 120 in place of the
        // [calorie] placeholder.
        int underOverStatus = mealCal - totalCal;
        if(underOverStatus >= 0) {
            //OK Under
            calorieStatusText.setTextColor(ContextCompat.getColor(context, R.color.meal_plan_under_text_color_green));
            String under = context.getString(R.string.my_meal_plan_under);
            under = under.replace("[calorie]", String.valueOf(underOverStatus));
            calorieStatusText.setText(under);
        }else{
            calorieStatusText.setTextColor(ContextCompat.getColor(context, R.color.meal_plan_over_text_color_red));
            String over = context.getString(R.string.my_meal_plan_over);
            over = over.replace("[calorie]", String.valueOf(underOverStatus * -1));
            calorieStatusText.setText(over);
        }

        consumedText.setText(String.valueOf(totalCal));

        // Calories per gram are 9 for fat and 4 for carbohydrate and protein. Example: 10 g fat,
        // 20 g carbs and 15 g protein give 90, 80 and 60, a total of 230, so the chart shares are
        // about 39.13, 34.78 and 26.09 percent.
        double totFat = (9 * totalFat);
        double totCar = (4 * totalCarb);
        double totPro = (4 * totalPro);

        double totalMacroCal = totFat + totCar + totPro;

        float f = toPercent(totFat, totalMacroCal);
        float c = toPercent(totCar, totalMacroCal);
        float p = toPercent(totPro, totalMacroCal);

        // Chart values go in fat, carbs, protein order, each with its own color.
        Collection<FitChartValue> values = new ArrayList<>();
        values.add(new FitChartValue(f, ContextCompat.getColor(context, R.color.meal_fat)));
        values.add(new FitChartValue(c, ContextCompat.getColor(context, R.color.meal_carbs)));
        values.add(new FitChartValue(p, ContextCompat.getColor(context, R.color.meal_prot)));

        macroChart.setValues(values);

        String calF = formatGrams(totFat);
        String calC = formatGrams(totCar);
        String calPr = formatGrams(totPro);

        // Each summary holds the grams floored to two decimals, the grams unit, a bar, then that
        // macro's calories and the calories unit. With 10 g fat it begins 10.0 and its calorie
        // part is 90.
        String fatSum = floorTwoDecimals(totalFat) +gramsUnit+" | "+calF + " "+caloriesUnit;
        String carbSum = floorTwoDecimals(totalCarb) +gramsUnit+" | "+calC+" "+caloriesUnit;
        String protSum = floorTwoDecimals(totalPro) +gramsUnit+" | "+calPr+" "+caloriesUnit;

        fatSummaryText.setText(fatSum);
        carbsSummaryText.setText(carbSum);
        proteinSummaryText.setText(protSum);
    }

    /**
     * Returns the share of totalCal as a percentage, e.g. 90 of 230 gives about 39.13. When
     * totalCal is 0, as for foods with no macros, the double division yields NaN or infinity,
     * which is returned as is.
     */
    private static float toPercent(double totFat, double totalCal){
        return (float) (100 * totFat/totalCal);
    }

    /**
     * Formats with up to two decimals and no grouping and turns a comma separator into a dot, e.g.
     * 90.456 gives 90.46; any exception leaves the empty string.
     */
    private static String formatGrams(double grams){
        String tmp = "";
        try{
            tmp = new DecimalFormat("##.##").format(grams).replace(",", ".");
        }
        catch (Exception e){

        }

        return tmp;
    }

    /**
     * Rounds toward negative infinity at two decimals, e.g. 12.349 gives 12.34. Rounding to eight
     * places first keeps 1.15 from losing a hundredth.
     */
    private static double floorTwoDecimals(double val){
        return GeneralUtils.floorToHundredths(val);
    }

    /**
     * showLoading shows the spinner before notifying. It and the three hooks below each pass only
     * the meal index to one listener callback, skip the call when no listener is set, and read
     * mealType only when a listener is present.
     */
    final void showLoading(){
        progressBar.setVisibility(VISIBLE);
        if(mealTypeListener != null){
            mealTypeListener.onItemAdded(mealType.getValue());
        }
    }

    final void onAddFood(){
        if(mealTypeListener != null){
            mealTypeListener.onItemRemoved(mealType.getValue());
        }
    }

    final void onRefresh(){
        if(mealTypeListener != null){
            mealTypeListener.onItemMoved(mealType.getValue());
        }
    }

    final void onRemoveFood(){
        if(mealTypeListener != null){
            mealTypeListener.onItemUpdated(mealType.getValue());
        }
    }

    /**
     * Reuses a four-item card menu, hiding three entries and retitling the first as share; picking
     * it reports the meal index through onItemSelected. The menu is anchored to menuAnchor at the
     * end edge, and nothing happens when context is null.
     */
    final void showPopupMenu(){

        if(context != null) {
            PopupMenu popup = new PopupMenu(context, menuAnchor);
            popup.getMenuInflater().inflate(R.menu.timeline_card_menu_item, popup.getMenu());
            popup.setGravity(Gravity.END);

            MenuItem edit = popup.getMenu().findItem(R.id.dropdown_menu1);
            MenuItem delete = popup.getMenu().findItem(R.id.dropdown_menu2);
            MenuItem viewLog = popup.getMenu().findItem(R.id.dropdown_menu3);
            MenuItem setFav = popup.getMenu().findItem(R.id.dropdown_menu4);

            // hide the delete, viewlog, setfav option
            delete.setVisible(false);
            viewLog.setVisible(false);
            setFav.setVisible(false);

            // enable the share meal dropdown
            edit.setTitle(context.getString(R.string.my_meal_plan_share));
            edit.setVisible(true);

            popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public final boolean onMenuItemClick(MenuItem item) {
                    switch (item.getItemId()) {
                        case R.id.dropdown_menu1:
                            // share item clicked
                            if(mealTypeListener != null){
                                mealTypeListener.onItemSelected(mealType.getValue());
                            }
                            break;
                        default:
                            break;
                    }
                    // Every item returns false, so the click is reported as not consumed.
                    return false;
                }
            });
            popup.show();
        }
    }
}
