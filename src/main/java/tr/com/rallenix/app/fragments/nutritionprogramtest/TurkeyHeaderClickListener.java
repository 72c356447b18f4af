/*
 * Mirrors the turkey box's current checked state into the fragment when a click arrives. It sets
 * the fragment's turkeyChosen flag, marks turkeyLayout chosen or unchosen, and then recomputes the
 * select-all box and the fragment's select-all or deselect-all display. The listener never flips
 * the turkey box itself, so the box must already hold its new state when onClick runs.
 */
package tr.com.rallenix.app.fragments.nutritionprogramtest;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

final class TurkeyHeaderClickListener implements View.OnClickListener {

    /**
     * Shared with the parent fragment: onClick writes its turkeyChosen flag and calls its layout
     * and select-all display methods.
     */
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
    final CheckBox turkeyCheck;
    final LinearLayout turkeyLayout;
    final CheckBox twoCheck;
    final CheckBox upCheck;
    final CheckBox zeroCheck;

    @Override
    public final void onClick(View view) {
        // Branches on the state the box already has.
        if( turkeyCheck.isChecked() ) {
            fragment.turkeyChosen = true;
            fragment.setLayoutChosen(turkeyLayout);
            // the select-all box is only checked while every single box is checked
            if( oneCheck.isChecked() && twoCheck.isChecked() && threeCheck.isChecked() && fourCheck.isChecked() && fiveCheck.isChecked() && zeroCheck.isChecked() && upCheck.isChecked() && nineCheck.isChecked() && tenCheck.isChecked() && groupCheck.isChecked() )
            {
                // Reached only when turkey and all ten other boxes are checked, so the control
                // switches to its deselect-all form.
                selectAllCheck.setChecked(true);
                fragment.showDeselectAll(selectAllText, selectAllView);
            } else
            {
                selectAllCheck.setChecked(false);
                fragment.showSelectAll(selectAllText, selectAllView);
            }
        } else
        {
            fragment.turkeyChosen = false;
            fragment.setLayoutUnchosen(turkeyLayout);
            // With turkey unchecked, not every box can be checked, so select-all is cleared
            // without testing the other ten.
            selectAllCheck.setChecked(false);
            fragment.showSelectAll(selectAllText, selectAllView);
        }
    }

    /**
     * Arguments are positional: checkbox is the turkey box, checkbox1 to checkbox10 fill oneCheck
     * through groupCheck in that order, and checkbox11 is the select-all box; putting the turkey
     * or select-all box in another slot ties the wrong box to the branch or to the reset.
     */
    TurkeyHeaderClickListener(FragmentNutritionProgramPremiumChooseHabit fragment, CheckBox checkbox, LinearLayout linearlayout, CheckBox checkbox1, CheckBox checkbox2, CheckBox checkbox3, CheckBox checkbox4, CheckBox checkbox5, CheckBox checkbox6, CheckBox checkbox7, CheckBox checkbox8, CheckBox checkbox9, CheckBox checkbox10, CheckBox checkbox11, TextView textview, LinearLayout linearlayout1) {
        this.fragment = fragment;
        turkeyCheck = checkbox;
        turkeyLayout = linearlayout;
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
