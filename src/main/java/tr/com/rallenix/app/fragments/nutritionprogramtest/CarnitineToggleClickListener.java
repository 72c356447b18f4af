/*
 * Handles a click on a carnitine row by flipping groupCheck itself, and is therefore for a view
 * that does not toggle that box on its own. After the flip, the fragment marks carnitineLayout
 * chosen or unchosen. The select-all checkbox, its text and its view are then set through
 * showDeselectAll or showSelectAll. The thirteen tested boxes come from constructor positions
 * checkbox1 to checkbox13.
 */
package tr.com.rallenix.app.fragments.nutritionprogramtest;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Click handler for the carnitine row. It flips groupCheck, highlights carnitineLayout and keeps
 * select-all in step across thirteen other boxes.
 */
final class CarnitineToggleClickListener implements View.OnClickListener {

    /**
     * The field names follow the constructor mapping below rather than the position of each box.
     * For example, zeroCheck holds checkbox11.
     */
    final FragmentNutritionProgramPremiumChooseHabit fragment;
    final CheckBox extraCheck;
    final CheckBox glucosamineCheck;
    final LinearLayout carnitineLayout;
    final CheckBox fiveCheck;
    final CheckBox fourCheck;
    final CheckBox groupCheck;
    final CheckBox nineCheck;
    final CheckBox oneCheck;
    final CheckBox eightCheck;
    final CheckBox selectAllCheck;
    final TextView selectAllText;
    final LinearLayout selectAllView;
    final CheckBox sevenCheck;
    final CheckBox sixCheck;
    final CheckBox tenCheck;
    final CheckBox threeCheck;
    final CheckBox twoCheck;
    final CheckBox zeroCheck;

    @Override
    public final void onClick(View view) {
        // The state is read before flipping, so an unchecked box means this click selects the row.
        if( !groupCheck.isChecked() ) {
            groupCheck.setChecked(true);
            // The layout is marked chosen before select-all is evaluated, so the row highlight
            // changes even when select-all stays off.
            fragment.setLayoutChosen(carnitineLayout);
            // the select-all box is only checked while every single box is checked
            if( oneCheck.isChecked() && twoCheck.isChecked() && threeCheck.isChecked() && fourCheck.isChecked() && fiveCheck.isChecked() && sixCheck.isChecked() && sevenCheck.isChecked() && eightCheck.isChecked() && nineCheck.isChecked() && tenCheck.isChecked() && zeroCheck.isChecked() && glucosamineCheck.isChecked() && extraCheck.isChecked() )
            {
                // groupCheck and glucosamineCheck are separate boxes. glucosamineCheck is one of the
                // thirteen tested, and groupCheck is not, since this branch has just checked it.
                selectAllCheck.setChecked(true);
                fragment.showDeselectAll(selectAllText, selectAllView);
            } else
            {
                // If any one of the thirteen is unchecked, select-all is cleared and the fragment
                // shows the "select all" state.
                selectAllCheck.setChecked(false);
                fragment.showSelectAll(selectAllText, selectAllView);
            }
        } else
        {
            // Deselecting flips groupCheck back and clears select-all without looking at the other
            // boxes.
            groupCheck.setChecked(false);
            fragment.setLayoutUnchosen(carnitineLayout);
            selectAllCheck.setChecked(false);
            fragment.showSelectAll(selectAllText, selectAllView);
        }
    }

    /**
     * Callers must pass boxes in this order: checkbox is the row box, checkbox1 to checkbox13 are
     * tested, and checkbox14 is the select-all box.
     */
    CarnitineToggleClickListener(FragmentNutritionProgramPremiumChooseHabit fragment, CheckBox checkbox, LinearLayout linearlayout, CheckBox checkbox1, CheckBox checkbox2, CheckBox checkbox3, CheckBox checkbox4, CheckBox checkbox5, CheckBox checkbox6, CheckBox checkbox7, CheckBox checkbox8, CheckBox checkbox9, CheckBox checkbox10, CheckBox checkbox11, CheckBox checkbox12, CheckBox checkbox13, CheckBox checkbox14, TextView textview, LinearLayout linearlayout1) {
        this.fragment = fragment;
        groupCheck = checkbox;
        carnitineLayout = linearlayout;
        oneCheck = checkbox1;
        twoCheck = checkbox2;
        threeCheck = checkbox3;
        fourCheck = checkbox4;
        fiveCheck = checkbox5;
        sixCheck = checkbox6;
        sevenCheck = checkbox7;
        eightCheck = checkbox8;
        nineCheck = checkbox9;
        tenCheck = checkbox10;
        // The eleventh tested box lands in zeroCheck, and the next two land in glucosamineCheck
        // and extraCheck.
        zeroCheck = checkbox11;
        glucosamineCheck = checkbox12;
        extraCheck = checkbox13;
        selectAllCheck = checkbox14;
        selectAllText = textview;
        selectAllView = linearlayout1;
    }
}
