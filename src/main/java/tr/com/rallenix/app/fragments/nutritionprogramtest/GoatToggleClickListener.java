/*
 * Toggles the goat group itself on each click: the header checkbox is set to the opposite of its
 * prior state. The goatChosen flag and the layout marking then follow that new state. When the
 * group ends up chosen, the select-all box and its label reflect whether all ten item boxes are
 * ticked. When the group ends up unchosen, they are reset.
 */
package tr.com.rallenix.app.fragments.nutritionprogramtest;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

final class GoatToggleClickListener implements View.OnClickListener {
	final FragmentNutritionProgramPremiumChooseHabit fragment;
	/**
	 * The state this box held before the click decides the branch, and the branch then writes the
	 * inverse value back.
	 */
	final CheckBox checkBox;
	final LinearLayout itemsLayout;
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

	GoatToggleClickListener(FragmentNutritionProgramPremiumChooseHabit fragment, CheckBox checkBox,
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
		if(!this.checkBox.isChecked()) {
			// The box is set before the flag and the layout calls, so everything after this line
			// sees the group as chosen.
			this.checkBox.setChecked(true);
			this.fragment.goatChosen = true;
			fragment.setLayoutChosen(this.itemsLayout);
			// For example, if the group was off with every item ticked, one click turns the group
			// on and immediately shows the deselect-all label.
			if(this.item1.isChecked() && this.item2.isChecked() && this.item3.isChecked() && this.item4.isChecked() && this.item5.isChecked() &&
					this.item6.isChecked() && this.item7.isChecked() && this.item8.isChecked() && this.item9.isChecked() && this.item10.isChecked()) {
				this.allBox.setChecked(true);
				fragment.showDeselectAll(this.textView, this.layout);
			} else {
				this.allBox.setChecked(false);
				fragment.showSelectAll(this.textView, this.layout);
			}
		} else {
			// If the box was ticked before the click, it is cleared here, and the flag and layout
			// follow.
			this.checkBox.setChecked(false);
			this.fragment.goatChosen = false;
			fragment.setLayoutUnchosen(this.itemsLayout);
			// The select-all box goes off on every unchoose, regardless of the items.
			this.allBox.setChecked(false);
			fragment.showSelectAll(this.textView, this.layout);
		}
	}
}
