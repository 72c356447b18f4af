package tr.com.rallenix.app.fragments.nutritionprogramtest;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Click handler for the veal row. It keeps vealChosen, the row highlight and the select-all box in
 * step with vealMeatCheck.
 */
final class VealHeaderClickListener implements View.OnClickListener {

    final FragmentNutritionProgramPremiumChooseHabit this$0;
    final CheckBox val$fiveCheck;
    final CheckBox val$fourCheck;
    final CheckBox val$groupCheck;
    final CheckBox val$nineCheck;
    final CheckBox val$oneCheck;
    final CheckBox val$selectAllCheck;
    final TextView val$selectAllText;
    final LinearLayout val$selectAllView;
    final CheckBox val$tenCheck;
    final CheckBox val$threeCheck;
    final LinearLayout val$vealLayout;
    final CheckBox val$vealMeatCheck;
    final CheckBox val$twoCheck;
    final CheckBox val$upCheck;
    final CheckBox val$zeroCheck;

    /**
     * Reads vealMeatCheck without flipping it, so the box's current state decides the branch.
     */
    @Override
    public final void onClick(View view) {
        if( val$vealMeatCheck.isChecked() ) {
            this$0.vealChosen = true;
            // vealMeatCheck is left out of the all-checked test because this branch only runs
            // while it is checked.
            this$0.setLayoutChosen(val$vealLayout);
            // the select-all box is only checked while every single box is checked
            if( val$oneCheck.isChecked() && val$twoCheck.isChecked() && val$threeCheck.isChecked() && val$fourCheck.isChecked() && val$fiveCheck.isChecked() && val$zeroCheck.isChecked() && val$upCheck.isChecked() && val$nineCheck.isChecked() && val$tenCheck.isChecked() && val$groupCheck.isChecked() )
            {
                val$selectAllCheck.setChecked(true);
                this$0.showDeselectAll(val$selectAllText, val$selectAllView);
            } else
            {
                val$selectAllCheck.setChecked(false);
                this$0.showSelectAll(val$selectAllText, val$selectAllView);
            }
        } else
        {
            // One item off rules out every box being on, so select-all is cleared unconditionally.
            this$0.vealChosen = false;
            this$0.setLayoutUnchosen(val$vealLayout);
            val$selectAllCheck.setChecked(false);
            this$0.showSelectAll(val$selectAllText, val$selectAllView);
        }
    }

    /**
     * The ten boxes after the row are tested together. The last three arguments are the select-all
     * box, label and row.
     */
    VealHeaderClickListener(FragmentNutritionProgramPremiumChooseHabit fragmentnutritionprogrampremiumchoosehabit, CheckBox checkbox, LinearLayout linearlayout, CheckBox checkbox1, CheckBox checkbox2, CheckBox checkbox3, CheckBox checkbox4, CheckBox checkbox5, CheckBox checkbox6, CheckBox checkbox7, CheckBox checkbox8, CheckBox checkbox9, CheckBox checkbox10, CheckBox checkbox11, TextView textview, LinearLayout linearlayout1) {
        this$0 = fragmentnutritionprogrampremiumchoosehabit;
        val$vealMeatCheck = checkbox;
        val$vealLayout = linearlayout;
        val$oneCheck = checkbox1;
        val$twoCheck = checkbox2;
        val$threeCheck = checkbox3;
        val$fourCheck = checkbox4;
        val$fiveCheck = checkbox5;
        val$zeroCheck = checkbox6;
        val$upCheck = checkbox7;
        val$nineCheck = checkbox8;
        val$tenCheck = checkbox9;
        val$groupCheck = checkbox10;
        val$selectAllCheck = checkbox11;
        val$selectAllText = textview;
        val$selectAllView = linearlayout1;
    }
}
