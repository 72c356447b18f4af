/*
 * Ten-item row handler that relies on the checkbox having already changed when the click reaches
 * it, and never sets toggle. The header layout is styled from toggle's current state. The
 * section's select-all box and action label are then recalculated from the ten item boxes.
 */
package tr.com.rallenix.app.fragments.nutritionprogramtest;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

final class HabitGroupSyncListener implements View.OnClickListener {

    final FragmentNutritionProgramPremiumChooseHabit habit;
    final CheckBox toggle;
    final LinearLayout headerLayout;
    final CheckBox item1;
    final CheckBox item2;
    final CheckBox item3;
    final CheckBox item4;
    final CheckBox item5;
    final CheckBox item6;
    final CheckBox item7;
    final CheckBox item8;
    final CheckBox item9;
    final CheckBox item10;
    final CheckBox selectAllBox;
    final TextView actionText;
    final LinearLayout actionLayout;

    HabitGroupSyncListener(FragmentNutritionProgramPremiumChooseHabit habit, CheckBox toggle, LinearLayout headerLayout, CheckBox item1, CheckBox item2, CheckBox item3, CheckBox item4, CheckBox item5, CheckBox item6, CheckBox item7, CheckBox item8, CheckBox item9, CheckBox item10, CheckBox selectAllBox, TextView actionText, LinearLayout actionLayout) {
        this.habit = habit;
        this.toggle = toggle;
        this.headerLayout = headerLayout;
        this.item1 = item1;
        this.item2 = item2;
        this.item3 = item3;
        this.item4 = item4;
        this.item5 = item5;
        this.item6 = item6;
        this.item7 = item7;
        this.item8 = item8;
        this.item9 = item9;
        this.item10 = item10;
        this.selectAllBox = selectAllBox;
        this.actionText = actionText;
        this.actionLayout = actionLayout;
    }

    @Override
    public final void onClick(View v) {
        // toggle on: mark the header chosen, then decide the master from all ten items.
        if (toggle.isChecked()) {
            habit.setLayoutChosen(headerLayout);

            // Every one of the ten must be checked for select-all to turn on. For example, items 1
            // to 9 on with item10 off keeps select-all off and shows the select-all label.
            if (item1.isChecked() && item2.isChecked() && item3.isChecked() && item4.isChecked() && item5.isChecked() && item6.isChecked() && item7.isChecked() && item8.isChecked() && item9.isChecked() && item10.isChecked()) {
                selectAllBox.setChecked(true);
                habit.showDeselectAll(actionText, actionLayout);
            } else {
                selectAllBox.setChecked(false);
                habit.showSelectAll(actionText, actionLayout);
            }
        } else {
            // toggle off: unstyle the header and force select-all off with its label reset. The
            // ten items are not read on this path.
            habit.setLayoutUnchosen(headerLayout);
            selectAllBox.setChecked(false);
            habit.showSelectAll(actionText, actionLayout);
        }
    }
}
