/*
 * Mirrors the veal box's existing checked state into the fragment on a click, without changing the
 * box itself. When checked, it sets vealChosen, marks vealLayout chosen, and checks select-all
 * only if the ten other boxes are checked as well. When unchecked, it clears vealChosen, marks the
 * layout unchosen, and resets select-all to unchecked with its select-all display.
 */
package tr.com.rallenix.app.fragments.nutritionprogramtest;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

final class VealHeaderClickListener implements View.OnClickListener {

    final FragmentNutritionProgramPremiumChooseHabit fragment;
    final CheckBox fiveCheck;
    final CheckBox fourCheck;
    final CheckBox groupCheck;
    final CheckBox nineCheck;
    final CheckBox oneCheck;
    final CheckBox selectAllCheck;
    final TextView selectAllText;
    final LinearLayout selectAllView;
    final CheckBox tenCheck;
    final CheckBox threeCheck;
    final LinearLayout vealLayout;
    /**
     * The box whose current state decides the branch; it is read here but never written.
     */
    final CheckBox vealMeatCheck;
    final CheckBox twoCheck;
    final CheckBox upCheck;
    final CheckBox zeroCheck;

    @Override
    public final void onClick(View view) {
        // Assumes the box's state has already changed before onClick runs, because this listener
        // does no toggling of its own.
        if( vealMeatCheck.isChecked() ) {
            fragment.vealChosen = true;
            fragment.setLayoutChosen(vealLayout);
            // the select-all box is only checked while every single box is checked
            if( oneCheck.isChecked() && twoCheck.isChecked() && threeCheck.isChecked() && fourCheck.isChecked() && fiveCheck.isChecked() && zeroCheck.isChecked() && upCheck.isChecked() && nineCheck.isChecked() && tenCheck.isChecked() && groupCheck.isChecked() )
            {
                // All eleven boxes, veal and the ten others, are checked, so the control offers
                // deselect-all.
                selectAllCheck.setChecked(true);
                fragment.showDeselectAll(selectAllText, selectAllView);
            } else
            {
                selectAllCheck.setChecked(false);
                fragment.showSelectAll(selectAllText, selectAllView);
            }
        } else
        {
            fragment.vealChosen = false;
            fragment.setLayoutUnchosen(vealLayout);
            // Any unchecked box rules out select-all, so it is cleared without checking the rest.
            selectAllCheck.setChecked(false);
            fragment.showSelectAll(selectAllText, selectAllView);
        }
    }

    /**
     * checkbox is the veal box, checkbox1 to checkbox10 map in order to oneCheck through
     * groupCheck, and checkbox11 is select-all; the text and layout that follow belong to the
     * select-all control.
     */
    VealHeaderClickListener(FragmentNutritionProgramPremiumChooseHabit fragment, CheckBox checkbox, LinearLayout linearlayout, CheckBox checkbox1, CheckBox checkbox2, CheckBox checkbox3, CheckBox checkbox4, CheckBox checkbox5, CheckBox checkbox6, CheckBox checkbox7, CheckBox checkbox8, CheckBox checkbox9, CheckBox checkbox10, CheckBox checkbox11, TextView textview, LinearLayout linearlayout1) {
        this.fragment = fragment;
        vealMeatCheck = checkbox;
        vealLayout = linearlayout;
        oneCheck = checkbox1;
        twoCheck = checkbox2;
        threeCheck = checkbox3;
        fourCheck = checkbox4;
        fiveCheck = checkbox5;
        zeroCheck = checkbox6;
        upCheck = checkbox7;
        nineCheck = checkbox8;
        tenCheck = checkbox9;
        groupCheck = checkbox10;
        selectAllCheck = checkbox11;
        selectAllText = textview;
        selectAllView = linearlayout1;
    }
}
