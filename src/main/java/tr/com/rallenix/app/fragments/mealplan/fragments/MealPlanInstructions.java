/*
 * Fragment whose setupContent checks for an attached activity and takes no further action.
 */
package tr.com.rallenix.app.fragments.mealplan.fragments;

import android.support.v4.app.Fragment;

public class MealPlanInstructions extends Fragment {

    final void setupContent() {
        if(getActivity() != null){

        }
    }

}
