package tr.com.rallenix.app.fragments.nutritionprogram.adapter;

/**
 * Callback for updating specified meal
 */
public interface MealRefreshListener {
    /**
     * Called with the tapped header's meal type when its update button is pressed.
     */
    void onMealRefresh(int mealType);
}
