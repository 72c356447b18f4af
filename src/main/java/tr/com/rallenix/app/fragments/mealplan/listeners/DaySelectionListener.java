/*
 * Callback interface whose one method receives the index of a selected day.
 */
package tr.com.rallenix.app.fragments.mealplan.listeners;

public interface DaySelectionListener {
    void onDaySelected(int index);
}
