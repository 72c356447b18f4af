package tr.com.rallenix.app.fragments.dailyplan.actions;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import tr.com.rallenix.app.R;
import tr.com.rallenix.app.utils.FontUtils;

/**
 * View holder for a separator in the daily plan list
 */
public final class DailyPlanSeparatorHolder extends DailyPlanViewHolder implements View.OnClickListener {
    protected TextView separatorTitle;
    protected ImageView separatorImage;
    protected TextView separatorSubtitle;
    private Context context;

    /**
     * Taps on a separator reach the empty onClick below, so they do nothing.
     */
    public DailyPlanSeparatorHolder(Context context, View itemView) {
        super(itemView);

        this.context = context;

        // Implement click action
        itemView.setOnClickListener(this);

        // Get card elements
        separatorTitle = (TextView) itemView.findViewById(R.id.separatorCardTitle1);
        separatorImage = (ImageView) itemView.findViewById(R.id.separatorCardImage);
        separatorSubtitle = (TextView) itemView.findViewById(R.id.separatorCardSubtitle);

        // The title uses the subtitle font as well, unlike the card titles.
        FontUtils.setSubtitleFont(context, separatorTitle);
        FontUtils.setSubtitleFont(context, separatorSubtitle);

    }

    /**
     * Called when user taps a separator; separators ignore taps
     */
    public final void onClick(View view) {
    }
}
