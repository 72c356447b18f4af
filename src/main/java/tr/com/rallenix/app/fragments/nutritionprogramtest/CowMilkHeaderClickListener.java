/*
 * Click handler for a check box that has already toggled itself, as the comment in onClick says.
 * It copies the box's new state onto its row through the fragment and re-derives the group's
 * select-all box and header label from three member boxes. The views are captured in the
 * constructor and shared with the fragment.
 */
package tr.com.rallenix.app.fragments.nutritionprogramtest;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

final class CowMilkHeaderClickListener implements View.OnClickListener {
	final FragmentNutritionProgramPremiumChooseHabit habit;
	final CheckBox itemBox;
	final LinearLayout itemLayout;
	final CheckBox firstBox;
	final CheckBox secondBox;
	final CheckBox thirdBox;
	final CheckBox allBox;
	final TextView headerText;
	final LinearLayout headerLayout;

	CowMilkHeaderClickListener(FragmentNutritionProgramPremiumChooseHabit habit, CheckBox itemBox, LinearLayout itemLayout, CheckBox firstBox, CheckBox secondBox, CheckBox thirdBox, CheckBox allBox, TextView headerText, LinearLayout headerLayout) {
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
		// The box has already toggled itself; only the row and header follow its state
		if (itemBox.isChecked()) {
			habit.setLayoutChosen(itemLayout);

			// Only the three listed boxes decide select-all. For example, first and second checked
			// but third clear leaves select-all off and the header offering select all.
			if (firstBox.isChecked() && secondBox.isChecked() && thirdBox.isChecked()) {
				allBox.setChecked(true);
				habit.showDeselectAll(headerText, headerLayout);
			} else {
				allBox.setChecked(false);
				habit.showSelectAll(headerText, headerLayout);
			}
		} else {
			// Unchecking clears select-all without looking at the three members.
			habit.setLayoutUnchosen(itemLayout);
			allBox.setChecked(false);
			habit.showSelectAll(headerText, headerLayout);
		}
	}
}
