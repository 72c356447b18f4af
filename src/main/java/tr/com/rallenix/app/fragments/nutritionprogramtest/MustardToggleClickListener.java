/*
 * Flips the row's check box on each click, restyles the row to match, and keeps the group's all
 * box and title in step. After a check, the all box is set and the title offers deselect all only
 * when all four item boxes are checked. Otherwise, and after any uncheck, the all box is cleared
 * and the title offers select all.
 */
package tr.com.rallenix.app.fragments.nutritionprogramtest;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

final class MustardToggleClickListener implements View.OnClickListener {
    final CheckBox allBox;
    final CheckBox checkBox;
    final FragmentNutritionProgramPremiumChooseHabit habit;
    final CheckBox itemBox1;
    final CheckBox itemBox2;
    final CheckBox itemBox3;
    final CheckBox itemBox4;
    final LinearLayout layout;
    final LinearLayout titleLayout;
    final TextView titleText;

    MustardToggleClickListener(FragmentNutritionProgramPremiumChooseHabit fragment, CheckBox checkBox, LinearLayout linearLayout, CheckBox checkBox2, CheckBox checkBox3, CheckBox checkBox4, CheckBox checkBox5, CheckBox checkBox6, TextView textView, LinearLayout linearLayout2) {
        this.habit = fragment;
        this.checkBox = checkBox;
        this.layout = linearLayout;
        this.itemBox1 = checkBox2;
        this.itemBox2 = checkBox3;
        this.itemBox3 = checkBox4;
        this.itemBox4 = checkBox5;
        this.allBox = checkBox6;
        this.titleText = textView;
        this.titleLayout = linearLayout2;
    }

    @Override
    public final void onClick(View arg0) {
        // Clicking the row toggles its check box
        if (!this.checkBox.isChecked()) {
            this.habit.setLayoutChosen(this.layout);
            this.checkBox.setChecked(true);
            // The test reads only the four item boxes, not checkBox; for example, with three of
            // them checked, the all box stays clear.
            if (this.itemBox1.isChecked() && this.itemBox2.isChecked() && this.itemBox3.isChecked() && this.itemBox4.isChecked()) {
                this.allBox.setChecked(true);
                this.habit.showDeselectAll(this.titleText, this.titleLayout);
                return;
            }
            this.allBox.setChecked(false);
            this.habit.showSelectAll(this.titleText, this.titleLayout);
            return;
        }
        // An uncheck cannot leave the group complete, so the all box is cleared without a test.
        this.checkBox.setChecked(false);
        this.habit.setLayoutUnchosen(this.layout);
        this.allBox.setChecked(false);
        this.habit.showSelectAll(this.titleText, this.titleLayout);
    }
}
