/*
 * Holds the date label of a timeline date row, found by id in the row view and set to the primary
 * font when the holder is built.
 */
package tr.com.rallenix.app.fragments.timeline.items;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import tr.com.rallenix.app.R;
import tr.com.rallenix.app.fragments.dailyplan.actions.DailyPlanViewHolder;
import tr.com.rallenix.app.utils.FontUtils;

public final class TimelineDateViewHolder extends DailyPlanViewHolder {

    private Context context;

    public TextView dateText;

    public TimelineDateViewHolder(Context context, View itemView) {
        super(itemView);

        this.context = context;

        dateText = (TextView) itemView.findViewById(R.id.timelineDate);
        FontUtils.setPrimaryFont(context, dateText);
    }
}
