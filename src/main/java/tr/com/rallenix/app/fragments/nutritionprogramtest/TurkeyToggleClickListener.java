/*
 * Flips the turkey box on every click and then brings the fragment in line with the new state.
 * Checking it sets turkeyChosen, marks turkeyLayout chosen, and checks select-all only if the ten
 * other boxes are all checked too. Unchecking it clears turkeyChosen, marks the layout unchosen,
 * and clears select-all. The same fragment state and select-all views are shared with the other
 * habit listeners built with them.
 */
package tr.com.rallenix.app.fragments.nutritionprogramtest;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

final class TurkeyToggleClickListener implements View.OnClickListener {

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
        // Tests the state before flipping it: an unchecked box becomes checked and takes the
        // chosen path, so one click always reverses the previous state.
        if( !turkeyCheck.isChecked() ) {
            // The box is set before the flag and the layout, so all three match by the time the
            // select-all state is worked out.
            turkeyCheck.setChecked(true);
            fragment.turkeyChosen = true;
            fragment.setLayoutChosen(turkeyLayout);
            // the select-all box is only checked while every single box is checked
            if( oneCheck.isChecked() && twoCheck.isChecked() && threeCheck.isChecked() && fourCheck.isChecked() && fiveCheck.isChecked() && zeroCheck.isChecked() && upCheck.isChecked() && nineCheck.isChecked() && tenCheck.isChecked() && groupCheck.isChecked() )
            {
                // Turkey is now checked and the other ten are too, so select-all is checked and
                // the deselect-all form is shown.
                selectAllCheck.setChecked(true);
                fragment.showDeselectAll(selectAllText, selectAllView);
            } else
            {
                selectAllCheck.setChecked(false);
                fragment.showSelectAll(selectAllText, selectAllView);
            }
        } else
        {
            turkeyCheck.setChecked(false);
            fragment.turkeyChosen = false;
            fragment.setLayoutUnchosen(turkeyLayout);
            // Unchecking turkey breaks the all-checked rule, so select-all is cleared whatever the
            // other ten boxes hold.
            selectAllCheck.setChecked(false);
            fragment.showSelectAll(selectAllText, selectAllView);
        }
    }

    /**
     * Same argument order as the header listener: turkey box, turkey layout, the ten other boxes
     * from oneCheck to groupCheck, then the select-all box, text and view.
     */
    TurkeyToggleClickListener(FragmentNutritionProgramPremiumChooseHabit fragment, CheckBox checkbox, LinearLayout linearlayout, CheckBox checkbox1, CheckBox checkbox2, CheckBox checkbox3, CheckBox checkbox4, CheckBox checkbox5, CheckBox checkbox6, CheckBox checkbox7, CheckBox checkbox8, CheckBox checkbox9, CheckBox checkbox10, CheckBox checkbox11, TextView textview, LinearLayout linearlayout1) {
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
