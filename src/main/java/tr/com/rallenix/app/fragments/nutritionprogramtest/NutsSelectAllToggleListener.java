/*
 * Fills or clears a nuts group in one click, with box1 deciding the direction. If box1 is
 * unchecked, all six boxes are checked, the five row layouts are styled chosen and the main label
 * offers deselect all; if it is checked, all of that is reversed. Only views change here, through
 * the fragment's showSelectAll, showDeselectAll, setLayoutChosen and setLayoutUnchosen helpers; no
 * fragment field or habit record is written.
 */
package tr.com.rallenix.app.fragments.nutritionprogramtest;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

final class NutsSelectAllToggleListener implements View.OnClickListener
{
    
    public final void onClick(View view)
    {
        // box1 is read before it is set, so its prior state picks the branch; for example, an
        // unchecked box1 with the other five checked still takes the fill branch, which checks
        // box1 and leaves the other five checked.
        if(!box1.isChecked())
        {
            box1.setChecked(true);
            box2.setChecked(true);
            box3.setChecked(true);
            box4.setChecked(true);
            box5.setChecked(true);
            box6.setChecked(true);
            fragment.showDeselectAll(mainText, mainLayout);
            fragment.setLayoutChosen(layout1);
            fragment.setLayoutChosen(layout2);
            fragment.setLayoutChosen(layout3);
            fragment.setLayoutChosen(layout4);
            fragment.setLayoutChosen(layout5);
        } else {
            box1.setChecked(false);
            box2.setChecked(false);
            box3.setChecked(false);
            box4.setChecked(false);
            box5.setChecked(false);
            box6.setChecked(false);
            fragment.showSelectAll(mainText, mainLayout);
            fragment.setLayoutUnchosen(layout1);
            fragment.setLayoutUnchosen(layout2);
            fragment.setLayoutUnchosen(layout3);
            fragment.setLayoutUnchosen(layout4);
            fragment.setLayoutUnchosen(layout5);
        }
    }

    final FragmentNutritionProgramPremiumChooseHabit fragment;
    final CheckBox box1;
    final CheckBox box2;
    final CheckBox box3;
    final CheckBox box4;
    final CheckBox box5;
    final CheckBox box6;
    final TextView mainText;
    final LinearLayout mainLayout;
    final LinearLayout layout1;
    final LinearLayout layout2;
    final LinearLayout layout3;
    final LinearLayout layout4;
    final LinearLayout layout5;

    /**
     * Arguments are positional: the six boxes with box1 first, the main label and its layout, then
     * the five row layouts; there is one fewer layout than there are boxes.
     */
    NutsSelectAllToggleListener(FragmentNutritionProgramPremiumChooseHabit fragment, CheckBox checkbox, CheckBox checkbox1, CheckBox checkbox2, CheckBox checkbox3, CheckBox checkbox4, CheckBox checkbox5, TextView textview, LinearLayout linearlayout, 
            LinearLayout linearlayout1, LinearLayout linearlayout2, LinearLayout linearlayout3, LinearLayout linearlayout4, LinearLayout linearlayout5)
    {
        this.fragment = fragment;
        box1 = checkbox;
        box2 = checkbox1;
        box3 = checkbox2;
        box4 = checkbox3;
        box5 = checkbox4;
        box6 = checkbox5;
        mainText = textview;
        mainLayout = linearlayout;
        layout1 = linearlayout1;
        layout2 = linearlayout2;
        layout3 = linearlayout3;
        layout4 = linearlayout4;
        layout5 = linearlayout5;
    }
}
