/*
 * Toggles one habit group's checkbox on click and then updates the group's layout and the shared
 * select-all control to match. onClick reads groupBox, writes the opposite value back itself, and
 * only then calls into the fragment, so the fragment calls always run with the box already in its
 * new state. On the switch-on path the thirteen item boxes decide between ticking allBox with
 * showDeselectAll and clearing it with showSelectAll. On the switch-off path allBox is cleared
 * straight away.
 */
package tr.com.rallenix.app.fragments.nutritionprogramtest;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

final class ChooseHabitGroupListenerD implements View.OnClickListener {

    final FragmentNutritionProgramPremiumChooseHabit fragment;
    /**
     * Its state on entry picks the branch, and this listener then inverts it.
     */
    final CheckBox groupBox;
    final LinearLayout groupLayout;
    /**
     * First of thirteen item boxes that must all be checked for allBox to be set after the group
     * turns on.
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
     * Mirrors whether the group and all thirteen item boxes are checked once onClick finishes.
     */
    final CheckBox allBox;
    final TextView textView;
    final LinearLayout allLayout;


    ChooseHabitGroupListenerD(FragmentNutritionProgramPremiumChooseHabit fragment, CheckBox groupBox, LinearLayout groupLayout, CheckBox itemBox1, CheckBox itemBox2, CheckBox itemBox3, CheckBox itemBox4, CheckBox itemBox5, CheckBox itemBox6, CheckBox itemBox7, CheckBox itemBox8, CheckBox itemBox9, CheckBox itemBox10, CheckBox itemBox11, CheckBox itemBox12, CheckBox itemBox13, CheckBox allBox, TextView textView, LinearLayout allLayout) {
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
        // A clear box on entry means this click switches the group on.
        if (!groupBox.isChecked()) {
            // The box is set before setLayoutChosen, so the fragment call runs with groupBox
            // already checked.
            groupBox.setChecked(true);
            fragment.setLayoutChosen(groupLayout);
            // Stops at the first unchecked box; for example, itemBox1 clear fails at once and the
            // else branch shows select-all.
            if (itemBox1.isChecked() && itemBox2.isChecked() && itemBox3.isChecked() && itemBox4.isChecked() && itemBox5.isChecked() && itemBox6.isChecked() && itemBox7.isChecked() && itemBox8.isChecked() && itemBox9.isChecked() && itemBox10.isChecked() && itemBox11.isChecked() && itemBox12.isChecked() && itemBox13.isChecked()) {
                allBox.setChecked(true);
                fragment.showDeselectAll(textView, allLayout);
            } else {
                allBox.setChecked(false);
                fragment.showSelectAll(textView, allLayout);
            }
        } else {
            // The box is cleared first and then the layout is unchosen; allBox must be cleared
            // because this group is now unchecked.
            groupBox.setChecked(false);
            fragment.setLayoutUnchosen(groupLayout);
            allBox.setChecked(false);
            fragment.showSelectAll(textView, allLayout);
        }
    }
}
