/*
 * Click handler that flips one option's check box itself and then syncs that option's row and the
 * group's select-all header. It reads the box before inverting it, so the click source must not
 * toggle the box on its own. The fragment applies the chosen or unchosen styling and the
 * select-all or deselect-all label.
 */
package tr.com.rallenix.app.fragments.nutritionprogramtest;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

final class CowMilkToggleClickListener implements View.OnClickListener {
	final FragmentNutritionProgramPremiumChooseHabit habit;
	final CheckBox itemBox;
	final LinearLayout itemLayout;
	final CheckBox firstBox;
	final CheckBox secondBox;
	final CheckBox thirdBox;
	final CheckBox allBox;
	final TextView headerText;
	final LinearLayout headerLayout;

	CowMilkToggleClickListener(FragmentNutritionProgramPremiumChooseHabit habit, CheckBox itemBox, LinearLayout itemLayout, CheckBox firstBox, CheckBox secondBox, CheckBox thirdBox, CheckBox allBox, TextView headerText, LinearLayout headerLayout) {
		this.habit = habit;
		this.itemBox = itemBox;
		this.itemLayout = itemLayout;
		this.firstBox = firstBox;
		this.secondBox = secondBox;
		this.thirdBox = thirdBox;
		this.allBox = allBox;
		this.headerText = headerText;
		this.headerLayout = headerLayout;
	}

	@Override
	public final void onClick(View view) {
		// Checked state is read first and then inverted, so each click moves the box exactly one
		// step.
		if (!itemBox.isChecked()) {
			itemBox.setChecked(true);
			habit.setLayoutChosen(itemLayout);

			// Select-all is set only when all three member boxes are checked. Two of three leaves
			// it cleared.
			if (firstBox.isChecked() && secondBox.isChecked() && thirdBox.isChecked()) {
				allBox.setChecked(true);
				habit.showDeselectAll(headerText, headerLayout);
			} else {
				allBox.setChecked(false);
				habit.showSelectAll(headerText, headerLayout);
			}
		} else {
			itemBox.setChecked(false);
			habit.setLayoutUnchosen(itemLayout);
			allBox.setChecked(false);
			habit.showSelectAll(headerText, headerLayout);
		}
	}
}
