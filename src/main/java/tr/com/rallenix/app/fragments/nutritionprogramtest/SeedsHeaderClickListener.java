/*
 * Updates the seeds row and its group's summary select-all box after the seeds checkbox has
 * changed. onClick reads headerBox without changing it. When headerBox is checked, the summary box
 * is checked only if all four item boxes are checked too. Otherwise the summary box is cleared.
 */
package tr.com.rallenix.app.fragments.nutritionprogramtest;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

final class SeedsHeaderClickListener implements View.OnClickListener {
    final FragmentNutritionProgramPremiumChooseHabit habit;
    final CheckBox headerBox;
    final LinearLayout headerLayout;
    final CheckBox itemBox1;
    final CheckBox itemBox2;
    final CheckBox itemBox3;
    final CheckBox itemBox4;
    final CheckBox summaryBox;
    final TextView summaryText;
    final LinearLayout summaryLayout;

    /**
     * After the shared fragment come the seeds box and its row, then four item boxes, then the
     * summary box, its label and its row.
     */
    SeedsHeaderClickListener(FragmentNutritionProgramPremiumChooseHabit habit, CheckBox checkBox, LinearLayout linearLayout, CheckBox checkBox2, CheckBox checkBox3, CheckBox checkBox4, CheckBox checkBox5, CheckBox checkBox6, TextView textView, LinearLayout linearLayout2) {
        this.habit = habit;
        this.headerBox = checkBox;
        this.headerLayout = linearLayout;
        this.itemBox1 = checkBox2;
        this.itemBox2 = checkBox3;
        this.itemBox3 = checkBox4;
        this.itemBox4 = checkBox5;
        this.summaryBox = checkBox6;
        this.summaryText = textView;
        this.summaryLayout = linearLayout2;
    }

    @Override
    public final void onClick(View v) {
        if (this.headerBox.isChecked()) {
            this.habit.setLayoutChosen(this.headerLayout);
            // Example: with three of four items checked this test fails, so the summary box is
            // cleared and showSelectAll is called.
            if (this.itemBox1.isChecked() && this.itemBox2.isChecked() && this.itemBox3.isChecked() && this.itemBox4.isChecked()) {
                this.summaryBox.setChecked(true);
                this.habit.showDeselectAll(this.summaryText, this.summaryLayout);
                return;
            }
            this.summaryBox.setChecked(false);
            this.habit.showSelectAll(this.summaryText, this.summaryLayout);
            return;
        }
        // Reached only when headerBox is unchecked, so the summary is cleared without reading the
        // items.
        this.habit.setLayoutUnchosen(this.headerLayout);
        this.summaryBox.setChecked(false);
        this.habit.showSelectAll(this.summaryText, this.summaryLayout);
    }
}
