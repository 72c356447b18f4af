/*
 * Click handler that reads habitCheckBox without changing it, marks habitLayout chosen or unchosen
 * to match, and recomputes a select-all control from three other boxes. The fragment passed in
 * makes every visible change through setLayoutChosen, setLayoutUnchosen, showSelectAll and
 * showDeselectAll.
 */
package tr.com.rallenix.app.fragments.nutritionprogramtest;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

final class GrainsHeaderClickListener implements android.view.View.OnClickListener
{

    final CheckBox habitCheckBox;
    final LinearLayout habitLayout;
    final CheckBox otherCheckBox1;
    final CheckBox otherCheckBox2;
    final CheckBox otherCheckBox3;
    final CheckBox selectAllCheckBox;
    final TextView selectAllText;
    final LinearLayout selectAllLayout;
    final FragmentNutritionProgramPremiumChooseHabit fragment;

    /**
     * The parameters give the habit box and layout first, then the three other boxes, then the
     * select-all box with its text and layout.
     */
    GrainsHeaderClickListener(FragmentNutritionProgramPremiumChooseHabit parent, CheckBox checkbox, LinearLayout linearlayout, CheckBox checkbox1, CheckBox checkbox2, CheckBox checkbox3, CheckBox checkbox4,
            TextView textview, LinearLayout linearlayout1)
    {
        fragment = parent;
        habitCheckBox = checkbox;
        habitLayout = linearlayout;
        otherCheckBox1 = checkbox1;
        otherCheckBox2 = checkbox2;
        otherCheckBox3 = checkbox3;
        selectAllCheckBox = checkbox4;
        selectAllText = textview;
        selectAllLayout = linearlayout1;
    }

    // Syncs the habit layout and the select-all box with the habit box's state
    @Override
    public final void onClick(View view)
    {
        // habitCheckBox is read, not set. A CheckBox carrying this listener has already flipped by
        // the time onClick is called.
        if (habitCheckBox.isChecked())
        {
            fragment.setLayoutChosen(habitLayout);
            // Select-all turns on only when all three other boxes are checked, and habitCheckBox
            // itself is not part of the test. Example: two of three checked gives select-all off.
            if (otherCheckBox1.isChecked() && otherCheckBox2.isChecked() && otherCheckBox3.isChecked())
            {
                selectAllCheckBox.setChecked(true);
                fragment.showDeselectAll(selectAllText, selectAllLayout);
            } else
            {
                selectAllCheckBox.setChecked(false);
                fragment.showSelectAll(selectAllText, selectAllLayout);
            }
        } else
        {
            // An unchecked habit box clears select-all whatever the other three boxes hold.
            fragment.setLayoutUnchosen(habitLayout);
            selectAllCheckBox.setChecked(false);
            fragment.showSelectAll(selectAllText, selectAllLayout);
        }
    }
}
