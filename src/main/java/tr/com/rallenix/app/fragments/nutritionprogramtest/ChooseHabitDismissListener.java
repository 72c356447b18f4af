/*
 * Closes the Dialog passed to the constructor when the view carrying this listener is clicked, by
 * calling dismiss on it and doing nothing else.
 */
package tr.com.rallenix.app.fragments.nutritionprogramtest;

import android.app.Dialog;
import android.view.View;

final class ChooseHabitDismissListener implements View.OnClickListener {

    final FragmentNutritionProgramPremiumChooseHabit fragment;
    final Dialog dialog;

    ChooseHabitDismissListener(FragmentNutritionProgramPremiumChooseHabit fragment, Dialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
    }
}
