/*
 * Ten-item row handler that does not write its own checkbox. It reads toggle after the click has
 * changed it and mirrors that state onto the header layout. It then re-derives the section's
 * select-all box and fragment-drawn action label from all ten item boxes.
 */
package tr.com.rallenix.app.fragments.nutritionprogramtest;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

final class HabitGroupClickListener implements View.OnClickListener {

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

    HabitGroupClickListener(FragmentNutritionProgramPremiumChooseHabit habit, CheckBox toggle, LinearLayout headerLayout, CheckBox item1, CheckBox item2, CheckBox item3, CheckBox item4, CheckBox item5, CheckBox item6, CheckBox item7, CheckBox item8, CheckBox item9, CheckBox item10, CheckBox selectAllBox, TextView actionText, LinearLayout actionLayout) {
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
        // Checked means the row was just turned on, so highlight its header before recomputing
        // select-all.
        if (toggle.isChecked()) {
            habit.setLayoutChosen(headerLayout);

            // Select-all is checked only if all ten are on. For example, nine on and item10 off
            // gives select-all off and the select-all label.
            if (item1.isChecked() && item2.isChecked() && item3.isChecked() && item4.isChecked() && item5.isChecked() && item6.isChecked() && item7.isChecked() && item8.isChecked() && item9.isChecked() && item10.isChecked()) {
                selectAllBox.setChecked(true);
                habit.showDeselectAll(actionText, actionLayout);
            } else {
                selectAllBox.setChecked(false);
                habit.showSelectAll(actionText, actionLayout);
            }
        } else {
            // Row off: the header goes unchosen and select-all is cleared without scanning the ten
            // items, so the label always returns to the select-all offer.
            habit.setLayoutUnchosen(headerLayout);
            selectAllBox.setChecked(false);
            habit.showSelectAll(actionText, actionLayout);
        }
    }
}
