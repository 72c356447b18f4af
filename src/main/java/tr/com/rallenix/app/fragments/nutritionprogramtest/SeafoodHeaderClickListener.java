package tr.com.rallenix.app.fragments.nutritionprogramtest;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Click handler for the seafood row. It keeps seafoodChosen, the row highlight and the select-all box
 * in step with seafoodBox.
 */
final class SeafoodHeaderClickListener implements View.OnClickListener {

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
     * Reads seafoodBox as it already stands and never flips it, so the state shown on screen decides
     * which branch runs.
     */
    @Override
    public final void onClick(View view) {
        // seafoodBox is left out of the all-checked test below because this branch only runs while it
        // is checked.
        if( seafoodBox.isChecked() ) {
            fragment.seafoodChosen = true;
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
            // Once one item is off, not every box can be checked, so select-all is cleared without
            // looking at the others.
            fragment.seafoodChosen = false;
            fragment.setLayoutUnchosen(seafoodLayout);
            selectAllBox.setChecked(false);
            fragment.showSelectAll(selectAllLabel, selectAllLayout);
        }
    }

    /**
     * Argument order matters. The ten boxes after seafoodLayout are the ones tested together, and the
     * last three belong to select-all.
     */
    SeafoodHeaderClickListener(FragmentNutritionProgramPremiumChooseHabit fragment, CheckBox checkbox, LinearLayout linearlayout, CheckBox checkbox1, CheckBox checkbox2, CheckBox checkbox3, CheckBox checkbox4, CheckBox checkbox5, CheckBox checkbox6, CheckBox checkbox7, CheckBox checkbox8, CheckBox checkbox9, CheckBox checkbox10, CheckBox checkbox11, TextView textview, LinearLayout linearlayout1) {
        this.fragment = fragment;
        seafoodBox = checkbox;
        seafoodLayout = linearlayout;
        oneBox = checkbox1;
        twoBox = checkbox2;
        threeBox = checkbox3;
        fourBox = checkbox4;
        fiveBox = checkbox5;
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
