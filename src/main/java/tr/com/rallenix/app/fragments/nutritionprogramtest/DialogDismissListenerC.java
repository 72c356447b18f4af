/*
 * Click handler that closes the dialog supplied to its constructor on any click of the view it is
 * attached to.
 */
package tr.com.rallenix.app.fragments.nutritionprogramtest;

import android.app.Dialog;
import android.view.View;

final class DialogDismissListenerC implements View.OnClickListener
{
    
    public final void onClick(View view)
    {
        // Dismisses that fixed dialog; the fragment is left untouched.
        dialog.dismiss();
    }

    final FragmentNutritionProgramPremiumChooseHabit fragment;
    final Dialog dialog;

    DialogDismissListenerC(FragmentNutritionProgramPremiumChooseHabit fragment, Dialog dialog1)
    {
        this.fragment = fragment;
        dialog = dialog1;
    }
}
