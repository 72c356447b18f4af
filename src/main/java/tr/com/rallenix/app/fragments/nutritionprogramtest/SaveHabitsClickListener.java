/*
 * Saves the legume-related choices from a dialog into the fragment's habits and then closes the
 * dialog. On click it takes the legume servings object from habits, creating one first if none is
 * set. It writes four values converted from the dialog's checkboxes, refreshes the fragment's
 * legume display, and only then dismisses the dialog.
 */
package tr.com.rallenix.app.fragments.nutritionprogramtest;

import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;

import tr.com.rallenix.app.model.FoodGroupServings;

final class SaveHabitsClickListener implements View.OnClickListener {
	final FragmentNutritionProgramPremiumChooseHabit fragment;
	final CheckBox legumesBox;
	final CheckBox grainsBox;
	final CheckBox glutenFreeBox;
	final CheckBox soyBox;
	final Dialog dialog;

	SaveHabitsClickListener(FragmentNutritionProgramPremiumChooseHabit fragment, CheckBox legumesBox,
			CheckBox grainsBox, CheckBox glutenFreeBox, CheckBox soyBox, Dialog dialog) {
		this.fragment = fragment;
		this.legumesBox = legumesBox;
		this.grainsBox = grainsBox;
		this.glutenFreeBox = glutenFreeBox;
		this.soyBox = soyBox;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// serv is fetched again after setLegume so the writes below go to whatever object habits
		// now returns.
		FoodGroupServings serv = fragment.habits.getLegume();
		if(serv == null) {
			fragment.habits.setLegume(new FoodGroupServings());
			serv = fragment.habits.getLegume();
		}
		
		// Each box is converted through toInt into one field, and unticked boxes are written too,
		// so every save overwrites all four fields.
		serv.setLegumes(FragmentNutritionProgramPremiumChooseHabit.toInt(this.legumesBox.isChecked()));
		serv.setGrains(FragmentNutritionProgramPremiumChooseHabit.toInt(this.grainsBox.isChecked()));
		serv.setGlutenFreeGrains(FragmentNutritionProgramPremiumChooseHabit.toInt(this.glutenFreeBox.isChecked()));
		serv.setLegumeSoy(FragmentNutritionProgramPremiumChooseHabit.toInt(this.soyBox.isChecked()));

		// The text is reset before refreshLegumes runs, so the refresh works from the reset value
		// rather than the previous text.
		fragment.legumesText = "";
		fragment.refreshLegumes();

		// Dismissal comes last, after the servings and the display have been updated.
		this.dialog.dismiss();
	}
}
