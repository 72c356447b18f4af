/*
 * Syncs a three-item group's select-all control with its header checkbox after a click: a checked
 * header marks its layout chosen and checks allBox only if all three items are checked, otherwise
 * allBox is cleared and the select-all label shown.
 */
package tr.com.rallenix.app.fragments.nutritionprogramtest;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

final class ChooseHabitSmallSelectAllListener implements View.OnClickListener {

	final FragmentNutritionProgramPremiumChooseHabit habit;
	final CheckBox headerBox;
	final LinearLayout headerLayout;
	final CheckBox itemBox1;
	final CheckBox itemBox2;
	final CheckBox itemBox3;
	final CheckBox allBox;
	final TextView allText;
	final LinearLayout allLayout;

	ChooseHabitSmallSelectAllListener(FragmentNutritionProgramPremiumChooseHabit habit, CheckBox headerBox, LinearLayout headerLayout, CheckBox itemBox1, CheckBox itemBox2, CheckBox itemBox3, CheckBox allBox, TextView allText, LinearLayout allLayout) {
		this.habit = habit;
		this.headerBox = headerBox;
		this.headerLayout = headerLayout;
		this.itemBox1 = itemBox1;
		this.itemBox2 = itemBox2;
		this.itemBox3 = itemBox3;
		this.allBox = allBox;
		this.allText = allText;
		this.allLayout = allLayout;
	}

	@Override
	public final void onClick(View v) {
		if (headerBox.isChecked()) {
			habit.setLayoutChosen(headerLayout);
			// Example: items 1 and 3 checked, item 2 not, gives false here, so allBox is cleared
			// even though the header is checked.
			if (itemBox1.isChecked() && itemBox2.isChecked() && itemBox3.isChecked()) {
				allBox.setChecked(true);
				habit.showDeselectAll(allText, allLayout);
			} else {
				allBox.setChecked(false);
				habit.showSelectAll(allText, allLayout);
			}
		} else {
			habit.setLayoutUnchosen(headerLayout);
			allBox.setChecked(false);
			habit.showSelectAll(allText, allLayout);
		}
	}
}
