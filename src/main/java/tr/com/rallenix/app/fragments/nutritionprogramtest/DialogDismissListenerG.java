/*
 * Click handler that dismisses the dialog it was constructed with when its view is clicked.
 */
package tr.com.rallenix.app.fragments.nutritionprogramtest;

import android.app.Dialog;
import android.view.View;

final class DialogDismissListenerG implements View.OnClickListener {
	final FragmentNutritionProgramPremiumChooseHabit habit;
	final Dialog dialog;

	DialogDismissListenerG(FragmentNutritionProgramPremiumChooseHabit habit, Dialog dialog) {
		this.habit = habit;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		// Dismissal is the whole action; the fragment state is unchanged.
		dialog.dismiss();
	}
}
