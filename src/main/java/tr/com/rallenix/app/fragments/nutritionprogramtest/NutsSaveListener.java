/*
 * Confirms the nuts dialog by copying five box states into the habit record's NutSeedIntake. It
 * then clears the fragment's nutsText, has the fragment redraw through refreshNuts, and closes the
 * dialog.
 */
package tr.com.rallenix.app.fragments.nutritionprogramtest;

import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;

import tr.com.rallenix.app.model.NutSeedIntake;

final class NutsSaveListener implements View.OnClickListener
{
    
    public final void onClick(View view)
    {
        // A record without a NutSeedIntake gets one, read back through getNuts so the writes below
        // go to the object the record holds.
        NutSeedIntake nutseedintake = fragment.habits.getNuts();
        if(nutseedintake == null)
        {
            fragment.habits.setNuts(new NutSeedIntake());
            nutseedintake = fragment.habits.getNuts();
        }
        // All five fields are written on every save, so an unchecked box replaces any earlier
        // value; each one goes through toInt.
        nutseedintake.setNuts(FragmentNutritionProgramPremiumChooseHabit.toInt(nutsBox.isChecked()));
        nutseedintake.setSeeds(FragmentNutritionProgramPremiumChooseHabit.toInt(seedsBox.isChecked()));
        nutseedintake.setGlutenFreeSeeds(FragmentNutritionProgramPremiumChooseHabit.toInt(glutenFreeSeedsBox.isChecked()));
        nutseedintake.setSesame(FragmentNutritionProgramPremiumChooseHabit.toInt(sesameBox.isChecked()));
        nutseedintake.setMustard(FragmentNutritionProgramPremiumChooseHabit.toInt(mustardBox.isChecked()));
        // nutsText is emptied before refreshNuts runs, and the dialog closes only after the record
        // is updated.
        fragment.nutsText = "";
        fragment.refreshNuts();
        dialog.dismiss();
    }

    final FragmentNutritionProgramPremiumChooseHabit fragment;
    final CheckBox nutsBox;
    final CheckBox seedsBox;
    final CheckBox glutenFreeSeedsBox;
    final CheckBox sesameBox;
    final CheckBox mustardBox;
    final Dialog dialog;

    NutsSaveListener(FragmentNutritionProgramPremiumChooseHabit fragment, CheckBox checkbox, CheckBox checkbox1, CheckBox checkbox2, CheckBox checkbox3, CheckBox checkbox4, Dialog dialog1)
    {
        this.fragment = fragment;
        nutsBox = checkbox;
        seedsBox = checkbox1;
        glutenFreeSeedsBox = checkbox2;
        sesameBox = checkbox3;
        mustardBox = checkbox4;
        dialog = dialog1;
    }
}
