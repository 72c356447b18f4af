/*
 * Chicken row click handler that flips chickenCheck itself, keeps the fragment's chickenChosen
 * flag equal to it, and then updates the row highlight and select-all. Select-all turns on only
 * when the ten tested boxes are all checked. Deselecting always clears select-all. Because it
 * flips the box, it would cancel the framework's toggle if the handler were set on the CheckBox
 * itself.
 */
package tr.com.rallenix.app.fragments.nutritionprogramtest;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

final class ChickenToggleClickListener implements View.OnClickListener {

    /**
     * These fields map to the same constructor positions as in the header variant, and groupCheck
     * is the tenth tested box.
     */
    final FragmentNutritionProgramPremiumChooseHabit fragment;
    final CheckBox chickenCheck;
    final LinearLayout chickenLayout;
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
    final CheckBox twoCheck;
    final CheckBox upCheck;
    final CheckBox zeroCheck;

    @Override
    public final void onClick(View view) {
        // The pre-click state decides the action, and the branch then writes the opposite state.
        if( !chickenCheck.isChecked() ) {
            chickenCheck.setChecked(true);
            // chickenChosen is set to true in the same step as the box, so the two never disagree
            // after this branch.
            fragment.chickenChosen = true;
            fragment.setLayoutChosen(chickenLayout);
            // the select-all box is only checked while every single box is checked
            if( oneCheck.isChecked() && twoCheck.isChecked() && threeCheck.isChecked() && fourCheck.isChecked() && fiveCheck.isChecked() && zeroCheck.isChecked() && upCheck.isChecked() && nineCheck.isChecked() && tenCheck.isChecked() && groupCheck.isChecked() )
            {
                selectAllCheck.setChecked(true);
                fragment.showDeselectAll(selectAllText, selectAllView);
            } else
            {
                selectAllCheck.setChecked(false);
                fragment.showSelectAll(selectAllText, selectAllView);
            }
        } else
        {
            // The flag and the box are both cleared before the layout and select-all updates.
            fragment.chickenChosen = false;
            chickenCheck.setChecked(false);
            fragment.setLayoutUnchosen(chickenLayout);
            selectAllCheck.setChecked(false);
            fragment.showSelectAll(selectAllText, selectAllView);
        }
    }

    /**
     * Parameters bind by position: checkbox is the row box, checkbox1 to checkbox10 are tested,
     * and checkbox11 is select-all.
     */
    ChickenToggleClickListener(FragmentNutritionProgramPremiumChooseHabit fragment, CheckBox checkbox, LinearLayout linearlayout, CheckBox checkbox1, CheckBox checkbox2, CheckBox checkbox3, CheckBox checkbox4, CheckBox checkbox5, CheckBox checkbox6, CheckBox checkbox7, CheckBox checkbox8, CheckBox checkbox9, CheckBox checkbox10, CheckBox checkbox11, TextView textview, LinearLayout linearlayout1) {
        this.fragment = fragment;
        chickenCheck = checkbox;
        chickenLayout = linearlayout;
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
