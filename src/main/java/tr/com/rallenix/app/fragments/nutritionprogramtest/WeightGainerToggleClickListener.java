/*
 * Flips the weight gainer habit box on each click, then updates habitLayout's chosen styling and
 * the select-all control to match. A newly checked box checks select-all only when the thirteen
 * other boxes are checked as well. A newly unchecked box marks the layout unchosen and clears
 * select-all. This file shares its argument order, and its fragment display methods, with the
 * header variant.
 */
package tr.com.rallenix.app.fragments.nutritionprogramtest;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

final class WeightGainerToggleClickListener implements View.OnClickListener
{
    /**
     * Both read and written by onClick, which toggles it on every click.
     */
    final CheckBox habitCheckBox;
    final LinearLayout habitLayout;
    final CheckBox otherCheckBox1;
    final CheckBox otherCheckBox2;
    final CheckBox otherCheckBox3;
    final CheckBox otherCheckBox4;
    final CheckBox otherCheckBox5;
    final CheckBox otherCheckBox6;
    final CheckBox otherCheckBox7;
    final CheckBox otherCheckBox8;
    final CheckBox otherCheckBox9;
    final CheckBox otherCheckBox10;
    final CheckBox otherCheckBox11;
    final CheckBox otherCheckBox12;
    final CheckBox otherCheckBox13;
    final CheckBox selectAllCheckBox;
    final TextView selectAllText;
    final LinearLayout selectAllLayout;
    final FragmentNutritionProgramPremiumChooseHabit fragment;

    /**
     * Same order as the header variant: habit box, habit layout, thirteen other boxes, select-all
     * box, text and layout; checkbox14 must be the select-all box.
     */
    WeightGainerToggleClickListener(FragmentNutritionProgramPremiumChooseHabit parent, CheckBox checkbox, LinearLayout linearlayout, CheckBox checkbox1, CheckBox checkbox2, CheckBox checkbox3, CheckBox checkbox4, CheckBox checkbox5,
            CheckBox checkbox6, CheckBox checkbox7, CheckBox checkbox8, CheckBox checkbox9, CheckBox checkbox10, CheckBox checkbox11, CheckBox checkbox12, CheckBox checkbox13,
            CheckBox checkbox14, TextView textview, LinearLayout linearlayout1)
    {
        fragment = parent;
        habitCheckBox = checkbox;
        habitLayout = linearlayout;
        otherCheckBox1 = checkbox1;
        otherCheckBox2 = checkbox2;
        otherCheckBox3 = checkbox3;
        otherCheckBox4 = checkbox4;
        otherCheckBox5 = checkbox5;
        otherCheckBox6 = checkbox6;
        otherCheckBox7 = checkbox7;
        otherCheckBox8 = checkbox8;
        otherCheckBox9 = checkbox9;
        otherCheckBox10 = checkbox10;
        otherCheckBox11 = checkbox11;
        otherCheckBox12 = checkbox12;
        otherCheckBox13 = checkbox13;
        selectAllCheckBox = checkbox14;
        selectAllText = textview;
        selectAllLayout = linearlayout1;
    }

    // Toggles the habit box, then syncs the habit layout and the select-all box
    @Override
    public final void onClick(View view)
    {
        // Because the state is read before it is flipped, an unchecked box becomes checked and
        // takes the chosen path.
        if (!habitCheckBox.isChecked())
        {
            // The box is set first so that it and the layout styling agree before select-all is
            // recomputed.
            habitCheckBox.setChecked(true);
            fragment.setLayoutChosen(habitLayout);
            if (otherCheckBox1.isChecked() && otherCheckBox2.isChecked() && otherCheckBox3.isChecked() && otherCheckBox4.isChecked() && otherCheckBox5.isChecked() && otherCheckBox6.isChecked() && otherCheckBox7.isChecked() && otherCheckBox8.isChecked() && otherCheckBox9.isChecked() && otherCheckBox10.isChecked() && otherCheckBox11.isChecked() && otherCheckBox12.isChecked() && otherCheckBox13.isChecked())
            {
                // Every box, the habit and the thirteen others, is now checked, so the control
                // switches to deselect-all.
                selectAllCheckBox.setChecked(true);
                fragment.showDeselectAll(selectAllText, selectAllLayout);
            } else
            {
                selectAllCheckBox.setChecked(false);
                fragment.showSelectAll(selectAllText, selectAllLayout);
            }
        } else
        {
            habitCheckBox.setChecked(false);
            fragment.setLayoutUnchosen(habitLayout);
            // Select-all is cleared whenever the habit box ends unchecked, whatever the other
            // thirteen boxes hold.
            selectAllCheckBox.setChecked(false);
            fragment.showSelectAll(selectAllText, selectAllLayout);
        }
    }
}
