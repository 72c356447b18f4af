/*
 * Click handler for the fish check box after it has toggled itself. It stores the new state in the
 * fragment's fishChosen flag and styles the fish row through the fragment. When fish is now
 * chosen, it derives the section's select-all box and title label from ten item boxes. When fish
 * is now clear, it resets that select-all control. The constructor captures every view once, and
 * the fragment owns the chosen, unchosen and select-all styling.
 */
package tr.com.rallenix.app.fragments.nutritionprogramtest;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

final class FishHeaderClickListener implements View.OnClickListener {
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
     * Arguments map by position: checkBox is the fish box, checkBox2 to checkBox11 become itemBox1
     * to itemBox10, and checkBox12, textView and linearLayout2 are the select-all box, title text
     * and title layout.
     */
    FishHeaderClickListener(FragmentNutritionProgramPremiumChooseHabit fragment, CheckBox checkBox, LinearLayout linearLayout, CheckBox checkBox2, CheckBox checkBox3, CheckBox checkBox4, CheckBox checkBox5, CheckBox checkBox6, CheckBox checkBox7, CheckBox checkBox8, CheckBox checkBox9, CheckBox checkBox10, CheckBox checkBox11, CheckBox checkBox12, TextView textView, LinearLayout linearLayout2) {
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
        // The box's state is already the post-click state, so checked means fish was just chosen
        // and fishChosen is set to match.
        if (this.fishBox.isChecked()) {
            this.habit.fishChosen = true;
            this.habit.setLayoutChosen(this.itemsLayout);
            // Select-all is checked only when all ten item boxes are checked. With nine checked,
            // the else branch clears it and the title offers select all.
            if (this.itemBox1.isChecked() && this.itemBox2.isChecked() && this.itemBox3.isChecked() && this.itemBox4.isChecked() && this.itemBox5.isChecked() && this.itemBox6.isChecked() && this.itemBox7.isChecked() && this.itemBox8.isChecked() && this.itemBox9.isChecked() && this.itemBox10.isChecked()) {
                this.allBox.setChecked(true);
                this.habit.showDeselectAll(this.titleText, this.titleLayout);
            } else {
                this.allBox.setChecked(false);
                this.habit.showSelectAll(this.titleText, this.titleLayout);
            }
        } else {
            // On deselection the flag is cleared and select-all is reset without looking at the
            // ten items.
            this.habit.fishChosen = false;
            this.habit.setLayoutUnchosen(this.itemsLayout);
            this.allBox.setChecked(false);
            this.habit.showSelectAll(this.titleText, this.titleLayout);
        }
    }
}
