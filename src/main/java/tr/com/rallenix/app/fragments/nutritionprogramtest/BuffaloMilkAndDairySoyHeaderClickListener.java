/*
 * Handles clicks on a buffalo-milk or dairy-soy row. It reads the row box's already-updated state
 * and does not flip it. It then marks the row chosen or unchosen through the fragment and sets the
 * select-all box and label from three item boxes.
 */
package tr.com.rallenix.app.fragments.nutritionprogramtest;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

final class BuffaloMilkAndDairySoyHeaderClickListener implements View.OnClickListener {
	final FragmentNutritionProgramPremiumChooseHabit habit;
	final CheckBox itemBox;
	final LinearLayout itemLayout;
	final CheckBox firstBox;
	final CheckBox secondBox;
	final CheckBox thirdBox;
	final CheckBox allBox;
	final TextView headerText;
	final LinearLayout headerLayout;

	/**
	 * allBox is the select-all checkbox, and headerText and headerLayout are the label and
	 * container passed to showSelectAll and showDeselectAll.
	 */
	BuffaloMilkAndDairySoyHeaderClickListener(FragmentNutritionProgramPremiumChooseHabit habit, CheckBox itemBox, LinearLayout itemLayout, CheckBox firstBox, CheckBox secondBox, CheckBox thirdBox, CheckBox allBox, TextView headerText, LinearLayout headerLayout) {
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
		// Nothing here changes itemBox, so its state must already reflect the click.
		if (itemBox.isChecked()) {
			habit.setLayoutChosen(itemLayout);

			// Only three boxes decide select-all. For example, with firstBox and secondBox checked
			// and thirdBox unchecked, allBox is cleared.
			if (firstBox.isChecked() && secondBox.isChecked() && thirdBox.isChecked()) {
				allBox.setChecked(true);
				habit.showDeselectAll(headerText, headerLayout);
			} else {
				allBox.setChecked(false);
				habit.showSelectAll(headerText, headerLayout);
			}
		} else {
			// Unchecking this row always clears select-all.
			habit.setLayoutUnchosen(itemLayout);
			allBox.setChecked(false);
			habit.showSelectAll(headerText, headerLayout);
		}
	}
}
