/*
 * Click handler that flips a header CheckBox itself and then syncs its layout and a summary
 * select-all control with four item boxes. The header's state before the click chooses the branch.
 * A checked header goes to the deselect path, which returns early. An unchecked header falls
 * through to the select path, where the summary follows the four items.
 */
package tr.com.rallenix.app.fragments.nutritionprogramtest;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

final class GlutenFreeSeedsToggleClickListener implements View.OnClickListener {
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

    GlutenFreeSeedsToggleClickListener(FragmentNutritionProgramPremiumChooseHabit habit, CheckBox checkBox, LinearLayout linearLayout, CheckBox checkBox2, CheckBox checkBox3, CheckBox checkBox4, CheckBox checkBox5, CheckBox checkBox6, TextView textView, LinearLayout linearLayout2) {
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
        // A box that was checked before this click means the click deselects: box, layout and
        // summary are all cleared, and the item boxes are left untouched.
        if (this.headerBox.isChecked()) {
            this.headerBox.setChecked(false);
            this.habit.setLayoutUnchosen(this.headerLayout);
            this.summaryBox.setChecked(false);
            this.habit.showSelectAll(this.summaryText, this.summaryLayout);
            return;
        }
        // This is reached only when headerBox was unchecked. The box is set here before the
        // four-item test, but that test reads only itemBox1 to itemBox4.
        this.headerBox.setChecked(true);
        this.habit.setLayoutChosen(this.headerLayout);
        if (this.itemBox1.isChecked() && this.itemBox2.isChecked() && this.itemBox3.isChecked() && this.itemBox4.isChecked()) {
            this.summaryBox.setChecked(true);
            this.habit.showDeselectAll(this.summaryText, this.summaryLayout);
            return;
        }
        // At least one of the four items is unchecked, so the summary stays off and offers
        // select-all.
        this.summaryBox.setChecked(false);
        this.habit.showSelectAll(this.summaryText, this.summaryLayout);
    }
}
