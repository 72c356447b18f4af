/*
 * Callback interface whose one method receives the index of a selected meal.
 */
package tr.com.rallenix.app.fragments.mealplan.listeners;

public interface MealSelectionListener {
    void onMealSelected(int index);
}
