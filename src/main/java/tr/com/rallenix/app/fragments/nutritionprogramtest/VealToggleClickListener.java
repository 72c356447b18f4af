/*
 * Flips the veal box on each click and keeps the fragment's vealChosen flag, vealLayout's chosen
 * styling and the select-all control in step with it. The new state is set first, then the flag
 * and the layout. Select-all is checked only when veal and the ten other boxes are all checked;
 * otherwise it is cleared and the fragment shows its select-all form.
 */
package tr.com.rallenix.app.fragments.nutritionprogramtest;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

final class VealToggleClickListener implements View.OnClickListener {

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
    final CheckBox vealMeatCheck;
    final LinearLayout vealLayout;
    final CheckBox twoCheck;
    final CheckBox upCheck;
    final CheckBox zeroCheck;

    @Override
    public final void onClick(View view) {
        // Reads the box before changing it, so each click alternates between the chosen and
        // unchosen paths.
        if( !vealMeatCheck.isChecked() ) {
            // Setting the box here keeps it in step with vealChosen, which the next line writes.
            vealMeatCheck.setChecked(true);
            fragment.vealChosen = true;
            fragment.setLayoutChosen(vealLayout);
            // the select-all box is only checked while every single box is checked
            if( oneCheck.isChecked() && twoCheck.isChecked() && threeCheck.isChecked() && fourCheck.isChecked() && fiveCheck.isChecked() && zeroCheck.isChecked() && upCheck.isChecked() && nineCheck.isChecked() && tenCheck.isChecked() && groupCheck.isChecked() )
            {
                // Example: if veal has just been checked and the other ten are already checked,
                // this checks select-all and switches the label to deselect-all.
                selectAllCheck.setChecked(true);
                fragment.showDeselectAll(selectAllText, selectAllView);
            } else
            {
                selectAllCheck.setChecked(false);
                fragment.showSelectAll(selectAllText, selectAllView);
            }
        } else
        {
            vealMeatCheck.setChecked(false);
            fragment.vealChosen = false;
            fragment.setLayoutUnchosen(vealLayout);
            // Select-all can't stay checked once veal is unchecked.
            selectAllCheck.setChecked(false);
            fragment.showSelectAll(selectAllText, selectAllView);
        }
    }

    /**
     * Arguments in order: veal box, veal layout, the ten other boxes, select-all box, select-all
     * text, select-all layout.
     */
    VealToggleClickListener(FragmentNutritionProgramPremiumChooseHabit fragment, CheckBox checkbox, LinearLayout linearlayout, CheckBox checkbox1, CheckBox checkbox2, CheckBox checkbox3, CheckBox checkbox4, CheckBox checkbox5, CheckBox checkbox6, CheckBox checkbox7, CheckBox checkbox8, CheckBox checkbox9, CheckBox checkbox10, CheckBox checkbox11, TextView textview, LinearLayout linearlayout1) {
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
