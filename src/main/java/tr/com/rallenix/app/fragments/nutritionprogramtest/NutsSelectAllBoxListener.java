/*
 * Mirrors one select-all box onto the five item boxes of a group and their rows. selectAllBox is
 * never flipped here, so whatever state it holds at click time sets the direction. Checked marks
 * every item, shows the summary in its deselect form and highlights each row. Unchecked clears
 * every item, shows the select form, unhighlights each row and empties the fragment's shared
 * nutsText. The fragment owns all styling helpers and that text field, so this listener only holds
 * the views passed in once by the constructor.
 */
package tr.com.rallenix.app.fragments.nutritionprogramtest;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Listener for the select-all box. It pushes that box's state onto all five item boxes and their
 * row layouts in one pass, so no row is left showing a mixed state after this click.
 */
final class NutsSelectAllBoxListener implements View.OnClickListener {
    final FragmentNutritionProgramPremiumChooseHabit habit;
    final CheckBox selectAllBox;
    final CheckBox itemBox1;
    final CheckBox itemBox2;
    final CheckBox itemBox3;
    final CheckBox itemBox4;
    final CheckBox itemBox5;
    final TextView summaryText;
    final LinearLayout summaryLayout;
    final LinearLayout itemLayout1;
    final LinearLayout itemLayout2;
    final LinearLayout itemLayout3;
    final LinearLayout itemLayout4;
    final LinearLayout itemLayout5;

    /**
     * Argument order matters: checkBox is selectAllBox, checkBox2 to checkBox6 become itemBox1 to
     * itemBox5, linearLayout is summaryLayout and linearLayout2 to linearLayout6 become
     * itemLayout1 to itemLayout5. Swapping a pair would style the wrong row.
     */
    NutsSelectAllBoxListener(FragmentNutritionProgramPremiumChooseHabit habit, CheckBox checkBox, CheckBox checkBox2, CheckBox checkBox3, CheckBox checkBox4, CheckBox checkBox5, CheckBox checkBox6, TextView textView, LinearLayout linearLayout, LinearLayout linearLayout2, LinearLayout linearLayout3, LinearLayout linearLayout4, LinearLayout linearLayout5, LinearLayout linearLayout6) {
        this.habit = habit;
        this.selectAllBox = checkBox;
        this.itemBox1 = checkBox2;
        this.itemBox2 = checkBox3;
        this.itemBox3 = checkBox4;
        this.itemBox4 = checkBox5;
        this.itemBox5 = checkBox6;
        this.summaryText = textView;
        this.summaryLayout = linearLayout;
        this.itemLayout1 = linearLayout2;
        this.itemLayout2 = linearLayout3;
        this.itemLayout3 = linearLayout4;
        this.itemLayout4 = linearLayout5;
        this.itemLayout5 = linearLayout6;
    }

    @Override
    public final void onClick(View v) {
        if (this.selectAllBox.isChecked()) {
            this.itemBox1.setChecked(true);
            this.itemBox2.setChecked(true);
            this.itemBox3.setChecked(true);
            this.itemBox4.setChecked(true);
            this.itemBox5.setChecked(true);
            // setChecked does not run the item boxes' click listeners, so the summary and each row
            // are styled explicitly here.
            this.habit.showDeselectAll(this.summaryText, this.summaryLayout);
            this.habit.setLayoutChosen(this.itemLayout1);
            this.habit.setLayoutChosen(this.itemLayout2);
            this.habit.setLayoutChosen(this.itemLayout3);
            this.habit.setLayoutChosen(this.itemLayout4);
            this.habit.setLayoutChosen(this.itemLayout5);
            // Without this return the clearing steps below would undo the selection just made.
            return;
        }
        // Only the clearing path empties nutsText. Checking everything leaves its value as it was.
        this.habit.nutsText = "";
        this.itemBox1.setChecked(false);
        this.itemBox2.setChecked(false);
        this.itemBox3.setChecked(false);
        this.itemBox4.setChecked(false);
        this.itemBox5.setChecked(false);
        this.habit.showSelectAll(this.summaryText, this.summaryLayout);
        // Each row is unstyled one by one, matching the five boxes cleared above.
        this.habit.setLayoutUnchosen(this.itemLayout1);
        this.habit.setLayoutUnchosen(this.itemLayout2);
        this.habit.setLayoutUnchosen(this.itemLayout3);
        this.habit.setLayoutUnchosen(this.itemLayout4);
        this.habit.setLayoutUnchosen(this.itemLayout5);
    }
}
