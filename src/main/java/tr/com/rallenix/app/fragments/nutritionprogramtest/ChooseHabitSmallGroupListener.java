/*
 * Flips a small habit group's checkbox on click and updates the group's layout and the select-all
 * control, judging select-all against only three item boxes. onClick reads groupBox, writes the
 * opposite value itself, and then either chooses the layout and sets allBox from itemBox1 to
 * itemBox3, or unchooses the layout and clears allBox.
 */
package tr.com.rallenix.app.fragments.nutritionprogramtest;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

final class ChooseHabitSmallGroupListener implements View.OnClickListener {

    final FragmentNutritionProgramPremiumChooseHabit fragment;
    final CheckBox groupBox;
    final LinearLayout groupLayout;
    final CheckBox itemBox1;
    final CheckBox itemBox2;
    final CheckBox itemBox3;
    final CheckBox allBox;
    final TextView textView;
    final LinearLayout allLayout;


    ChooseHabitSmallGroupListener(FragmentNutritionProgramPremiumChooseHabit fragment, CheckBox groupBox, LinearLayout groupLayout, CheckBox itemBox1, CheckBox itemBox2, CheckBox itemBox3, CheckBox allBox, TextView textView, LinearLayout allLayout) {
        this.fragment = fragment;
        this.groupBox = groupBox;
        this.groupLayout = groupLayout;
        this.itemBox1 = itemBox1;
        this.itemBox2 = itemBox2;
        this.itemBox3 = itemBox3;
        this.allBox = allBox;
        this.textView = textView;
        this.allLayout = allLayout;
    }

    @Override
    public final void onClick(View v) {
        if (!groupBox.isChecked()) {
            groupBox.setChecked(true);
            fragment.setLayoutChosen(groupLayout);
            // With groupBox just checked, allBox is ticked only if all three boxes are set; a
            // clear itemBox2 short-circuits to the else branch and showSelectAll.
            if (itemBox1.isChecked() && itemBox2.isChecked() && itemBox3.isChecked()) {
                allBox.setChecked(true);
                fragment.showDeselectAll(textView, allLayout);
            } else {
                allBox.setChecked(false);
                fragment.showSelectAll(textView, allLayout);
            }
        } else {
            // Unchecking leaves the group clear, so allBox is cleared without reading the three
            // item boxes.
            groupBox.setChecked(false);
            fragment.setLayoutUnchosen(groupLayout);
            allBox.setChecked(false);
            fragment.showSelectAll(textView, allLayout);
        }
    }
}
