/*
 * Click handler that only dismisses the dialog passed to its constructor. It changes no habit data
 * and no fragment views.
 */
package tr.com.rallenix.app.fragments.nutritionprogramtest;

import android.app.Dialog;
import android.view.View;

final class CancelDialogListener implements View.OnClickListener {

    final FragmentNutritionProgramPremiumChooseHabit habit;
    final Dialog dialog;

    CancelDialogListener(FragmentNutritionProgramPremiumChooseHabit habit, Dialog dialog) {
        this.habit = habit;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
    }
}
