/*
 * Click handler for a CLA row that reads headerBox's already-updated state without flipping it. It
 * tells the fragment to mark headerLayout chosen or unchosen. It then sets selectAllBox and the
 * select-all text and layout from thirteen item boxes. Select-all is checked only when all
 * thirteen are checked, and it is cleared whenever the row is unchecked.
 */
package tr.com.rallenix.app.fragments.nutritionprogramtest;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

final class ClaHeaderClickListener implements View.OnClickListener {
    /**
     * These fields are references to views in the fragment's layout, and onClick changes their
     * state in place.
     */
    final FragmentNutritionProgramPremiumChooseHabit habit;
    final CheckBox headerBox;
    final LinearLayout headerLayout;
    final CheckBox itemBox1;
    final CheckBox itemBox2;
    final CheckBox itemBox3;
    final CheckBox itemBox4;
    final CheckBox itemBox5;
    final CheckBox itemBox6;
    final CheckBox itemBox7;
    final CheckBox itemBox8;
    final CheckBox itemBox9;
    final CheckBox itemBox10;
    final CheckBox itemBox11;
    final CheckBox itemBox12;
    final CheckBox itemBox13;
    final CheckBox selectAllBox;
    final TextView selectAllText;
    final LinearLayout selectAllLayout;

    /**
     * Parameters bind by position: checkBox is the row box, first to thirteenth are tested for
     * select-all, and selectAllCheckBox, selectAllText1 and selectAllRelative form the select-all
     * control.
     */
    ClaHeaderClickListener(FragmentNutritionProgramPremiumChooseHabit fragmentNutritionprogramPremiumChooseHabit, CheckBox checkBox, LinearLayout layout, CheckBox first, CheckBox second, CheckBox third, CheckBox forth, CheckBox fifth, CheckBox sixth, CheckBox seventh, CheckBox eighth, CheckBox ninth, CheckBox tenth, CheckBox eleventh, CheckBox twelfth, CheckBox thirteenth, CheckBox selectAllCheckBox, TextView selectAllText1, LinearLayout selectAllRelative) {
        habit = fragmentNutritionprogramPremiumChooseHabit;
        headerBox = checkBox;
        headerLayout = layout;
        itemBox1 = first;
        itemBox2 = second;
        itemBox3 = third;
        itemBox4 = forth;
        itemBox5 = fifth;
        itemBox6 = sixth;
        itemBox7 = seventh;
        itemBox8 = eighth;
        itemBox9 = ninth;
        itemBox10 = tenth;
        itemBox11 = eleventh;
        itemBox12 = twelfth;
        itemBox13 = thirteenth;
        selectAllBox = selectAllCheckBox;
        selectAllText = selectAllText1;
        selectAllLayout = selectAllRelative;
    }


    @Override
    public final void onClick(View v) {
        // headerBox is never set here, so its state must already reflect the click.
        if (headerBox.isChecked()) {
            habit.setLayoutChosen(headerLayout);
            // The test short-circuits. For example, if itemBox1 is unchecked, none of the other
            // twelve are read and select-all is cleared.
            if (itemBox1.isChecked() && itemBox2.isChecked() && itemBox3.isChecked() && itemBox4.isChecked() && itemBox5.isChecked() &&
                    itemBox6.isChecked() && itemBox7.isChecked() && itemBox8.isChecked() && itemBox9.isChecked() && itemBox10.isChecked() &&
                    itemBox11.isChecked() && itemBox12.isChecked() && itemBox13.isChecked()) {
                selectAllBox.setChecked(true);
                habit.showDeselectAll(selectAllText, selectAllLayout);
            } else {
                selectAllBox.setChecked(false);
                habit.showSelectAll(selectAllText, selectAllLayout);
            }
        } else {
            // Unchecking the row always resets select-all, without testing the other thirteen.
            habit.setLayoutUnchosen(headerLayout);
            selectAllBox.setChecked(false);
            habit.showSelectAll(selectAllText, selectAllLayout);
        }
    }
}
