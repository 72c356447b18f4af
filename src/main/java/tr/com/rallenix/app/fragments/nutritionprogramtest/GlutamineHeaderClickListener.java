/*
 * Click handler for a group CheckBox whose checked state it reads but never changes. It mirrors
 * that state onto groupLayout and recomputes a select-all control from thirteen item boxes. When
 * groupBox is checked, the fragment marks groupLayout chosen, and allBox becomes checked only if
 * all thirteen items are. When groupBox is unchecked, groupLayout is unchosen and allBox is
 * cleared. The fragment does the visible work through setLayoutChosen, setLayoutUnchosen,
 * showSelectAll and showDeselectAll.
 */
package tr.com.rallenix.app.fragments.nutritionprogramtest;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

final class GlutamineHeaderClickListener implements View.OnClickListener
{
    
    public final void onClick(View view)
    {
        // The box is not toggled here, so this reads whatever state it holds when the click
        // arrives. If this listener is set on groupBox itself, Android's CompoundButton has
        // already flipped the box before calling onClick.
        if(groupBox.isChecked())
        {
            fragment.setLayoutChosen(groupLayout);
            // This is a short-circuit AND, so the first unchecked box ends the test. Example:
            // twelve boxes checked and itemBox7 unchecked leave allBox false with the select-all
            // display shown.
            if( itemBox1.isChecked() && 
                itemBox2.isChecked() && 
                itemBox3.isChecked() && 
                itemBox4.isChecked() && 
                itemBox5.isChecked() && 
                itemBox6.isChecked() && 
                itemBox7.isChecked() && 
                itemBox8.isChecked() && 
                itemBox9.isChecked() && 
                itemBox10.isChecked() && 
                itemBox11.isChecked() && 
                itemBox12.isChecked() && 
                itemBox13.isChecked()) 
            {
                allBox.setChecked(true);
                fragment.showDeselectAll(allText, allLayout);
            } else {
                allBox.setChecked(false);
                fragment.showSelectAll(allText, allLayout);
            }
        } else {
            // An unchecked group can't leave everything selected, so allBox is cleared without
            // looking at the items.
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
    final CheckBox itemBox4;
    final CheckBox itemBox5;
    final CheckBox itemBox6;
    final CheckBox itemBox7;
    final CheckBox itemBox8;
    final CheckBox itemBox9;
    final CheckBox itemBox10;
    final CheckBox itemBox11;
    final CheckBox itemBox12;
    final CheckBox itemBox13;

    /**
     * The argument order differs from the field order: checkbox is the group box, checkbox1 to
     * checkbox13 are the items and checkbox14 is the select-all box, followed by its text and
     * layout.
     */
    GlutamineHeaderClickListener(FragmentNutritionProgramPremiumChooseHabit fragment, CheckBox checkbox, LinearLayout linearlayout, CheckBox checkbox1, CheckBox checkbox2, CheckBox checkbox3, CheckBox checkbox4, CheckBox checkbox5, CheckBox checkbox6, CheckBox checkbox7, 
            CheckBox checkbox8, CheckBox checkbox9, CheckBox checkbox10, CheckBox checkbox11, CheckBox checkbox12, CheckBox checkbox13, CheckBox checkbox14, TextView textview, LinearLayout linearlayout1)
    {
        this.fragment = fragment;
        groupBox = checkbox;
        groupLayout = linearlayout;
        itemBox1 = checkbox1;
        itemBox2 = checkbox2;
        itemBox3 = checkbox3;
        itemBox4 = checkbox4;
        itemBox5 = checkbox5;
        itemBox6 = checkbox6;
        itemBox7 = checkbox7;
        itemBox8 = checkbox8;
        itemBox9 = checkbox9;
        itemBox10 = checkbox10;
        itemBox11 = checkbox11;
        itemBox12 = checkbox12;
        itemBox13 = checkbox13;
        allBox = checkbox14;
        allText = textview;
        allLayout = linearlayout1;
    }
}
