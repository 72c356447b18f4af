/*
 * Row handler for a thirteen-item section that flips its own checkbox on each click and restyles
 * the header layout to match. It then recomputes the section's select-all box and action label.
 * The master is checked only when all thirteen item boxes are checked after the flip. Turning the
 * row off resets the master and label without reading the items.
 */
package tr.com.rallenix.app.fragments.nutritionprogramtest;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

final class HabitWideGroupCheckListener implements View.OnClickListener {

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
    final CheckBox item11;
    final CheckBox item12;
    final CheckBox item13;
    final CheckBox selectAllBox;
    final TextView actionText;
    final LinearLayout actionLayout;

    /**
     * The thirteen item boxes are held only to test whether the whole section is selected; this
     * handler never changes them.
     */
    HabitWideGroupCheckListener(FragmentNutritionProgramPremiumChooseHabit habit, CheckBox toggle, LinearLayout headerLayout, CheckBox item1, CheckBox item2, CheckBox item3, CheckBox item4, CheckBox item5, CheckBox item6, CheckBox item7, CheckBox item8, CheckBox item9, CheckBox item10, CheckBox item11, CheckBox item12, CheckBox item13, CheckBox selectAllBox, TextView actionText, LinearLayout actionLayout) {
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
        this.item11 = item11;
        this.item12 = item12;
        this.item13 = item13;
        this.selectAllBox = selectAllBox;
        this.actionText = actionText;
        this.actionLayout = actionLayout;
    }

    @Override
    public final void onClick(View v) {
        // Read before the flip: unchecked now means the row becomes checked and its header chosen.
        if (!toggle.isChecked()) {
            toggle.setChecked(true);
            habit.setLayoutChosen(headerLayout);

            // All thirteen must be checked for select-all to turn on. Because toggle was set
            // first, a row that is one of the items counts as checked. For example, twelve on and
            // item13 off leaves select-all off.
            if (item1.isChecked() && item2.isChecked() && item3.isChecked() && item4.isChecked() && item5.isChecked() && item6.isChecked() && item7.isChecked() && item8.isChecked() && item9.isChecked() && item10.isChecked() && item11.isChecked() && item12.isChecked() && item13.isChecked()) {
                selectAllBox.setChecked(true);
                habit.showDeselectAll(actionText, actionLayout);
            } else {
                selectAllBox.setChecked(false);
                habit.showSelectAll(actionText, actionLayout);
            }
        } else {
            // Row switched off: the section is no longer fully selected, so clear select-all and
            // show its label without scanning the thirteen items.
            toggle.setChecked(false);
            habit.setLayoutUnchosen(headerLayout);
            selectAllBox.setChecked(false);
            habit.showSelectAll(actionText, actionLayout);
        }
    }
}
