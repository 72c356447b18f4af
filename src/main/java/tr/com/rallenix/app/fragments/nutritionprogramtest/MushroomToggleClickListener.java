package tr.com.rallenix.app.fragments.nutritionprogramtest;

import android.support.v4.content.ContextCompat;
import android.view.View;

import tr.com.rallenix.app.ActivityMain;
import tr.com.rallenix.app.R;

/**
 * Toggles the extra choice, stored in habits as 1 when chosen and 0 when cleared, using the
 * fragment's selectAllBox as its box.
 */
final class MushroomToggleClickListener implements View.OnClickListener {

    final FragmentNutritionProgramPremiumChooseHabit this$0;

    @Override
    public final void onClick(View view) {
        if(this$0.selectAllBox.isChecked()) {
            this$0.habits.setMushroom(0);
            this$0.selectAllBox.setChecked(false);
            this$0.extraLayout.setBackgroundColor(ContextCompat.getColor(this$0.getActivity(), R.color.fragment_nutrition_test_unchosen_background));
        }
        else {
            this$0.habits.setMushroom(1);
            this$0.selectAllBox.setChecked(true);
            // Logs only when selecting and only while an activity is attached, and that activity
            // must be an ActivityMain for the cast.
            if(this$0.getActivity() != null)
                ((ActivityMain)this$0.getActivity()).trackEventName("Diet Assessment 2 - Mushroom");
            this$0.extraLayout.setBackgroundColor(ContextCompat.getColor(this$0.getActivity(), R.color.fragment_nutrition_test_chosen_background));
        }
    }

    MushroomToggleClickListener(FragmentNutritionProgramPremiumChooseHabit fragmentnutritionprogrampremiumchoosehabit) {
        this$0 = fragmentnutritionprogrampremiumchoosehabit;
    }
}
