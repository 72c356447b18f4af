package wearfragment;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import java.util.ArrayList;

import tr.com.rallenix.app.R;
import view.PreferencesContoller;

/**
 * Today's meal plan that the phone sent: each meal (breakfast, its snack, lunch, its snack,
 * dinner, the phone's meal types 0 to 4) with its time and foods, and a new suggestion for it.
 * With no plan it leads to one on the phone: the premium screen, the nutrition test or the
 * programme, whichever the user still needs. A meal is logged on the phone.
 */
public class MealFragment extends WearPageFragment {

    private final ArrayList<String>[] meals = new ArrayList[5];
    private final String[] times = new String[5];
    private LinearLayout list;
    private Button planButton;

    @Override
    void createContent() {
        list = column();
        content.addView(list);
        planButton = button(content, getString(R.string.wear_meal_plan), v -> {
            PreferencesContoller preferences = PreferencesContoller.getInstance();
            if (!preferences.isPremium(getActivity())) {
                wear().sendMessageToPurchase();
            } else if (!preferences.isNutritionHabitComplte(getActivity())) {
                wear().sendMessageToTest();
            } else {
                wear().sendMessageToActivateProgram();
            }
        });
        button(content, getString(R.string.wear_add_meal), v -> wear().sendMessageToAddMeal());
        showMeals();
        showStoredLogin();
    }

    public void mealView(boolean login) {
        showLogin(login);
    }

    public void mealBreakfast(ArrayList<String> foods, String time) {
        showMeal(0, foods, time);
    }

    public void mealBreakfastSnack(ArrayList<String> foods, String time) {
        showMeal(1, foods, time);
    }

    public void mealLunch(ArrayList<String> foods, String time) {
        showMeal(2, foods, time);
    }

    public void mealLunchSnack(ArrayList<String> foods, String time) {
        showMeal(3, foods, time);
    }

    public void mealDinner(ArrayList<String> foods, String time) {
        showMeal(4, foods, time);
    }

    /** A new suggestion for the meal: its time stays. */
    public void mealBreakfast(ArrayList<String> foods) {
        showMeal(0, foods, times[0]);
    }

    public void mealBreakfastSnack(ArrayList<String> foods) {
        showMeal(1, foods, times[1]);
    }

    public void mealLunch(ArrayList<String> foods) {
        showMeal(2, foods, times[2]);
    }

    public void mealLunchSnack(ArrayList<String> foods) {
        showMeal(3, foods, times[3]);
    }

    public void mealDinner(ArrayList<String> foods) {
        showMeal(4, foods, times[4]);
    }

    private void showMeal(int mealType, ArrayList<String> foods, String time) {
        meals[mealType] = foods;
        times[mealType] = time;
        showMeals();
    }

    private void showMeals() {
        String[] names = getResources().getStringArray(R.array.wear_meals);
        boolean planned = false;
        list.removeAllViews();
        for (int i = 0; i < meals.length; i++) {
            if (meals[i] != null && !meals[i].isEmpty()) {
                planned = true;
                final int mealType = i;
                text(list, times[i] == null ? names[i] : names[i] + " " + times[i]);
                for (String food : meals[i]) {
                    // The phone joins a food's name and its portion with "__-__".
                    text(list, food.replace("__-__", ", "));
                }
                button(list, getString(R.string.wear_refresh), v -> wear().sendMessageToRefreshMeal(mealType));
            }
        }
        planButton.setVisibility(planned ? View.GONE : View.VISIBLE);
    }
}
