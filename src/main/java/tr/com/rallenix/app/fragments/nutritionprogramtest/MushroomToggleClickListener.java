/*
 * Each click flips the fragment's selectAllBox and keeps the mushroom value in habits, the box and
 * extraLayout's background colour in step, using the chosen or unchosen colour resource. Only the
 * choosing branch reports an event through ActivityMain.
 */
package tr.com.rallenix.app.fragments.nutritionprogramtest;

import android.support.v4.content.ContextCompat;
import android.view.View;

import tr.com.rallenix.app.ActivityMain;
import tr.com.rallenix.app.R;

/**
 * Toggles the mushroom choice, stored in habits as 1 when chosen and 0 when cleared, using the
 * fragment's selectAllBox as its box.
 */
final class MushroomToggleClickListener implements View.OnClickListener {

    final FragmentNutritionProgramPremiumChooseHabit fragment;

    @Override
    public final void onClick(View view) {
        // The state before the click picks the branch, so a checked box is cleared and an
        // unchecked one is set.
        if(fragment.selectAllBox.isChecked()) {
            fragment.habits.setMushroom(0);
            fragment.selectAllBox.setChecked(false);
            fragment.extraLayout.setBackgroundColor(ContextCompat.getColor(fragment.getActivity(), R.color.fragment_nutrition_test_unchosen_background));
        }
        else {
            fragment.habits.setMushroom(1);
            fragment.selectAllBox.setChecked(true);
            if(fragment.getActivity() != null)
                ((ActivityMain)fragment.getActivity()).trackEventName("Diet Assessment 2 - Mushroom");
            fragment.extraLayout.setBackgroundColor(ContextCompat.getColor(fragment.getActivity(), R.color.fragment_nutrition_test_chosen_background));
        }
    }

    MushroomToggleClickListener(FragmentNutritionProgramPremiumChooseHabit fragment) {
        this.fragment = fragment;
    }
}
