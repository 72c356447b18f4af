/*
 * Pushes the select-all box's state onto fourteen item checkboxes and their fourteen rows in one
 * step. onClick reads selectAllBox as it stands after the click and never flips it. When it is
 * checked, all fourteen items are checked, the header label and row go through showDeselectAll and
 * each row goes through setLayoutChosen. When it is unchecked, the same happens with false,
 * showSelectAll and setLayoutUnchosen. Box N and row N are paired only by their positions in the
 * constructor.
 */
package tr.com.rallenix.app.fragments.nutritionprogramtest;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

final class SupplementsSelectAllBoxListener implements View.OnClickListener {
	final FragmentNutritionProgramPremiumChooseHabit habit;
	final CheckBox selectAllBox;
	/**
	 * The fourteen item boxes are only ever set, never read, so their state before the click has
	 * no effect.
	 */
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
	final CheckBox itemBox14;
	/**
	 * The header label and row are passed to showDeselectAll or showSelectAll to match the
	 * select-all state.
	 */
	final TextView headerText;
	final LinearLayout headerLayout;
	/**
	 * itemLayoutN is driven alongside itemBoxN. Nothing ties them together, so the caller's
	 * argument order decides which row goes with which box.
	 */
	final LinearLayout itemLayout1;
	final LinearLayout itemLayout2;
	final LinearLayout itemLayout3;
	final LinearLayout itemLayout4;
	final LinearLayout itemLayout5;
	final LinearLayout itemLayout6;
	final LinearLayout itemLayout7;
	final LinearLayout itemLayout8;
	final LinearLayout itemLayout9;
	final LinearLayout itemLayout10;
	final LinearLayout itemLayout11;
	final LinearLayout itemLayout12;
	final LinearLayout itemLayout13;
	final LinearLayout itemLayout14;

	/**
	 * Arguments: fragment, select-all box, fourteen item boxes, header label, header row, then
	 * fourteen item rows in the same order as the boxes.
	 */
	SupplementsSelectAllBoxListener(FragmentNutritionProgramPremiumChooseHabit habit, CheckBox selectAllBox, CheckBox itemBox1, CheckBox itemBox2, CheckBox itemBox3, CheckBox itemBox4, CheckBox itemBox5, CheckBox itemBox6, CheckBox itemBox7, CheckBox itemBox8, CheckBox itemBox9, CheckBox itemBox10, CheckBox itemBox11, CheckBox itemBox12, CheckBox itemBox13, CheckBox itemBox14, TextView headerText, LinearLayout headerLayout, LinearLayout itemLayout1, LinearLayout itemLayout2, LinearLayout itemLayout3, LinearLayout itemLayout4, LinearLayout itemLayout5, LinearLayout itemLayout6, LinearLayout itemLayout7, LinearLayout itemLayout8, LinearLayout itemLayout9, LinearLayout itemLayout10, LinearLayout itemLayout11, LinearLayout itemLayout12, LinearLayout itemLayout13, LinearLayout itemLayout14) {
		this.habit = habit;
		this.selectAllBox = selectAllBox;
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
		this.itemBox14 = itemBox14;
		this.headerText = headerText;
		this.headerLayout = headerLayout;
		this.itemLayout1 = itemLayout1;
		this.itemLayout2 = itemLayout2;
		this.itemLayout3 = itemLayout3;
		this.itemLayout4 = itemLayout4;
		this.itemLayout5 = itemLayout5;
		this.itemLayout6 = itemLayout6;
		this.itemLayout7 = itemLayout7;
		this.itemLayout8 = itemLayout8;
		this.itemLayout9 = itemLayout9;
		this.itemLayout10 = itemLayout10;
		this.itemLayout11 = itemLayout11;
		this.itemLayout12 = itemLayout12;
		this.itemLayout13 = itemLayout13;
		this.itemLayout14 = itemLayout14;
	}

	@Override
	public final void onClick(View view) {
		// The select-all box passes its state on to every item
		if (selectAllBox.isChecked()) {
			// setChecked does not fire a CheckBox's click listener, so any per-item click handlers
			// do not run, which is why the rows are updated here directly. Setting an already
			// checked box again leaves it checked.
			itemBox1.setChecked(true);
			itemBox2.setChecked(true);
			itemBox3.setChecked(true);
			itemBox4.setChecked(true);
			itemBox5.setChecked(true);
			itemBox6.setChecked(true);
			itemBox7.setChecked(true);
			itemBox8.setChecked(true);
			itemBox9.setChecked(true);
			itemBox10.setChecked(true);
			itemBox11.setChecked(true);
			itemBox12.setChecked(true);
			itemBox13.setChecked(true);
			itemBox14.setChecked(true);
			habit.showDeselectAll(headerText, headerLayout);
			// Example: if 5 of 14 items were checked before, all 14 end up checked and all 14 rows
			// go through setLayoutChosen, including the 5 already chosen.
			habit.setLayoutChosen(itemLayout1);
			habit.setLayoutChosen(itemLayout2);
			habit.setLayoutChosen(itemLayout3);
			habit.setLayoutChosen(itemLayout4);
			habit.setLayoutChosen(itemLayout5);
			habit.setLayoutChosen(itemLayout6);
			habit.setLayoutChosen(itemLayout7);
			habit.setLayoutChosen(itemLayout8);
			habit.setLayoutChosen(itemLayout9);
			habit.setLayoutChosen(itemLayout10);
			habit.setLayoutChosen(itemLayout11);
			habit.setLayoutChosen(itemLayout12);
			habit.setLayoutChosen(itemLayout13);
			habit.setLayoutChosen(itemLayout14);
		} else {
			// Unchecking select-all clears every item, including ones that were checked one by
			// one.
			itemBox1.setChecked(false);
			itemBox2.setChecked(false);
			itemBox3.setChecked(false);
			itemBox4.setChecked(false);
			itemBox5.setChecked(false);
			itemBox6.setChecked(false);
			itemBox7.setChecked(false);
			itemBox8.setChecked(false);
			itemBox9.setChecked(false);
			itemBox10.setChecked(false);
			itemBox11.setChecked(false);
			itemBox12.setChecked(false);
			itemBox13.setChecked(false);
			itemBox14.setChecked(false);
			habit.showSelectAll(headerText, headerLayout);
			// Every row is unchosen, matching the fourteen boxes just cleared.
			habit.setLayoutUnchosen(itemLayout1);
			habit.setLayoutUnchosen(itemLayout2);
			habit.setLayoutUnchosen(itemLayout3);
			habit.setLayoutUnchosen(itemLayout4);
			habit.setLayoutUnchosen(itemLayout5);
			habit.setLayoutUnchosen(itemLayout6);
			habit.setLayoutUnchosen(itemLayout7);
			habit.setLayoutUnchosen(itemLayout8);
			habit.setLayoutUnchosen(itemLayout9);
			habit.setLayoutUnchosen(itemLayout10);
			habit.setLayoutUnchosen(itemLayout11);
			habit.setLayoutUnchosen(itemLayout12);
			habit.setLayoutUnchosen(itemLayout13);
			habit.setLayoutUnchosen(itemLayout14);
		}
	}
}
