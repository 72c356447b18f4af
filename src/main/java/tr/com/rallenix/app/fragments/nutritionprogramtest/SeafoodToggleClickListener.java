/*
 * Flips the seafood checkbox on each click and keeps the fragment's seafoodChosen flag, the
 * seafood row and the shared select-all control in line with its new state. Turning seafood on
 * checks select-all only if all ten other boxes are already checked. Turning it off clears
 * select-all without testing them.
 */
package tr.com.rallenix.app.fragments.nutritionprogramtest;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

final class SeafoodToggleClickListener implements View.OnClickListener {

    final FragmentNutritionProgramPremiumChooseHabit fragment;
    final CheckBox seafoodBox;
    final LinearLayout seafoodLayout;
    final CheckBox fiveBox;
    final CheckBox fourBox;
    final CheckBox nineBox;
    final CheckBox oneBox;
    final CheckBox selectAllBox;
    final TextView selectAllLabel;
    final LinearLayout selectAllLayout;
    final CheckBox sixBox;
    final CheckBox tenBox;
    final CheckBox threeBox;
    final CheckBox twoBox;
    final CheckBox upBox;
    final CheckBox zeroBox;

    /**
     * Branches on seafoodBox's state before this click and writes the opposite state to both the
     * box and seafoodChosen.
     */
    @Override
    public final void onClick(View view) {
        if( !seafoodBox.isChecked() ) {
            // seafoodChosen mirrors the box in both branches: it is set true here and false in the
            // else branch.
            fragment.seafoodChosen = true;
            // seafoodBox is not part of the all-checked test, because this branch has just turned it
            // on.
            seafoodBox.setChecked(true);
            fragment.setLayoutChosen(seafoodLayout);
            // the select-all box is only checked while every single box is checked
            if( oneBox.isChecked() && twoBox.isChecked() && threeBox.isChecked() && fourBox.isChecked() && fiveBox.isChecked() && zeroBox.isChecked() && upBox.isChecked() && nineBox.isChecked() && tenBox.isChecked() && sixBox.isChecked() )
            {
                selectAllBox.setChecked(true);
                fragment.showDeselectAll(selectAllLabel, selectAllLayout);
            } else
            {
                selectAllBox.setChecked(false);
                fragment.showSelectAll(selectAllLabel, selectAllLayout);
            }
        } else
        {
            // Box, flag and row are all switched off. Select-all is cleared because seafood being
            // unchecked already means not every box is checked.
            seafoodBox.setChecked(false);
            fragment.seafoodChosen = false;
            fragment.setLayoutUnchosen(seafoodLayout);
            selectAllBox.setChecked(false);
            fragment.showSelectAll(selectAllLabel, selectAllLayout);
        }
    }

    /**
     * Order is seafoodBox, its row, the ten boxes tested together, then the select-all box, label and
     * row.
     */
    SeafoodToggleClickListener(FragmentNutritionProgramPremiumChooseHabit fragment, CheckBox checkbox, LinearLayout linearlayout, CheckBox checkbox1, CheckBox checkbox2, CheckBox checkbox3, CheckBox checkbox4, CheckBox checkbox5, CheckBox checkbox6, CheckBox checkbox7, CheckBox checkbox8, CheckBox checkbox9, CheckBox checkbox10, CheckBox checkbox11, TextView textview, LinearLayout linearlayout1) {
        this.fragment = fragment;
        seafoodBox = checkbox;
        seafoodLayout = linearlayout;
        oneBox = checkbox1;
        twoBox = checkbox2;
        threeBox = checkbox3;
        fourBox = checkbox4;
        fiveBox = checkbox5;
        // These field names don't follow argument positions: zeroBox takes the sixth box passed
        // in, upBox the seventh, nineBox the eighth, tenBox the ninth and sixBox the tenth.
        zeroBox = checkbox6;
        upBox = checkbox7;
        nineBox = checkbox8;
        tenBox = checkbox9;
        sixBox = checkbox10;
        selectAllBox = checkbox11;
        selectAllLabel = textview;
        selectAllLayout = linearlayout1;
    }
}
