/*
 * Keeps a group's select-all control in step with a header checkbox and thirteen item checkboxes
 * whenever a click arrives. The listener only reads headerBox and never sets it, so it relies on
 * the click having already changed that box; a CheckBox toggles itself before its click listener
 * runs. All visual changes go through the fragment's setLayoutChosen, setLayoutUnchosen,
 * showSelectAll and showDeselectAll methods, and allBox is set to match whichever label is shown.
 */
package tr.com.rallenix.app.fragments.nutritionprogramtest;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

final class ChooseHabitGroupListener implements View.OnClickListener {

	final FragmentNutritionProgramPremiumChooseHabit habit;
	final CheckBox headerBox;
	final LinearLayout headerLayout;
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
	final CheckBox allBox;
	final TextView allText;
	final LinearLayout allLayout;

	ChooseHabitGroupListener(FragmentNutritionProgramPremiumChooseHabit habit, CheckBox headerBox, LinearLayout headerLayout, CheckBox itemBox1, CheckBox itemBox2, CheckBox itemBox3, CheckBox itemBox4, CheckBox itemBox5, CheckBox itemBox6, CheckBox itemBox7, CheckBox itemBox8, CheckBox itemBox9, CheckBox itemBox10, CheckBox itemBox11, CheckBox itemBox12, CheckBox itemBox13, CheckBox allBox, TextView allText, LinearLayout allLayout) {
		this.habit = habit;
		this.headerBox = headerBox;
		this.headerLayout = headerLayout;
		this.itemBox1 = itemBox1;
		this.itemBox2 = itemBox2;
		this.itemBox3 = itemBox3;
		this.itemBox4 = itemBox4;
		this.itemBox5 = itemBox5;
		this.itemBox6 = itemBox6;
		this.itemBox7 = itemBox7;
		this.itemBox8 = itemBox8;
		this.itemBox9 = itemBox9;
		this.itemBox10 = itemBox10;
		this.itemBox11 = itemBox11;
		this.itemBox12 = itemBox12;
		this.itemBox13 = itemBox13;
		this.allBox = allBox;
		this.allText = allText;
		this.allLayout = allLayout;
	}

	@Override
	public final void onClick(View v) {
		if (headerBox.isChecked()) {
			habit.setLayoutChosen(headerLayout);
			// allBox is checked only when every one of the thirteen items is checked; with items 1
			// to 12 checked and item 13 not, the else branch clears allBox and shows the
			// select-all label.
			if (itemBox1.isChecked() && itemBox2.isChecked() && itemBox3.isChecked() && itemBox4.isChecked() && itemBox5.isChecked() && itemBox6.isChecked() && itemBox7.isChecked() && itemBox8.isChecked() && itemBox9.isChecked() && itemBox10.isChecked() && itemBox11.isChecked() && itemBox12.isChecked() && itemBox13.isChecked()) {
				allBox.setChecked(true);
				habit.showDeselectAll(allText, allLayout);
			} else {
				allBox.setChecked(false);
				habit.showSelectAll(allText, allLayout);
			}
		} else {
			// An unchecked header always clears allBox and shows select-all, whatever the items'
			// states.
			habit.setLayoutUnchosen(headerLayout);
			allBox.setChecked(false);
			habit.showSelectAll(allText, allLayout);
		}
	}
}
