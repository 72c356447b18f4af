/*
 * Copies four dairy checkbox states from a dialog into the fragment's shared habits model, then
 * asks the fragment to redraw its dairy summary and closes the dialog. The DairyIntake object is
 * created on the first save, so later saves overwrite the same instance.
 */
package tr.com.rallenix.app.fragments.nutritionprogramtest;

import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;

import tr.com.rallenix.app.model.DairyIntake;

final class DairySaveListener implements View.OnClickListener {

    final FragmentNutritionProgramPremiumChooseHabit habit;
    final CheckBox cowMilkBox;
    final CheckBox goatMilkBox;
    final CheckBox buffaloMilkBox;
    final CheckBox dairySoyBox;
    final Dialog dialog;

    DairySaveListener(FragmentNutritionProgramPremiumChooseHabit habit, CheckBox cowMilkBox, CheckBox goatMilkBox, CheckBox buffaloMilkBox, CheckBox dairySoyBox, Dialog dialog) {
        this.habit = habit;
        this.cowMilkBox = cowMilkBox;
        this.goatMilkBox = goatMilkBox;
        this.buffaloMilkBox = buffaloMilkBox;
        this.dairySoyBox = dairySoyBox;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        DairyIntake dairyIntake = habit.habits.getDairy();

        // There is no dairy entry yet, so attach a new one and read it back through the getter, so
        // the writes below go to the object the model holds.
        if (dairyIntake == null) {
            habit.habits.setDairy(new DairyIntake());
            dairyIntake = habit.habits.getDairy();
        }

        // Each flag is stored as the int that the fragment's toInt returns for the box's checked
        // state; unchecked boxes are written too, so earlier choices are overwritten.
        dairyIntake.setCowMilk(FragmentNutritionProgramPremiumChooseHabit.toInt(cowMilkBox.isChecked()));
        dairyIntake.setGoatMilk(FragmentNutritionProgramPremiumChooseHabit.toInt(goatMilkBox.isChecked()));
        dairyIntake.setBuffaloMilk(FragmentNutritionProgramPremiumChooseHabit.toInt(buffaloMilkBox.isChecked()));
        dairyIntake.setDairySoy(FragmentNutritionProgramPremiumChooseHabit.toInt(dairySoyBox.isChecked()));
        // dairyText is emptied only after all four flags are set, and just before refreshDairy is
        // called.
        habit.dairyText = "";
        habit.refreshDairy();
        // Dismiss last, once the model and summary have been updated.
        dialog.dismiss();
    }
}
