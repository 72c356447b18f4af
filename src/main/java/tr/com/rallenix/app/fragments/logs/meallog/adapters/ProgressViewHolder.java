/*
 * Holds a list row that shows a progress bar, found in the inflated row view; the row carries no
 * data and no click handling.
 */
package tr.com.rallenix.app.fragments.logs.meallog.adapters;

import android.view.View;
import android.widget.ProgressBar;

import tr.com.rallenix.app.R;
import tr.com.rallenix.app.fragments.dailyplan.actions.DailyPlanViewHolder;

public final class ProgressViewHolder extends DailyPlanViewHolder {
    protected ProgressBar progressBar;

    public ProgressViewHolder(View itemView) {
        super(itemView);
        progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar1);
    }
}
