/*
 * Click handler that dismisses the dialog it was constructed with when its view is clicked.
 */
package tr.com.rallenix.app.fragments.nutritionprogramtest;

import android.app.Dialog;
import android.view.View;

final class DialogDismissListenerF implements View.OnClickListener {
	final FragmentNutritionProgramPremiumChooseHabit habit;
	final Dialog dialog;

	DialogDismissListenerF(FragmentNutritionProgramPremiumChooseHabit habit, Dialog dialog) {
		this.habit = habit;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		// Closes the dialog; nothing is reported back to the fragment.
		dialog.dismiss();
	}
}
