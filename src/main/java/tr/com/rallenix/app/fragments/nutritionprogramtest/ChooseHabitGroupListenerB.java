/*
 * Flips one habit group's checkbox on click and brings the group's highlight and the shared
 * select-all control into line with the new state. onClick reads groupBox first and then sets it
 * to the opposite value itself, so the box always ends opposite to the state it held on entry.
 * When the group turns on, its layout goes to setLayoutChosen and the thirteen item boxes choose
 * between ticking allBox with showDeselectAll or clearing it with showSelectAll. When it turns
 * off, allBox is cleared without reading the items.
 */
package tr.com.rallenix.app.fragments.nutritionprogramtest;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

final class ChooseHabitGroupListenerB implements View.OnClickListener {

    final FragmentNutritionProgramPremiumChooseHabit fragment;
    /**
     * Read before it is changed, then written by onClick itself.
     */
    final CheckBox groupBox;
    final LinearLayout groupLayout;
    /**
     * First of thirteen item boxes tested together when the group is switched on.
     */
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
    /**
     * Ends true only when the group was just checked and all thirteen item boxes are checked.
     */
    final CheckBox allBox;
    final TextView textView;
    final LinearLayout allLayout;


    ChooseHabitGroupListenerB(FragmentNutritionProgramPremiumChooseHabit fragment, CheckBox groupBox, LinearLayout groupLayout, CheckBox itemBox1, CheckBox itemBox2, CheckBox itemBox3, CheckBox itemBox4, CheckBox itemBox5, CheckBox itemBox6, CheckBox itemBox7, CheckBox itemBox8, CheckBox itemBox9, CheckBox itemBox10, CheckBox itemBox11, CheckBox itemBox12, CheckBox itemBox13, CheckBox allBox, TextView textView, LinearLayout allLayout) {
        this.fragment = fragment;
        this.groupBox = groupBox;
        this.groupLayout = groupLayout;
        this.itemBox1 = itemBox1;
        this.itemBox2 = itemBox2;
        this.itemBox3 = itemBox3;
        this.itemBox4 = itemBox4;
        this.itemBox5 = itemBox5;
        this.itemBox6 = itemBox6;
        this.itemBox7 = itemBox7;
        this.itemBox8 = itemBox8;
        this.itemBox9 = itemBox9;
        this.itemBox10 = itemBox10;
        this.itemBox11 = itemBox11;
        this.itemBox12 = itemBox12;
        this.itemBox13 = itemBox13;
        this.allBox = allBox;
        this.textView = textView;
        this.allLayout = allLayout;
    }


    @Override
    public final void onClick(View v) {
        // The branch follows the state before this click, so a clear box leads to the switch-on
        // path.
        if (!groupBox.isChecked()) {
            fragment.setLayoutChosen(groupLayout);
            // The listener sets the box itself rather than relying on a framework toggle, so it
            // now differs from its state on entry.
            groupBox.setChecked(true);
            // Short-circuits: with itemBox7 clear, the test fails at that box, allBox is cleared
            // and showSelectAll is called.
            if (itemBox1.isChecked() && itemBox2.isChecked() && itemBox3.isChecked() && itemBox4.isChecked() && itemBox5.isChecked() && itemBox6.isChecked() && itemBox7.isChecked() && itemBox8.isChecked() && itemBox9.isChecked() && itemBox10.isChecked() && itemBox11.isChecked() && itemBox12.isChecked() && itemBox13.isChecked()) {
                allBox.setChecked(true);
                fragment.showDeselectAll(textView, allLayout);
            } else {
                allBox.setChecked(false);
                fragment.showSelectAll(textView, allLayout);
            }
        } else {
            // Turning the group off leaves at least one box unchecked, so select-all is cleared
            // without scanning the items.
            groupBox.setChecked(false);
            fragment.setLayoutUnchosen(groupLayout);
            allBox.setChecked(false);
            fragment.showSelectAll(textView, allLayout);
        }
    }
}
