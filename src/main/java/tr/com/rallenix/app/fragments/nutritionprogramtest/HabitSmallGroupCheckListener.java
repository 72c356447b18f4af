/*
 * Three-item version of the row handler that reads toggle as already flipped by the click and does
 * not set it. It styles the header from that state and recomputes the select-all box and action
 * label. Select-all is checked only when all three items are checked.
 */
package tr.com.rallenix.app.fragments.nutritionprogramtest;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

final class HabitSmallGroupCheckListener implements View.OnClickListener {

    final FragmentNutritionProgramPremiumChooseHabit habit;
    final CheckBox toggle;
    final LinearLayout headerLayout;
    final CheckBox item1;
    final CheckBox item2;
    final CheckBox item3;
    final CheckBox selectAllBox;
    final TextView actionText;
    final LinearLayout actionLayout;

    HabitSmallGroupCheckListener(FragmentNutritionProgramPremiumChooseHabit habit, CheckBox toggle, LinearLayout headerLayout, CheckBox item1, CheckBox item2, CheckBox item3, CheckBox selectAllBox, TextView actionText, LinearLayout actionLayout) {
        this.habit = habit;
        this.toggle = toggle;
        this.headerLayout = headerLayout;
        this.item1 = item1;
        this.item2 = item2;
        this.item3 = item3;
        this.selectAllBox = selectAllBox;
        this.actionText = actionText;
        this.actionLayout = actionLayout;
    }

    @Override
    public final void onClick(View v) {
        // Checked means the row has just been turned on, so mark its header chosen first.
        if (toggle.isChecked()) {
            habit.setLayoutChosen(headerLayout);

            // All three must be on. For example, items 1 and 2 on with item3 off leaves select-all
            // off and the select-all label shown.
            if (item1.isChecked() && item2.isChecked() && item3.isChecked()) {
                selectAllBox.setChecked(true);
                habit.showDeselectAll(actionText, actionLayout);
            } else {
                selectAllBox.setChecked(false);
                habit.showSelectAll(actionText, actionLayout);
            }
        } else {
            // Row off: header unchosen, select-all cleared and its label restored, with no check
            // of the three items.
            habit.setLayoutUnchosen(headerLayout);
            selectAllBox.setChecked(false);
            habit.showSelectAll(actionText, actionLayout);
        }
    }
}
