/*
 * Applies select-all or deselect-all to fourteen habit checkboxes and their fourteen row layouts
 * in one click. onClick reads selectAllBox, flips it itself, forces every item box to the new
 * value, then updates the header through showDeselectAll or showSelectAll and passes each row
 * layout to setLayoutChosen or setLayoutUnchosen. Afterwards selectAllBox and all item boxes hold
 * the same value. That matches the all-checked condition the group listeners in this package test
 * before they tick their allBox.
 */
package tr.com.rallenix.app.fragments.nutritionprogramtest;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

final class ChooseHabitSelectAllListener implements View.OnClickListener {

    final FragmentNutritionProgramPremiumChooseHabit fragment;
    /**
     * Its state on entry sets the direction; the listener then writes the opposite value, so the
     * box ends inverted.
     */
    final CheckBox selectAllBox;
    /**
     * itemBox1 to itemBox14 are each forced to the value selectAllBox takes, whatever each held
     * before.
     */
    final CheckBox itemBox1;
    final CheckBox itemBox2;
    final CheckBox itemBox3;
    final CheckBox itemBox4;
    final CheckBox itemBox5;
    final CheckBox itemBox6;
    final CheckBox itemBox7;
    final CheckBox itemBox8;
    final CheckBox itemBox9;
    final CheckBox itemBox10;
    final CheckBox itemBox11;
    final CheckBox itemBox12;
    final CheckBox itemBox13;
    final CheckBox itemBox14;
    final TextView textView;
    /**
     * Passed with textView to showDeselectAll or showSelectAll, the same fragment calls the group
     * listeners make with their allLayout.
     */
    final LinearLayout headerLayout;
    /**
     * itemLayout1 to itemLayout14 each go to setLayoutChosen or setLayoutUnchosen so the rows
     * follow the boxes.
     */
    final LinearLayout itemLayout1;
    final LinearLayout itemLayout2;
    final LinearLayout itemLayout3;
    final LinearLayout itemLayout4;
    final LinearLayout itemLayout5;
    final LinearLayout itemLayout6;
    final LinearLayout itemLayout7;
    final LinearLayout itemLayout8;
    final LinearLayout itemLayout9;
    final LinearLayout itemLayout10;
    final LinearLayout itemLayout11;
    final LinearLayout itemLayout12;
    final LinearLayout itemLayout13;
    final LinearLayout itemLayout14;


    ChooseHabitSelectAllListener(FragmentNutritionProgramPremiumChooseHabit fragment, CheckBox selectAllBox, CheckBox itemBox1, CheckBox itemBox2, CheckBox itemBox3, CheckBox itemBox4, CheckBox itemBox5, CheckBox itemBox6, CheckBox itemBox7, CheckBox itemBox8, CheckBox itemBox9, CheckBox itemBox10, CheckBox itemBox11, CheckBox itemBox12, CheckBox itemBox13, CheckBox itemBox14, TextView textView, LinearLayout headerLayout, LinearLayout itemLayout1, LinearLayout itemLayout2, LinearLayout itemLayout3, LinearLayout itemLayout4, LinearLayout itemLayout5, LinearLayout itemLayout6, LinearLayout itemLayout7, LinearLayout itemLayout8, LinearLayout itemLayout9, LinearLayout itemLayout10, LinearLayout itemLayout11, LinearLayout itemLayout12, LinearLayout itemLayout13, LinearLayout itemLayout14) {
        this.fragment = fragment;
        this.selectAllBox = selectAllBox;
        this.itemBox1 = itemBox1;
        this.itemBox2 = itemBox2;
        this.itemBox3 = itemBox3;
        this.itemBox4 = itemBox4;
        this.itemBox5 = itemBox5;
        this.itemBox6 = itemBox6;
        this.itemBox7 = itemBox7;
        this.itemBox8 = itemBox8;
        this.itemBox9 = itemBox9;
        this.itemBox10 = itemBox10;
        this.itemBox11 = itemBox11;
        this.itemBox12 = itemBox12;
        this.itemBox13 = itemBox13;
        this.itemBox14 = itemBox14;
        this.textView = textView;
        this.headerLayout = headerLayout;
        this.itemLayout1 = itemLayout1;
        this.itemLayout2 = itemLayout2;
        this.itemLayout3 = itemLayout3;
        this.itemLayout4 = itemLayout4;
        this.itemLayout5 = itemLayout5;
        this.itemLayout6 = itemLayout6;
        this.itemLayout7 = itemLayout7;
        this.itemLayout8 = itemLayout8;
        this.itemLayout9 = itemLayout9;
        this.itemLayout10 = itemLayout10;
        this.itemLayout11 = itemLayout11;
        this.itemLayout12 = itemLayout12;
        this.itemLayout13 = itemLayout13;
        this.itemLayout14 = itemLayout14;
    }

    /**
     * No item box is read, so the result depends only on selectAllBox: with 3 of 14 boxes checked
     * and selectAllBox clear, one click checks all 14 and a second click clears all 14.
     */
    @Override
    public final void onClick(View v) {
        // Clear on entry means this click selects everything; checked means it deselects
        // everything.
        if (!selectAllBox.isChecked()) {
            // make all checked
            selectAllBox.setChecked(true);
            // All boxes are written before any fragment call below, so those calls run with every
            // box already in its final state.
            itemBox1.setChecked(true);
            itemBox2.setChecked(true);
            itemBox3.setChecked(true);
            itemBox4.setChecked(true);
            itemBox5.setChecked(true);
            itemBox6.setChecked(true);
            itemBox7.setChecked(true);
            itemBox8.setChecked(true);
            itemBox9.setChecked(true);
            itemBox10.setChecked(true);
            itemBox11.setChecked(true);
            itemBox12.setChecked(true);
            itemBox13.setChecked(true);
            itemBox14.setChecked(true);

            // switch on UI items
            fragment.showDeselectAll(textView, headerLayout);
            // Every row is marked chosen regardless of its earlier state, so rows already chosen
            // are passed again.
            fragment.setLayoutChosen(itemLayout1);
            fragment.setLayoutChosen(itemLayout2);
            fragment.setLayoutChosen(itemLayout3);
            fragment.setLayoutChosen(itemLayout4);
            fragment.setLayoutChosen(itemLayout5);
            fragment.setLayoutChosen(itemLayout6);
            fragment.setLayoutChosen(itemLayout7);
            fragment.setLayoutChosen(itemLayout8);
            fragment.setLayoutChosen(itemLayout9);
            fragment.setLayoutChosen(itemLayout10);
            fragment.setLayoutChosen(itemLayout11);
            fragment.setLayoutChosen(itemLayout12);
            fragment.setLayoutChosen(itemLayout13);
            fragment.setLayoutChosen(itemLayout14);

        } else {
            // make all unchecked
            selectAllBox.setChecked(false);
            // Each box is cleared no matter what it held, which drops both this listener's
            // selection and any single picks made through the group listeners.
            itemBox1.setChecked(false);
            itemBox2.setChecked(false);
            itemBox3.setChecked(false);
            itemBox4.setChecked(false);
            itemBox5.setChecked(false);
            itemBox6.setChecked(false);
            itemBox7.setChecked(false);
            itemBox8.setChecked(false);
            itemBox9.setChecked(false);
            itemBox10.setChecked(false);
            itemBox11.setChecked(false);
            itemBox12.setChecked(false);
            itemBox13.setChecked(false);
            itemBox14.setChecked(false);

            // switch off UI items
            fragment.showSelectAll(textView, headerLayout);
            // Mirrors the selecting branch, passing all fourteen rows to setLayoutUnchosen.
            fragment.setLayoutUnchosen(itemLayout1);
            fragment.setLayoutUnchosen(itemLayout2);
            fragment.setLayoutUnchosen(itemLayout3);
            fragment.setLayoutUnchosen(itemLayout4);
            fragment.setLayoutUnchosen(itemLayout5);
            fragment.setLayoutUnchosen(itemLayout6);
            fragment.setLayoutUnchosen(itemLayout7);
            fragment.setLayoutUnchosen(itemLayout8);
            fragment.setLayoutUnchosen(itemLayout9);
            fragment.setLayoutUnchosen(itemLayout10);
            fragment.setLayoutUnchosen(itemLayout11);
            fragment.setLayoutUnchosen(itemLayout12);
            fragment.setLayoutUnchosen(itemLayout13);
            fragment.setLayoutUnchosen(itemLayout14);

        }
    }
}
