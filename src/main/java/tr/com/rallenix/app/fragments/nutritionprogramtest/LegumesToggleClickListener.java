/*
 * Handles a click on the legume row by flipping its header box, recording the choice in the
 * fragment's legumesChosen flag and restyling the row through setLayoutChosen or
 * setLayoutUnchosen. It then brings the group's select-all box and label into line. The label
 * offers deselect all only when the three item boxes are all checked, and select all otherwise.
 * All views come from the caller and are held for the listener's life.
 */
package tr.com.rallenix.app.fragments.nutritionprogramtest;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

final class LegumesToggleClickListener implements View.OnClickListener {
    final FragmentNutritionProgramPremiumChooseHabit habit;
    final CheckBox headerBox;
    final LinearLayout headerLayout;
    final CheckBox firstBox;
    final CheckBox secondBox;
    final CheckBox thirdBox;
    final CheckBox selectAllBox;
    final TextView selectAllText;
    final LinearLayout selectAllLayout;

    /**
     * Arguments are positional: the fragment, the header box and its row, the three item boxes
     * that the all-checked test reads, then the select-all box, its label and its layout.
     */
    LegumesToggleClickListener(FragmentNutritionProgramPremiumChooseHabit fragmentNutritionprogramPremiumChooseHabit, CheckBox checkBox, LinearLayout layout, CheckBox firstCheckBox, CheckBox secondCheckBox, CheckBox thirdCheckBox, CheckBox selectAllCheckBox, TextView selectAllLabel, LinearLayout selectAllRelative) {
        habit = fragmentNutritionprogramPremiumChooseHabit;
        headerBox = checkBox;
        headerLayout = layout;
        firstBox = firstCheckBox;
        secondBox = secondCheckBox;
        thirdBox = thirdCheckBox;
        selectAllBox = selectAllCheckBox;
        selectAllText = selectAllLabel;
        selectAllLayout = selectAllRelative;
    }


    @Override
    public final void onClick(View v) {
        if (!headerBox.isChecked()) {
            headerBox.setChecked(true);
            habit.setLayoutChosen(headerLayout);
            habit.legumesChosen = true;
            if (firstBox.isChecked() && secondBox.isChecked() && thirdBox.isChecked()) {
                // every item is chosen, so offer deselect all
                selectAllBox.setChecked(true);
                habit.showDeselectAll(selectAllText, selectAllLayout);
            } else {
                // not every item is chosen, so offer select all
                selectAllBox.setChecked(false);
                habit.showSelectAll(selectAllText, selectAllLayout);
            }
        } else {
            // A cleared header never leaves the group fully chosen, so the select-all box is
            // unchecked without testing the three items.
            habit.legumesChosen = false;
            // unselect the legume
            headerBox.setChecked(false);
            habit.setLayoutUnchosen(headerLayout);
            selectAllBox.setChecked(false);
            // and offer select all again
            habit.showSelectAll(selectAllText, selectAllLayout);
        }
    }
}
