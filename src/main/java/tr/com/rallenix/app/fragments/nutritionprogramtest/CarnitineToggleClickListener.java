package tr.com.rallenix.app.fragments.nutritionprogramtest;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Click handler for the fast-food row. It flips groupCheck, highlights fastFoodLayout and keeps
 * select-all in step across thirteen other boxes.
 */
final class CarnitineToggleClickListener implements View.OnClickListener {

    final FragmentNutritionProgramPremiumChooseHabit this$0;
    final CheckBox val$extraCheck;
    final CheckBox val$fastFoodCheck;
    final LinearLayout val$fastFoodLayout;
    final CheckBox val$fiveCheck;
    final CheckBox val$fourCheck;
    final CheckBox val$groupCheck;
    final CheckBox val$nineCheck;
    final CheckBox val$oneCheck;
    final CheckBox val$ourCheck;
    final CheckBox val$selectAllCheck;
    final TextView val$selectAllText;
    final LinearLayout val$selectAllView;
    final CheckBox val$sevenCheck;
    final CheckBox val$sixCheck;
    final CheckBox val$tenCheck;
    final CheckBox val$threeCheck;
    final CheckBox val$twoCheck;
    final CheckBox val$zeroCheck;

    /**
     * Branches on the state before the click, so each call toggles groupCheck exactly once.
     */
    @Override
    public final void onClick(View view) {
        if( !val$groupCheck.isChecked() ) {
            // Only the box and its row change here. Unlike the fish, chicken, turkey and veal
            // handlers, this sets no chosen flag on the fragment.
            val$groupCheck.setChecked(true);
            this$0.setLayoutChosen(val$fastFoodLayout);
            // the select-all box is only checked while every single box is checked
            if( val$oneCheck.isChecked() && val$twoCheck.isChecked() && val$threeCheck.isChecked() && val$fourCheck.isChecked() && val$fiveCheck.isChecked() && val$sixCheck.isChecked() && val$sevenCheck.isChecked() && val$ourCheck.isChecked() && val$nineCheck.isChecked() && val$tenCheck.isChecked() && val$zeroCheck.isChecked() && val$fastFoodCheck.isChecked() && val$extraCheck.isChecked() )
            {
                // groupCheck and fastFoodCheck are separate boxes. fastFoodCheck is one of the
                // thirteen tested, and groupCheck is not, since this branch has just checked it.
                val$selectAllCheck.setChecked(true);
                this$0.showDeselectAll(val$selectAllText, val$selectAllView);
            } else
            {
                val$selectAllCheck.setChecked(false);
                this$0.showSelectAll(val$selectAllText, val$selectAllView);
            }
        } else
        {
            // Turning one item off always clears select-all, whatever the other boxes show.
            val$groupCheck.setChecked(false);
            this$0.setLayoutUnchosen(val$fastFoodLayout);
            val$selectAllCheck.setChecked(false);
            this$0.showSelectAll(val$selectAllText, val$selectAllView);
        }
    }

    /**
     * The fourteenth box argument is select-all. The thirteen boxes between the row and select-all
     * are the ones tested together.
     */
    CarnitineToggleClickListener(FragmentNutritionProgramPremiumChooseHabit fragmentnutritionprogrampremiumchoosehabit, CheckBox checkbox, LinearLayout linearlayout, CheckBox checkbox1, CheckBox checkbox2, CheckBox checkbox3, CheckBox checkbox4, CheckBox checkbox5, CheckBox checkbox6, CheckBox checkbox7, CheckBox checkbox8, CheckBox checkbox9, CheckBox checkbox10, CheckBox checkbox11, CheckBox checkbox12, CheckBox checkbox13, CheckBox checkbox14, TextView textview, LinearLayout linearlayout1) {
        this$0 = fragmentnutritionprogrampremiumchoosehabit;
        val$groupCheck = checkbox;
        val$fastFoodLayout = linearlayout;
        val$oneCheck = checkbox1;
        val$twoCheck = checkbox2;
        val$threeCheck = checkbox3;
        val$fourCheck = checkbox4;
        val$fiveCheck = checkbox5;
        val$sixCheck = checkbox6;
        val$sevenCheck = checkbox7;
        val$ourCheck = checkbox8;
        val$nineCheck = checkbox9;
        val$tenCheck = checkbox10;
        val$zeroCheck = checkbox11;
        val$fastFoodCheck = checkbox12;
        val$extraCheck = checkbox13;
        val$selectAllCheck = checkbox14;
        val$selectAllText = textview;
        val$selectAllView = linearlayout1;
    }
}
