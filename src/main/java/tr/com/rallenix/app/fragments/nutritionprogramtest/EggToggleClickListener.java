/*
 * Click handler that flips the egg choice itself. It reads the fragment's egg box, inverts it, and
 * stores the result as the eggSelected flag and as 1 or 0 in the habits object. It then logs the
 * value and recolours the egg row, and sends an analytics event only when egg is selected.
 */
package tr.com.rallenix.app.fragments.nutritionprogramtest;

import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;

import tr.com.rallenix.app.ActivityMain;
import tr.com.rallenix.app.R;

final class EggToggleClickListener implements View.OnClickListener {
    final FragmentNutritionProgramPremiumChooseHabit habit;

    EggToggleClickListener(FragmentNutritionProgramPremiumChooseHabit habit) {
        this.habit = habit;
    }

    @Override
    public final void onClick(View v) {
        // A checked box means this click deselects egg. The early return keeps the selection path
        // below from running.
        if (this.habit.eggBox.isChecked()) {
            this.habit.eggSelected = false;
            this.habit.habits.setEgg(0);
            Log.e("", "" + this.habit.habits.getEgg());
            this.habit.eggBox.setChecked(false);
            this.habit.eggLayout.setBackgroundColor(ContextCompat.getColor(this.habit.getActivity(), R.color.fragment_nutrition_test_unchosen_background));
            return;
        }
        this.habit.eggSelected = true;
        this.habit.habits.setEgg(1);
        Log.e("", "" + this.habit.habits.getEgg());
        this.habit.eggBox.setChecked(true);
        // Tracking is skipped when the fragment has no activity; otherwise the host is cast to
        // ActivityMain.
        if (this.habit.getActivity() != null) {
            ((ActivityMain) this.habit.getActivity()).trackEventName("Diet Assessment 2 - Egg");
        }
        this.habit.eggLayout.setBackgroundColor(ContextCompat.getColor(this.habit.getActivity(), R.color.fragment_nutrition_test_chosen_background));
    }
}
