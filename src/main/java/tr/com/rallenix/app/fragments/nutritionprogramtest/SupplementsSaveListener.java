/*
 * Copies the checked state of fourteen supplement boxes onto the fragment's habit record when its
 * button is clicked. The record's SupplementCounts is created only when the getter returns null.
 * All fourteen counts are then written, so values from an earlier save are overwritten rather than
 * merged. The fragment's supplementsText is reset and refreshSupplements is called only after
 * every write, and closing the dialog is the final step.
 */
package tr.com.rallenix.app.fragments.nutritionprogramtest;

import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;

import tr.com.rallenix.app.model.SupplementCounts;

/**
 * Saves the fourteen supplement boxes into the habit record's SupplementCounts, then refreshes the
 * summary and closes the dialog.
 */
final class SupplementsSaveListener implements View.OnClickListener {
	final FragmentNutritionProgramPremiumChooseHabit habit;
	final CheckBox carnitineBox;
	final CheckBox claBox;
	final CheckBox bcaaBox;
	final CheckBox glutamineBox;
	final CheckBox creatineBox;
	final CheckBox aminoAcidsBox;
	final CheckBox proteinPowderBox;
	final CheckBox weightGainerBox;
	final CheckBox arginineBox;
	final CheckBox chromiumBox;
	final CheckBox ginsengBox;
	final CheckBox omega3Box;
	final CheckBox glucosamineBox;
	final CheckBox multivitaminsBox;
	final Dialog dialog;

	/**
	 * Each box argument feeds the count with the matching name, and the dialog is the one closed
	 * after saving.
	 */
	SupplementsSaveListener(FragmentNutritionProgramPremiumChooseHabit habit, CheckBox carnitineBox, CheckBox claBox, CheckBox bcaaBox, CheckBox glutamineBox, CheckBox creatineBox, CheckBox aminoAcidsBox, CheckBox proteinPowderBox, CheckBox weightGainerBox, CheckBox arginineBox, CheckBox chromiumBox, CheckBox ginsengBox, CheckBox omega3Box, CheckBox glucosamineBox, CheckBox multivitaminsBox, Dialog dialog) {
		this.habit = habit;
		this.carnitineBox = carnitineBox;
		this.claBox = claBox;
		this.bcaaBox = bcaaBox;
		this.glutamineBox = glutamineBox;
		this.creatineBox = creatineBox;
		this.aminoAcidsBox = aminoAcidsBox;
		this.proteinPowderBox = proteinPowderBox;
		this.weightGainerBox = weightGainerBox;
		this.arginineBox = arginineBox;
		this.chromiumBox = chromiumBox;
		this.ginsengBox = ginsengBox;
		this.omega3Box = omega3Box;
		this.glucosamineBox = glucosamineBox;
		this.multivitaminsBox = multivitaminsBox;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view) {
		// habits is read from the fragment at click time, not stored, so a record swapped in after
		// construction still receives the counts.
		SupplementCounts supplementCounts = habit.habits.getSupplements();
		// Create the record on first use before filling it in
		if (supplementCounts == null) {
			habit.habits.setSupplements(new SupplementCounts());
			// Reads back through the getter, so the writes below go to whatever object the
			// habit record holds.
			supplementCounts = habit.habits.getSupplements();
		}

		// Every count is FragmentNutritionProgramPremiumChooseHabit.toInt applied to the box's
		// checked state, so it depends only on checked or not and replaces whatever count was
		// there before.
		supplementCounts.setCarnitineCount(FragmentNutritionProgramPremiumChooseHabit.toInt(carnitineBox.isChecked()));
		supplementCounts.setClaCount(FragmentNutritionProgramPremiumChooseHabit.toInt(claBox.isChecked()));
		supplementCounts.setBcaaCount(FragmentNutritionProgramPremiumChooseHabit.toInt(bcaaBox.isChecked()));
		supplementCounts.setGlutamineCount(FragmentNutritionProgramPremiumChooseHabit.toInt(glutamineBox.isChecked()));
		supplementCounts.setCreatineCount(FragmentNutritionProgramPremiumChooseHabit.toInt(creatineBox.isChecked()));
		supplementCounts.setAminoAcidsCount(FragmentNutritionProgramPremiumChooseHabit.toInt(aminoAcidsBox.isChecked()));
		supplementCounts.setProteinPowderCount(FragmentNutritionProgramPremiumChooseHabit.toInt(proteinPowderBox.isChecked()));
		supplementCounts.setWeightGainerCount(FragmentNutritionProgramPremiumChooseHabit.toInt(weightGainerBox.isChecked()));
		supplementCounts.setArginineCount(FragmentNutritionProgramPremiumChooseHabit.toInt(arginineBox.isChecked()));
		supplementCounts.setChromiumCount(FragmentNutritionProgramPremiumChooseHabit.toInt(chromiumBox.isChecked()));
		supplementCounts.setGinsengCount(FragmentNutritionProgramPremiumChooseHabit.toInt(ginsengBox.isChecked()));
		supplementCounts.setOmega3Count(FragmentNutritionProgramPremiumChooseHabit.toInt(omega3Box.isChecked()));
		supplementCounts.setGlucosamineCount(FragmentNutritionProgramPremiumChooseHabit.toInt(glucosamineBox.isChecked()));
		supplementCounts.setMultivitaminsCount(FragmentNutritionProgramPremiumChooseHabit.toInt(multivitaminsBox.isChecked()));

		// The reset and the refreshSupplements call come after all fourteen counts are written, so
		// anything the refresh reads from the record already holds this dialog's choices.
		habit.supplementsText = "";
		habit.refreshSupplements();
		// Dismissal comes last, so if an earlier step throws, the dialog stays open.
		dialog.dismiss();
	}
}
