/*
 * Declares a base fragment with three TextView fields and no behaviour of its own.
 */
package tr.com.rallenix.app.fragments.nutritionprogramtest;

import android.support.v4.app.Fragment;
import android.widget.TextView;

public class FragmentNutritionProgramPremiumTestStart extends Fragment {

    TextView titleView;

    TextView subtitleView;

    TextView descriptionView;


}
