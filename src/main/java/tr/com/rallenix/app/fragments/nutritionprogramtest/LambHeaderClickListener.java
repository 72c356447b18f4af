/*
 * Mirrors the lamb group's header checkbox into the fragment. A click reads the box, copies its
 * state into lambChosen, and marks the item layout through the fragment. While chosen, the
 * select-all box and its label follow the ten item boxes. While unchosen, they fall back to the
 * select-all state. Item boxes are left untouched.
 */
package tr.com.rallenix.app.fragments.nutritionprogramtest;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

final class LambHeaderClickListener implements View.OnClickListener {
	final FragmentNutritionProgramPremiumChooseHabit fragment;
	/**
	 * This listener never sets the box, so it relies on the box's state having changed already
	 * when onClick runs.
	 */
	final CheckBox checkBox;
	final LinearLayout itemsLayout;
	/**
	 * These ten item boxes are read only for the all-ticked test and are otherwise ignored.
	 */
	final CheckBox item1;
	final CheckBox item2;
	final CheckBox item3;
	final CheckBox item4;
	final CheckBox item5;
	final CheckBox item6;
	final CheckBox item7;
	final CheckBox item8;
	final CheckBox item9;
	final CheckBox item10;
	final CheckBox allBox;
	final TextView textView;
	final LinearLayout layout;

	LambHeaderClickListener(FragmentNutritionProgramPremiumChooseHabit fragment, CheckBox checkBox,
			LinearLayout itemsLayout, CheckBox item1, CheckBox item2, CheckBox item3, CheckBox item4, CheckBox item5,
			CheckBox item6, CheckBox item7, CheckBox item8, CheckBox item9, CheckBox item10, CheckBox allBox,
			TextView textView, LinearLayout layout) {
		this.fragment = fragment;
		this.checkBox = checkBox;
		this.itemsLayout = itemsLayout;
		this.item1 = item1;
		this.item2 = item2;
		this.item3 = item3;
		this.item4 = item4;
		this.item5 = item5;
		this.item6 = item6;
		this.item7 = item7;
		this.item8 = item8;
		this.item9 = item9;
		this.item10 = item10;
		this.allBox = allBox;
		this.textView = textView;
		this.layout = layout;
	}

	@Override
	public void onClick(View v) {
		if(this.checkBox.isChecked()) {
			this.fragment.lambChosen = true;
			fragment.setLayoutChosen(this.itemsLayout);
			// Ticking the select-all box requires every one of the ten items to be ticked. Any gap
			// shows the select-all label instead.
			if(this.item1.isChecked() && this.item2.isChecked() && this.item3.isChecked() && this.item4.isChecked() && this.item5.isChecked() &&
					this.item6.isChecked() && this.item7.isChecked() && this.item8.isChecked() && this.item9.isChecked() && this.item10.isChecked()) {
				this.allBox.setChecked(true);
				fragment.showDeselectAll(this.textView, this.layout);
			} else {
				this.allBox.setChecked(false);
				fragment.showSelectAll(this.textView, this.layout);
			}
		} else {
			// The unchosen path always resets the select-all box and its label, so a stale
			// deselect-all label cannot remain on an unchosen group.
			fragment.lambChosen = false;
			fragment.setLayoutUnchosen(this.itemsLayout);
			this.allBox.setChecked(false);
			fragment.showSelectAll(this.textView, this.layout);
		}
	}
}
