/*
 * Click handler that flips a header CheckBox itself and then syncs its layout and a summary
 * select-all control with three item boxes. The header's state before the click picks the branch.
 * The deselect branch returns early. The select branch sets the summary from itemBox1, itemBox2
 * and itemBox3.
 */
package tr.com.rallenix.app.fragments.nutritionprogramtest;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

final class GrainsAndLegumeSoyToggleClickListener implements View.OnClickListener {
    final FragmentNutritionProgramPremiumChooseHabit habit;
    final CheckBox headerBox;
    final LinearLayout headerLayout;
    final CheckBox itemBox1;
    final CheckBox itemBox2;
    final CheckBox itemBox3;
    final CheckBox summaryBox;
    final TextView summaryText;
    final LinearLayout summaryLayout;

    GrainsAndLegumeSoyToggleClickListener(FragmentNutritionProgramPremiumChooseHabit habit, CheckBox checkBox, LinearLayout linearLayout, CheckBox checkBox2, CheckBox checkBox3, CheckBox checkBox4, CheckBox checkBox5, TextView textView, LinearLayout linearLayout2) {
        this.habit = habit;
        this.headerBox = checkBox;
        this.headerLayout = linearLayout;
        this.itemBox1 = checkBox2;
        this.itemBox2 = checkBox3;
        this.itemBox3 = checkBox4;
        this.summaryBox = checkBox5;
        this.summaryText = textView;
        this.summaryLayout = linearLayout2;
    }

    @Override
    public final void onClick(View v) {
        // The box was checked, so this click deselects: header, layout and summary are cleared
        // while the three items keep their states.
        if (this.headerBox.isChecked()) {
            this.headerBox.setChecked(false);
            this.habit.setLayoutUnchosen(this.headerLayout);
            this.summaryBox.setChecked(false);
            this.habit.showSelectAll(this.summaryText, this.summaryLayout);
            return;
        }
        // This is reached only from an unchecked header. summaryBox below depends on the items,
        // not on headerBox.
        this.headerBox.setChecked(true);
        this.habit.setLayoutChosen(this.headerLayout);
        // Example: itemBox1 and itemBox3 checked with itemBox2 unchecked leaves summaryBox false
        // and the select-all display.
        if (this.itemBox1.isChecked() && this.itemBox2.isChecked() && this.itemBox3.isChecked()) {
            this.summaryBox.setChecked(true);
            this.habit.showDeselectAll(this.summaryText, this.summaryLayout);
            return;
        }
        this.summaryBox.setChecked(false);
        this.habit.showSelectAll(this.summaryText, this.summaryLayout);
    }
}
