/*
 * Click handler whose single action is dismissing the dialog it was built with. It leaves the
 * fragment's habit model and views as they were.
 */
package tr.com.rallenix.app.fragments.nutritionprogramtest;

import android.app.Dialog;
import android.view.View;

final class CloseDialogListener implements View.OnClickListener {

    final FragmentNutritionProgramPremiumChooseHabit habit;
    final Dialog dialog;

    CloseDialogListener(FragmentNutritionProgramPremiumChooseHabit habit, Dialog dialog) {
        this.habit = habit;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
    }
}
