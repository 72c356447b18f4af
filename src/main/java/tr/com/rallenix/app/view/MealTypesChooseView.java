/*
 * Card-style view for one meal slot of the day, styled by a meal type read from the MealTypes XML
 * attributes. The constructors that take an AttributeSet read an integer from the styleable and
 * map it to a MealType; the single-argument constructor leaves the type null. The child view
 * fields are not assigned here and stay null until a subclass binds them. After binding,
 * applyStyle sets the fonts, card colour, ripple background and meal name from the type. setExp,
 * showNotRecommended and hideRecommended adjust the recommendation area and depend on that
 * binding.
 */
package tr.com.rallenix.app.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import tr.com.rallenix.app.R;
import tr.com.rallenix.app.utils.FontUtils;

public class MealTypesChooseView
    extends LinearLayout {

    /**
     * Six meal slots in the order of the day, each paired with the integer used in XML.
     */
    private enum MealType {
        BREAKFAST(0),
        SNACK_BREAKFAST(1),
        LUNCH(2),
        SNACK_LUNCH(3),
        DINNER(4),
        SNACK_DINNER(5);

        private int value;

        private MealType(int value) {
            this.value = value;
        }

        /**
         * Maps the XML integer back to a slot; any value outside 0 to 5 returns null, so 6 yields
         * null.
         */
        public static MealType fromValue(int val) {
            MealType type = null;
            switch (val) {
                case 0:
                    type = MealType.BREAKFAST;
                    break;
                case 1:
                    type = MealType.SNACK_BREAKFAST;
                    break;
                case 2:
                    type = MealType.LUNCH;
                    break;
                case 3:
                    type = MealType.SNACK_LUNCH;
                    break;
                case 4:
                    type = MealType.DINNER;
                    break;
                case 5:
                    type = MealType.SNACK_DINNER;
                    break;
            }

            return type;
        }
    }

    TextView mealItemName;
    TextView mealRecommended;
    TextView mealRecommendedApprox;
    TextView mealRecommendedExp;
    LinearLayout lineAll;
    CardView mealTypeItemCardView;
    LinearLayout recommendedL;

    /**
     * Context kept for resource and font lookups; every constructor sets it.
     */
    private Context c;

    /**
     * Null when the view is built without attributes or when the attribute integer is outside 0 to
     * 5.
     */
    private MealType type;

    public MealTypesChooseView(Context c) {
        super(c);
        this.c = c;
    }

    public MealTypesChooseView(Context c, AttributeSet attrs){
        super(c, attrs);
        this.c=c;
        readAttributes(c, attrs);
    }

    public MealTypesChooseView(Context c, AttributeSet attrs, int defStyle){
        super(c, attrs, defStyle);
        this.c=c;
        readAttributes(c, attrs);
    }

    private void readAttributes(Context c, AttributeSet attrs){
        if(attrs!=null){
            TypedArray a = c.obtainStyledAttributes(attrs, R.styleable.MealTypes);
            // Reads styleable index 2 with a default of 0, so an omitted attribute gives
            // BREAKFAST.
            int mealType = a.getInt(2, 0);
            // Recycling is done only after the value has been copied into a local int.
            a.recycle();
            type = MealType.fromValue(mealType);
        }
    }

    /**
     * Applies fonts only when a context is present, then picks the colour, ripple drawable and
     * title for the type. All three snack slots share one title string but use different colours
     * and ripples.
     */
    final void applyStyle() {
        if (c != null) {
            FontUtils.applySecondaryFont(c, mealItemName);
            FontUtils.applySecondaryFont(c, mealRecommended);
            FontUtils.applySecondaryFont(c, mealRecommendedApprox);
            FontUtils.applySecondaryFont(c, mealRecommendedExp);
        }

        // Switching on an enum needs a non-null type; a view created without attributes, or with
        // an integer outside 0 to 5, throws NullPointerException here.
        switch (type) {
            case BREAKFAST:
                mealTypeItemCardView.setBackgroundColor(ContextCompat.getColor(c, R.color.fragment_nutrition_meal_breakfast));
                lineAll.setBackground(ContextCompat.getDrawable(c, R.drawable.nutrition_breakfast_ripple));
                mealItemName.setText(c.getString(R.string.fragment_nutrition_main_breakfast));
                break;
            case SNACK_BREAKFAST:
                mealTypeItemCardView.setBackgroundColor(ContextCompat.getColor(c, R.color.fragment_nutrition_meal_snack_after_breakfast));
                lineAll.setBackground(ContextCompat.getDrawable(c, R.drawable.nutrition_breakfastsnack_ripple));
                mealItemName.setText(c.getString(R.string.fragment_nutrition_main_snack));
                break;
            case LUNCH:
                mealTypeItemCardView.setBackgroundColor(ContextCompat.getColor(c, R.color.fragment_nutrition_meal_lunch));
                lineAll.setBackground(ContextCompat.getDrawable(c, R.drawable.nutrition_lunch_ripple));
                mealItemName.setText(c.getString(R.string.fragment_nutrition_main_lunch));
                break;
            case SNACK_LUNCH:
                mealTypeItemCardView.setBackgroundColor(ContextCompat.getColor(c, R.color.fragment_nutrition_meal_snack_after_lunch));
                lineAll.setBackground(ContextCompat.getDrawable(c, R.drawable.nutrition_lunchsnack_ripple));
                mealItemName.setText(c.getString(R.string.fragment_nutrition_main_snack));
                break;
            case DINNER:
                mealTypeItemCardView.setBackgroundColor(ContextCompat.getColor(c, R.color.fragment_nutrition_meal_diner));
                lineAll.setBackground(ContextCompat.getDrawable(c, R.drawable.nutrition_dinner_ripple));
                mealItemName.setText(c.getString(R.string.fragment_nutrition_main_dinner));
                break;
            case SNACK_DINNER:
                mealTypeItemCardView.setBackgroundColor(ContextCompat.getColor(c, R.color.fragment_nutrition_meal_snack_after_diner));
                lineAll.setBackground(ContextCompat.getDrawable(c, R.drawable.nutrition_dinnersnack_ripple));
                mealItemName.setText(c.getString(R.string.fragment_nutrition_main_snack));
                break;
            default:
                break;
        }

    }

    /**
     * Writes the number, a space, then the localized calorie suffix, so 450 becomes "450 "
     * followed by that string; does nothing when the context is null.
     */
    public void setExp(int exp) {
        if(c != null) {
            String calHeader = c.getString(R.string.my_meal_plan_cal);
            mealRecommendedExp.setText(exp + " " + calHeader);
        }
    }

    /**
     * Replaces the headline with the not-recommended text and hides the two value labels with
     * INVISIBLE, so they keep their space in the layout.
     */
    public final void showNotRecommended() {
        mealRecommended.setText(c.getString(R.string.my_meal_plan_not_recommended));
        mealRecommendedApprox.setVisibility(INVISIBLE);
        mealRecommendedExp.setVisibility(INVISIBLE);
    }

    /**
     * GONE removes the whole recommendation block from the layout, unlike showNotRecommended,
     * which keeps the space.
     */
    public final void hideRecommended() {
        recommendedL.setVisibility(GONE);
    }
}
