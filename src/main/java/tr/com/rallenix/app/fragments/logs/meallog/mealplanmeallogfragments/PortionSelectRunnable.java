/*
 * Applies the serving picked in the portion picker. It finds the serving whose description matches
 * the picked row's full description, ignoring case, makes it selectedServing and sets both amounts
 * to its unit count. It then redraws through ServingUpdateRunnable, which turns that count into a
 * multiplier of 1.
 */
package tr.com.rallenix.app.fragments.logs.meallog.mealplanmeallogfragments;

import java.text.DecimalFormat;

import tr.com.rallenix.app.ActivityMain;
import tr.com.rallenix.app.model.ServingSize;

final class PortionSelectRunnable implements Runnable {
    final MealEditDetailFragment fragment;

    PortionSelectRunnable(MealEditDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override public final void run() {

        // Only the first match is applied; if none matches, nothing changes.
        for(ServingSize servingSize : fragment.servingSizes) {
            if(servingSize.getMeasurementDescription().compareToIgnoreCase(fragment.selectedPortionItem.getThird()) == 0) {
                fragment.selectedServing = servingSize;
                fragment.portionAmount = fragment.selectedServing.getNumberOfUnits();
                fragment.displayAmount = fragment.selectedServing.getNumberOfUnits();
                fragment.portionText.setText(fragment.selectedServing.getMeasurementDescription());
                fragment.amountText.setText("" + new DecimalFormat("##.##").format(fragment.portionAmount).replace(",", "."));
                if(fragment.getActivity() != null) {
                    fragment.context = fragment.getActivity();
                    fragment.mainActivity = (ActivityMain) fragment.getActivity();
                    // Runs at once, since the row click is already on the UI thread.
                    fragment.getActivity().runOnUiThread(new ServingUpdateRunnable(fragment));
                }
                break;
            }
        }
    }
}
