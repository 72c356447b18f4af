/*
 * Shows one of six meal slots as a tinted card with a title, an approximate calorie figure and a
 * recommended section. Taps are reported as the slot's meal index to a MealSelectionListener. The
 * index comes from position 2 of the MealTypes attributes, and setupView picks colors and title
 * from it, so mealType and the view fields must be set before it runs. setExp, reset and
 * hideRecommended then adjust the figure and the section.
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
import tr.com.rallenix.app.fragments.mealplan.listeners.MealSelectionListener;
import tr.com.rallenix.app.utils.FontUtils;

public class MealItemTypeViewStandard extends LinearLayout {

    /**
     * Set through setInterface and may stay null.
     */
    private MealSelectionListener listener;

    /**
     * Values 0 to 5 equal declaration order; next to the five breakfast-to-dinner slots there is
     * an evening snack slot, 5.
     */
    private enum MealType {
        BREAKFAST(0),
        SNACK_BREAKFAST(1),
        LUNCH(2),
        SNACK_LUNCH(3),
        DINNER(4),
        SNACK_DINNER(5);

        private int value;

        MealType(int val) {
            value = val;
        }

        public int getValue() { return value; }

        /**
         * Any value outside 0 to 5 returns null.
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
                case 5:
                    mealType = SNACK_DINNER;
                    break;
            }
            return mealType;
        }
    }

    private Context context;
    private MealType mealType;

    CardView cardView;

    LinearLayout rippleLayout;

    TextView titleText;

    LinearLayout recommendedLayout;

    TextView recommendedText;

    TextView approxText;

    TextView expText;

    public MealItemTypeViewStandard(Context context) {
        super(context);
        this.context = context;
    }

    public MealItemTypeViewStandard(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        readAttributes(context, attrs);
    }

    public MealItemTypeViewStandard(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
        this.context = context;
        readAttributes(context, attrs);
    }

    /**
     * Only the meal index at attribute position 2 is read, with 0, breakfast, as default. Without
     * attrs, mealType stays null.
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MealTypes);
            mealType = MealType.fromValue(a.getInt(2, 0));
            a.recycle();
        }
    }

    public void setInterface(MealSelectionListener listener){
        this.listener = listener;
    }

    /**
     * Fonts are applied only when context is non-null, but the switch runs regardless and needs
     * mealType set, since a switch on a null enum throws NullPointerException. Each slot gets its
     * own card color and ripple, and every snack slot shares one title.
     */
    final void setupView(){
        if(context != null) {

            FontUtils.applyDefaultFont(context, titleText);
            FontUtils.applyDefaultFont(context, recommendedText);
            FontUtils.applyDefaultFont(context, approxText);
            FontUtils.applyDefaultFont(context, expText);
        }

        switch (mealType) {
            case BREAKFAST:
                cardView.setBackgroundColor(ContextCompat.getColor(context, R.color.fragment_nutrition_meal_breakfast));
                rippleLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.nutrition_breakfast_ripple));
                titleText.setText(context.getString(R.string.fragment_nutrition_main_breakfast));

                break;
            case SNACK_BREAKFAST:
                cardView.setBackgroundColor(ContextCompat.getColor(context, R.color.fragment_nutrition_meal_snack_after_breakfast));
                rippleLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.nutrition_breakfastsnack_ripple));
                titleText.setText(context.getString(R.string.fragment_nutrition_main_snack));

                break;
            case LUNCH:
                cardView.setBackgroundColor(ContextCompat.getColor(context, R.color.fragment_nutrition_meal_lunch));
                rippleLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.nutrition_lunch_ripple));
                titleText.setText(context.getString(R.string.fragment_nutrition_main_lunch));

                break;
            case SNACK_LUNCH:
                cardView.setBackgroundColor(ContextCompat.getColor(context, R.color.fragment_nutrition_meal_snack_after_lunch));
                rippleLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.nutrition_lunchsnack_ripple));
                titleText.setText(context.getString(R.string.fragment_nutrition_main_snack));

                break;
            case DINNER:
                cardView.setBackgroundColor(ContextCompat.getColor(context, R.color.fragment_nutrition_meal_diner));
                rippleLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.nutrition_dinner_ripple));
                titleText.setText(context.getString(R.string.fragment_nutrition_main_dinner));

                break;
            case SNACK_DINNER:
                cardView.setBackgroundColor(ContextCompat.getColor(context, R.color.fragment_nutrition_meal_snack_after_diner));
                rippleLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.nutrition_dinnersnack_ripple));
                titleText.setText(context.getString(R.string.fragment_nutrition_main_snack));

                break;
        }
    }

    /**
     * Writes the calories, a space and the unit string, e.g. 450 gives 450 followed by the unit;
     * nothing changes when context is null.
     */
    public void setExp(int calories){
        if(context != null) {
            String cal = context.getString(R.string.my_meal_plan_cal);
            expText.setText(calories + " " + cal);
        }
    }

    /**
     * Clears only the calorie figure; the title and the recommended section stay as they are.
     */
    public final void reset(){
        expText.setText("");
    }

    public final void hideRecommended(){
        recommendedLayout.setVisibility(GONE);
    }

    /**
     * Runs on card taps; nothing is reported when no listener is set.
     */
    final void onRecommendedClick(){
        if(listener != null){
            listener.onMealSelected(mealType.getValue());
        }
    }
}
