/*
 * Click handler that flips mainBox itself and then drives four sub boxes, their layouts,
 * mainLayout's select/deselect display and the fragment's legumesChosen flag from the new value.
 * Display changes go through the fragment's showSelectAll, showDeselectAll, setLayoutChosen and
 * setLayoutUnchosen. The sub boxes are changed with setChecked, which fires no OnClickListener, so
 * item click handlers don't run. The fragment's legumesText is left untouched on both branches.
 */
package tr.com.rallenix.app.fragments.nutritionprogramtest;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Select-all toggle for a group of four. mainBox's state before the click picks the direction.
 * Every sub box, every sub layout and legumesChosen are then forced to match it.
 */
final class LegumesSelectAllToggleListener implements View.OnClickListener
{
    
    public final void onClick(View view)
    {
        // Example: mainBox unchecked with two sub boxes checked ends with mainBox and all four sub
        // boxes checked, all four layouts chosen and legumesChosen true.
        if(!mainBox.isChecked())
        {
            mainBox.setChecked(true);
            fragment.legumesChosen = true;
            subBox1.setChecked(true);
            subBox2.setChecked(true);
            subBox3.setChecked(true);
            subBox4.setChecked(true);
            fragment.showDeselectAll(mainText, mainLayout);
            fragment.setLayoutChosen(subLayout1);
            fragment.setLayoutChosen(subLayout2);
            fragment.setLayoutChosen(subLayout3);
            fragment.setLayoutChosen(subLayout4);
        } else {
            // The clear branch mirrors the select branch step for step, so a sub box that was
            // checked on its own is cleared as well.
            mainBox.setChecked(false);
            fragment.legumesChosen = false;
            subBox1.setChecked(false);
            subBox2.setChecked(false);
            subBox3.setChecked(false);
            subBox4.setChecked(false);
            fragment.showSelectAll(mainText, mainLayout);
            fragment.setLayoutUnchosen(subLayout1);
            fragment.setLayoutUnchosen(subLayout2);
            fragment.setLayoutUnchosen(subLayout3);
            fragment.setLayoutUnchosen(subLayout4);
        }
    }

    final FragmentNutritionProgramPremiumChooseHabit fragment;
    final CheckBox mainBox;
    final TextView mainText;
    final LinearLayout mainLayout;
    final CheckBox subBox1;
    final LinearLayout subLayout1;
    final CheckBox subBox2;
    final LinearLayout subLayout2;
    final CheckBox subBox3;
    final LinearLayout subLayout3;
    final CheckBox subBox4;
    final LinearLayout subLayout4;

    /**
     * The arguments follow the same order as the box-driven select-all listener: main box, four
     * sub boxes, mainText, mainLayout, then the sub layouts matching the sub boxes.
     */
    LegumesSelectAllToggleListener(FragmentNutritionProgramPremiumChooseHabit fragment, CheckBox checkbox, CheckBox checkbox1, CheckBox checkbox2, CheckBox checkbox3, CheckBox checkbox4, TextView textview, LinearLayout linearlayout, LinearLayout linearlayout1, 
            LinearLayout linearlayout2, LinearLayout linearlayout3, LinearLayout linearlayout4)
    {
        this.fragment = fragment;
        mainBox = checkbox;
        subBox1 = checkbox1;
        subBox2 = checkbox2;
        subBox3 = checkbox3;
        subBox4 = checkbox4;
        mainText = textview;
        mainLayout = linearlayout;
        subLayout1 = linearlayout1;
        subLayout2 = linearlayout2;
        subLayout3 = linearlayout3;
        subLayout4 = linearlayout4;
    }
}
