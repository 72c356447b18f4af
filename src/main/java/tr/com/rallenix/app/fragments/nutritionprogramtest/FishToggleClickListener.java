/*
 * Click handler that flips the fish check box itself, then mirrors the new state into the
 * fragment's fishChosen flag and the row styling. When fish ends up chosen, it sets the section's
 * select-all control from ten item boxes. When fish ends up clear, it resets that control. The box
 * is read before it is set, so the click must come from a view that does not toggle the box on its
 * own. The views are captured once and the fragment applies all styling.
 */
package tr.com.rallenix.app.fragments.nutritionprogramtest;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

final class FishToggleClickListener implements View.OnClickListener {
    final CheckBox allBox;
    final CheckBox fishBox;
    final FragmentNutritionProgramPremiumChooseHabit habit;
    final CheckBox itemBox1;
    final CheckBox itemBox10;
    final CheckBox itemBox2;
    final CheckBox itemBox3;
    final CheckBox itemBox4;
    final CheckBox itemBox5;
    final CheckBox itemBox6;
    final CheckBox itemBox7;
    final CheckBox itemBox8;
    final CheckBox itemBox9;
    final LinearLayout itemsLayout;
    final LinearLayout titleLayout;
    final TextView titleText;

    /**
     * Positional mapping: checkBox is the fish box, checkBox2 to checkBox11 are itemBox1 to
     * itemBox10, and checkBox12, textView and linearLayout2 form the select-all box, title text
     * and title layout.
     */
    FishToggleClickListener(FragmentNutritionProgramPremiumChooseHabit fragment, CheckBox checkBox, LinearLayout linearLayout, CheckBox checkBox2, CheckBox checkBox3, CheckBox checkBox4, CheckBox checkBox5, CheckBox checkBox6, CheckBox checkBox7, CheckBox checkBox8, CheckBox checkBox9, CheckBox checkBox10, CheckBox checkBox11, CheckBox checkBox12, TextView textView, LinearLayout linearLayout2) {
        this.habit = fragment;
        this.fishBox = checkBox;
        this.itemsLayout = linearLayout;
        this.itemBox1 = checkBox2;
        this.itemBox2 = checkBox3;
        this.itemBox3 = checkBox4;
        this.itemBox4 = checkBox5;
        this.itemBox5 = checkBox6;
        this.itemBox6 = checkBox7;
        this.itemBox7 = checkBox8;
        this.itemBox8 = checkBox9;
        this.itemBox9 = checkBox10;
        this.itemBox10 = checkBox11;
        this.allBox = checkBox12;
        this.titleText = textView;
        this.titleLayout = linearLayout2;
    }

    @Override
    public final void onClick(View arg0) {
        // Clicking the row toggles its check box
        if (this.fishBox.isChecked()) {
            // Checked before the click means this click deselects fish. The flag, row and
            // select-all are all reset, with no item boxes consulted.
            this.fishBox.setChecked(false);
            this.habit.fishChosen = false;
            this.habit.setLayoutUnchosen(this.itemsLayout);
            this.allBox.setChecked(false);
            this.habit.showSelectAll(this.titleText, this.titleLayout);
        } else {
            // Unchecked before the click means this click selects fish. The box and flag are set
            // before the row and select-all are updated.
            this.fishBox.setChecked(true);
            this.habit.fishChosen = true;
            this.habit.setLayoutChosen(this.itemsLayout);
            // Select-all turns on only if all ten item boxes are checked. Any single clear item
            // leaves it off and shows the select-all label.
            if (this.itemBox1.isChecked() && this.itemBox2.isChecked() && this.itemBox3.isChecked() && this.itemBox4.isChecked() && this.itemBox5.isChecked() && this.itemBox6.isChecked() && this.itemBox7.isChecked() && this.itemBox8.isChecked() && this.itemBox9.isChecked() && this.itemBox10.isChecked()) {
                this.allBox.setChecked(true);
                this.habit.showDeselectAll(this.titleText, this.titleLayout);
            } else {
                this.allBox.setChecked(false);
                this.habit.showSelectAll(this.titleText, this.titleLayout);
            }
        }
    }
}
