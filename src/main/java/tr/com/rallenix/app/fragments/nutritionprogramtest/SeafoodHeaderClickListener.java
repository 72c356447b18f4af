package tr.com.rallenix.app.fragments.nutritionprogramtest;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Click handler for the fish row. It keeps seafoodChosen, the row highlight and the select-all box
 * in step with fishBox.
 */
final class SeafoodHeaderClickListener implements View.OnClickListener {

    final FragmentNutritionProgramPremiumChooseHabit this$0;
    final CheckBox val$fishBox;
    final LinearLayout val$fishLayout;
    final CheckBox val$fiveBox;
    final CheckBox val$fourBox;
    final CheckBox val$nineBox;
    final CheckBox val$oneBox;
    final CheckBox val$selectAllBox;
    final TextView val$selectAllLabel;
    final LinearLayout val$selectAllLayout;
    final CheckBox val$sixBox;
    final CheckBox val$tenBox;
    final CheckBox val$threeBox;
    final CheckBox val$twoBox;
    final CheckBox val$upBox;
    final CheckBox val$zeroBox;

    /**
     * Reads fishBox as it already stands and never flips it, so the state shown on screen decides
     * which branch runs.
     */
    @Override
    public final void onClick(View view) {
        // fishBox is left out of the all-checked test below because this branch only runs while it
        // is checked.
        if( val$fishBox.isChecked() ) {
            this$0.seafoodChosen = true;
            this$0.setLayoutChosen(val$fishLayout);
            // the select-all box is only checked while every single box is checked
            if( val$oneBox.isChecked() && val$twoBox.isChecked() && val$threeBox.isChecked() && val$fourBox.isChecked() && val$fiveBox.isChecked() && val$zeroBox.isChecked() && val$upBox.isChecked() && val$nineBox.isChecked() && val$tenBox.isChecked() && val$sixBox.isChecked() )
            {
                val$selectAllBox.setChecked(true);
                this$0.showDeselectAll(val$selectAllLabel, val$selectAllLayout);
            } else
            {
                val$selectAllBox.setChecked(false);
                this$0.showSelectAll(val$selectAllLabel, val$selectAllLayout);
            }
        } else
        {
            // Once one item is off, not every box can be checked, so select-all is cleared without
            // looking at the others.
            this$0.seafoodChosen = false;
            this$0.setLayoutUnchosen(val$fishLayout);
            val$selectAllBox.setChecked(false);
            this$0.showSelectAll(val$selectAllLabel, val$selectAllLayout);
        }
    }

    /**
     * Argument order matters. The ten boxes after fishLayout are the ones tested together, and the
     * last three belong to select-all.
     */
    SeafoodHeaderClickListener(FragmentNutritionProgramPremiumChooseHabit fragmentnutritionprogrampremiumchoosehabit, CheckBox checkbox, LinearLayout linearlayout, CheckBox checkbox1, CheckBox checkbox2, CheckBox checkbox3, CheckBox checkbox4, CheckBox checkbox5, CheckBox checkbox6, CheckBox checkbox7, CheckBox checkbox8, CheckBox checkbox9, CheckBox checkbox10, CheckBox checkbox11, TextView textview, LinearLayout linearlayout1) {
        this$0 = fragmentnutritionprogrampremiumchoosehabit;
        val$fishBox = checkbox;
        val$fishLayout = linearlayout;
        val$oneBox = checkbox1;
        val$twoBox = checkbox2;
        val$threeBox = checkbox3;
        val$fourBox = checkbox4;
        val$fiveBox = checkbox5;
        val$zeroBox = checkbox6;
        val$upBox = checkbox7;
        val$nineBox = checkbox8;
        val$tenBox = checkbox9;
        val$sixBox = checkbox10;
        val$selectAllBox = checkbox11;
        val$selectAllLabel = textview;
        val$selectAllLayout = linearlayout1;
    }
}
