/*
 * Applies the current state of the fragment's selectAllBox to the mushroom choice. When the box is
 * checked, habits gets 1 and extraLayout gets the chosen background; when it is not, habits gets 0
 * and the unchosen background. Unlike a toggle, it does not flip the box, and it reports a screen
 * through ActivityMain when the choice is set.
 */
package tr.com.rallenix.app.fragments.nutritionprogramtest;

import android.support.v4.content.ContextCompat;
import android.view.View;

import tr.com.rallenix.app.ActivityMain;
import tr.com.rallenix.app.R;

final class MushroomHeaderClickListener implements View.OnClickListener
{
    
    public final void onClick(View view)
    {
        if(fragment.selectAllBox.isChecked())
        {
            fragment.habits.setMushroom(1);
            fragment.selectAllBox.setChecked(true);
            // The cast to ActivityMain is only tried when an activity is attached.
            if(fragment.getActivity() != null)
            {
                ((ActivityMain)fragment.getActivity()).trackScreen("Diet Assessment 2 - Mushroom");
            }
            fragment.extraLayout.setBackgroundColor(ContextCompat.getColor(fragment.getActivity(), R.color.fragment_nutrition_test_chosen_background));
        } else {
            fragment.habits.setMushroom(0);
            fragment.selectAllBox.setChecked(false);
            fragment.extraLayout.setBackgroundColor(ContextCompat.getColor(fragment.getActivity(), R.color.fragment_nutrition_test_unchosen_background));
        }
    }

    final FragmentNutritionProgramPremiumChooseHabit fragment;

    MushroomHeaderClickListener(FragmentNutritionProgramPremiumChooseHabit fragment)
    {
        this.fragment = fragment;
    }
}
