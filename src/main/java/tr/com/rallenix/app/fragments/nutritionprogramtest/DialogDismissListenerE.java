/*
 * Click handler that dismisses a single dialog, captured at construction, whenever its view is
 * clicked.
 */
package tr.com.rallenix.app.fragments.nutritionprogramtest;

import android.app.Dialog;
import android.view.View;

final class DialogDismissListenerE implements View.OnClickListener {
    final Dialog d;
    final FragmentNutritionProgramPremiumChooseHabit habit;

    DialogDismissListenerE(FragmentNutritionProgramPremiumChooseHabit fragment, Dialog dialog) {
        this.habit = fragment;
        this.d = dialog;
    }

    @Override
    public final void onClick(View arg0) {
        // Closes the captured dialog without consulting the clicked view.
        this.d.dismiss();
    }
}
