/*
 * Click handler that flips itemBox itself, has the fragment mark itemLayout chosen or unchosen,
 * and keeps the shared select-all control in step. After selecting, allBox is set only if
 * firstBox, secondBox and thirdBox are all checked. After deselecting, allBox is always cleared.
 */
package tr.com.rallenix.app.fragments.nutritionprogramtest;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

final class GoatMilkToggleClickListener implements View.OnClickListener {
	final FragmentNutritionProgramPremiumChooseHabit habit;
	final CheckBox itemBox;
	final LinearLayout itemLayout;
	final CheckBox firstBox;
	final CheckBox secondBox;
	final CheckBox thirdBox;
	final CheckBox allBox;
	final TextView headerText;
	final LinearLayout headerLayout;

	GoatMilkToggleClickListener(FragmentNutritionProgramPremiumChooseHabit habit, CheckBox itemBox, LinearLayout itemLayout, CheckBox firstBox, CheckBox secondBox, CheckBox thirdBox, CheckBox allBox, TextView headerText, LinearLayout headerLayout) {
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
		// The state before the click decides the branch: unchecked means select, checked means
		// deselect.
		if (!itemBox.isChecked()) {
			itemBox.setChecked(true);
			habit.setLayoutChosen(itemLayout);

			// itemBox takes part in this test only if it is one of the three sibling references.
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
			// One unchecked row is enough to rule out select-all, so no sibling test is needed.
			allBox.setChecked(false);
			habit.showSelectAll(headerText, headerLayout);
		}
	}
}
