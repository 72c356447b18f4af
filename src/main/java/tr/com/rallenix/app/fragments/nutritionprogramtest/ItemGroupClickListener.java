/*
 * Handles a group header whose item list has thirteen boxes, and unlike the other group listeners
 * it sets no chosen flag on the fragment. Each click reads the header checkbox and marks the item
 * layout chosen or unchosen. While chosen, it ticks the select-all box only if all thirteen items
 * are ticked. While unchosen, it clears the select-all box and restores the select-all label.
 */
package tr.com.rallenix.app.fragments.nutritionprogramtest;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

final class ItemGroupClickListener implements View.OnClickListener {
	final FragmentNutritionProgramPremiumChooseHabit fragment;
	/**
	 * This box is read but never set, so the branch follows the box's state at the time of the
	 * click.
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
	/**
	 * The group has thirteen item boxes, three more than the meat groups, and all of them take
	 * part in the all-ticked test.
	 */
	final CheckBox item11;
	final CheckBox item12;
	final CheckBox item13;
	final CheckBox allBox;
	final TextView textView;
	final LinearLayout layout;

	ItemGroupClickListener(FragmentNutritionProgramPremiumChooseHabit fragment, CheckBox checkBox,
			LinearLayout itemsLayout, CheckBox item1, CheckBox item2, CheckBox item3, CheckBox item4, CheckBox item5,
			CheckBox item6, CheckBox item7, CheckBox item8, CheckBox item9, CheckBox item10, CheckBox item11,
			CheckBox item12, CheckBox item13, CheckBox allBox, TextView textView, LinearLayout layout) {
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
		this.item11 = item11;
		this.item12 = item12;
		this.item13 = item13;
		this.allBox = allBox;
		this.textView = textView;
		this.layout = layout;
	}

	@Override
	public void onClick(View v) {
		// Only the layout and the select-all controls change here; no field of the fragment is
		// written.
		if(this.checkBox.isChecked()) {
			fragment.setLayoutChosen(this.itemsLayout);
			// All thirteen must be ticked. For example, twelve ticked with item13 unticked falls
			// to the else branch, which shows the select-all label.
			if(this.item1.isChecked() && this.item2.isChecked() && this.item3.isChecked() && this.item4.isChecked() && this.item5.isChecked() &&
					this.item6.isChecked() && this.item7.isChecked() && this.item8.isChecked() && this.item9.isChecked() && this.item10.isChecked() &&
					this.item11.isChecked() && this.item12.isChecked() && this.item13.isChecked()) {
				this.allBox.setChecked(true);
				fragment.showDeselectAll(this.textView, this.layout);
			} else {
				this.allBox.setChecked(false);
				fragment.showSelectAll(this.textView, this.layout);
			}
		} else {
			// When the header is unticked, the group's layout is marked unchosen and the
			// select-all box is cleared, whatever the items hold.
			fragment.setLayoutUnchosen(this.itemsLayout);
			this.allBox.setChecked(false);
			fragment.showSelectAll(this.textView, this.layout);
		}
	}
}
