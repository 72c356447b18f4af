/*
 * Click handler that mirrors a group CheckBox's state onto groupLayout and the fragment's
 * legumesChosen flag, then sets a select-all control from three item boxes. The fragment's layout
 * and label methods do the visible work, and the listener only decides which of them to call.
 */
package tr.com.rallenix.app.fragments.nutritionprogramtest;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Three-item form of the group listener that also records the choice in fragment.legumesChosen.
 * groupBox is read here, never set.
 */
final class LegumesHeaderClickListener implements View.OnClickListener
{
    
    public final void onClick(View view)
    {
        // When this listener is set on the CheckBox itself, Android toggles the box before onClick
        // runs, so the state read here is the one after the click.
        if(groupBox.isChecked())
        {
            fragment.setLayoutChosen(groupLayout);
            // legumesChosen is set as soon as the group is checked, whether or not all three items
            // are.
            fragment.legumesChosen = true;
            // Example: all three checked gives allBox true and deselect-all, while two of three
            // gives allBox false and select-all.
            if(itemBox1.isChecked() && itemBox2.isChecked() && itemBox3.isChecked())
            {
                allBox.setChecked(true);
                fragment.showDeselectAll(allText, allLayout);
            } else {
                allBox.setChecked(false);
                fragment.showSelectAll(allText, allLayout);
            }
        } else {
            // legumesChosen is cleared together with allBox, whatever the items hold.
            fragment.legumesChosen = false;
            fragment.setLayoutUnchosen(groupLayout);
            allBox.setChecked(false);
            fragment.showSelectAll(allText, allLayout);
        }
    }

    final FragmentNutritionProgramPremiumChooseHabit fragment;
    final CheckBox allBox;
    final TextView allText;
    final LinearLayout allLayout;
    final CheckBox groupBox;
    final LinearLayout groupLayout;
    final CheckBox itemBox1;
    final CheckBox itemBox2;
    final CheckBox itemBox3;

    /**
     * checkbox is the group box, checkbox1 to checkbox3 are the items and checkbox4 is the
     * select-all box, followed by its text and layout.
     */
    LegumesHeaderClickListener(FragmentNutritionProgramPremiumChooseHabit fragment, CheckBox checkbox, LinearLayout linearlayout, CheckBox checkbox1, CheckBox checkbox2, CheckBox checkbox3, CheckBox checkbox4, TextView textview, LinearLayout linearlayout1)
    {
        this.fragment = fragment;
        groupBox = checkbox;
        groupLayout = linearlayout;
        itemBox1 = checkbox1;
        itemBox2 = checkbox2;
        itemBox3 = checkbox3;
        allBox = checkbox4;
        allText = textview;
        allLayout = linearlayout1;
    }
}
