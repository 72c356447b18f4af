package tr.com.rallenix.app.fragments.dailyplan.actions;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Base view holder for the daily plan list
 */
public class DailyPlanViewHolder extends RecyclerView.ViewHolder {

    /**
     * Shared supertype of the card, card-list and separator holders.
     */
    public DailyPlanViewHolder(View itemView) {
        super(itemView);
    }
}
