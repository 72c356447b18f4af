package tr.com.rallenix.app.fragments.nutritionprogramtest;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Click handler for the turkey row. It keeps turkeyChosen, the row highlight and the select-all
 * box in step with turkeyCheck.
 */
final class TurkeyHeaderClickListener implements View.OnClickListener {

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
    final CheckBox val$turkeyCheck;
    final LinearLayout val$turkeyLayout;
    final CheckBox val$twoCheck;
    final CheckBox val$upCheck;
    final CheckBox val$zeroCheck;

    /**
     * Does not flip turkeyCheck. It follows whatever state the box already shows.
     */
    @Override
    public final void onClick(View view) {
        if( val$turkeyCheck.isChecked() ) {
            this$0.turkeyChosen = true;
            // turkeyCheck is left out of the all-checked test below because this branch only runs
            // while it is checked.
            this$0.setLayoutChosen(val$turkeyLayout);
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
            // With turkey off, not every box is on, so select-all is cleared without testing the
            // others.
            this$0.turkeyChosen = false;
            this$0.setLayoutUnchosen(val$turkeyLayout);
            val$selectAllCheck.setChecked(false);
            this$0.showSelectAll(val$selectAllText, val$selectAllView);
        }
    }

    /**
     * The box and its row come first, then the ten boxes tested together, then the select-all box,
     * label and row.
     */
    TurkeyHeaderClickListener(FragmentNutritionProgramPremiumChooseHabit fragmentnutritionprogrampremiumchoosehabit, CheckBox checkbox, LinearLayout linearlayout, CheckBox checkbox1, CheckBox checkbox2, CheckBox checkbox3, CheckBox checkbox4, CheckBox checkbox5, CheckBox checkbox6, CheckBox checkbox7, CheckBox checkbox8, CheckBox checkbox9, CheckBox checkbox10, CheckBox checkbox11, TextView textview, LinearLayout linearlayout1) {
        this$0 = fragmentnutritionprogrampremiumchoosehabit;
        val$turkeyCheck = checkbox;
        val$turkeyLayout = linearlayout;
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
