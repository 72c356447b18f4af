/*
 * Click handler for a carnitine row that reads checkBox's already-changed state rather than
 * flipping it. It marks the row layout chosen or unchosen through the fragment. It then sets the
 * select-all box and its label from thirteen item boxes, all of which must be checked for
 * select-all to turn on. Unchecking the row always resets select-all to its "select all" look.
 */
package tr.com.rallenix.app.fragments.nutritionprogramtest;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

final class CarnitineHeaderClickListener implements View.OnClickListener {
    /**
     * The fields are declared in a different order from the constructor's parameters, so the
     * mapping below, not this list, shows which argument feeds which field.
     */
    final CheckBox allBox;
    final CheckBox checkBox;
    final FragmentNutritionProgramPremiumChooseHabit habit;
    final CheckBox itemBox1;
    final CheckBox itemBox10;
    final CheckBox itemBox11;
    final CheckBox itemBox12;
    final CheckBox itemBox13;
    final CheckBox itemBox2;
    final CheckBox itemBox3;
    final CheckBox itemBox4;
    final CheckBox itemBox5;
    final CheckBox itemBox6;
    final CheckBox itemBox7;
    final CheckBox itemBox8;
    final CheckBox itemBox9;
    final LinearLayout layout;
    final LinearLayout titleLayout;
    final TextView titleText;

    /**
     * checkBox is the row box, checkBox2 to checkBox14 become itemBox1 to itemBox13, and
     * checkBox15 is the select-all box.
     */
    CarnitineHeaderClickListener(FragmentNutritionProgramPremiumChooseHabit fragment, CheckBox checkBox, LinearLayout linearLayout, CheckBox checkBox2, CheckBox checkBox3, CheckBox checkBox4, CheckBox checkBox5, CheckBox checkBox6, CheckBox checkBox7, CheckBox checkBox8, CheckBox checkBox9, CheckBox checkBox10, CheckBox checkBox11, CheckBox checkBox12, CheckBox checkBox13, CheckBox checkBox14, CheckBox checkBox15, TextView textView, LinearLayout linearLayout2) {
        this.habit = fragment;
        this.checkBox = checkBox;
        this.layout = linearLayout;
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
        this.itemBox11 = checkBox12;
        this.itemBox12 = checkBox13;
        this.itemBox13 = checkBox14;
        this.allBox = checkBox15;
        this.titleText = textView;
        this.titleLayout = linearLayout2;
    }

    @Override
    public final void onClick(View arg0) {
        // This handler never calls setChecked on checkBox, so it relies on the click having
        // already toggled it.
        if (this.checkBox.isChecked()) {
            this.habit.setLayoutChosen(this.layout);
            // All thirteen boxes must be checked. For example, if only itemBox7 is unchecked,
            // evaluation stops there and the else branch runs.
            if (this.itemBox1.isChecked() && this.itemBox2.isChecked() && this.itemBox3.isChecked() && this.itemBox4.isChecked() && this.itemBox5.isChecked() && this.itemBox6.isChecked() && this.itemBox7.isChecked() && this.itemBox8.isChecked() && this.itemBox9.isChecked() && this.itemBox10.isChecked() && this.itemBox11.isChecked() && this.itemBox12.isChecked() && this.itemBox13.isChecked()) {
                // setChecked does not trigger allBox's click listeners, so no other select-all
                // handler runs as a result.
                this.allBox.setChecked(true);
                this.habit.showDeselectAll(this.titleText, this.titleLayout);
            } else {
                this.allBox.setChecked(false);
                this.habit.showSelectAll(this.titleText, this.titleLayout);
            }
        } else {
            // With the row off, select-all is cleared unconditionally.
            this.habit.setLayoutUnchosen(this.layout);
            this.allBox.setChecked(false);
            this.habit.showSelectAll(this.titleText, this.titleLayout);
        }
    }
}
