/*
 * Click handler for the egg check box after it has toggled itself. It records the choice as the
 * fragment's eggSelected flag and as 1 or 0 in the fragment's habits object. It logs the stored
 * value, reports an analytics event on selection, and recolours the egg row.
 */
package tr.com.rallenix.app.fragments.nutritionprogramtest;

import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;

import tr.com.rallenix.app.ActivityMain;
import tr.com.rallenix.app.R;

final class EggHeaderClickListener implements View.OnClickListener {
    final FragmentNutritionProgramPremiumChooseHabit habit;

    EggHeaderClickListener(FragmentNutritionProgramPremiumChooseHabit fragmentNutritionprogramPremiumChooseHabit) { habit = fragmentNutritionprogramPremiumChooseHabit; }

    @Override
    public final void onClick(View v) {
        // The box already shows the post-click state, so checked means the user just chose egg.
        if (habit.eggBox.isChecked()) {
            habit.eggSelected = true;
            habit.habits.setEgg(1);
            Log.e("", habit.habits.getEgg() + "");
            habit.eggBox.setChecked(true);
            // The event is sent only on selection and only while the fragment is attached; the
            // host activity must be an ActivityMain or the cast fails.
            if (habit.getActivity() != null) {
                ((ActivityMain) habit.getActivity()).trackEventName("Diet Assessment 2 - Egg");
            }
            habit.eggLayout.setBackgroundColor(ContextCompat.getColor(habit.getActivity(), R.color.fragment_nutrition_test_chosen_background));
        } else {
            // Deselection stores 0 and sends no event.
            habit.eggSelected = false;
            habit.habits.setEgg(0);
            Log.e("", habit.habits.getEgg() + "");
            habit.eggBox.setChecked(false);
            habit.eggLayout.setBackgroundColor(ContextCompat.getColor(habit.getActivity(), R.color.fragment_nutrition_test_unchosen_background));
        }
    }
}
