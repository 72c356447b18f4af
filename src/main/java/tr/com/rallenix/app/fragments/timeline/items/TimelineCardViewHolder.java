/*
 * Holds the views of one timeline card row, looking each image and text view up by id once in the
 * constructor so binding code can set them through public fields without repeated lookups. Title,
 * hour and description get the secondary font, source detail and subtitle the primary font, and
 * the image views get none.
 */
package tr.com.rallenix.app.fragments.timeline.items;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import tr.com.rallenix.app.R;
import tr.com.rallenix.app.fragments.dailyplan.actions.DailyPlanViewHolder;
import tr.com.rallenix.app.utils.FontUtils;

public final class TimelineCardViewHolder extends DailyPlanViewHolder {
    private Context context;

    public ImageView cardImage;
    public ImageView sourceImage;
    public TextView titleText;
    public TextView hourText;
    public TextView sourceDetailText;
    public TextView subtitleText;
    public TextView descriptionText;
    public ImageView actionImage;


    /**
     * The row view is handed to the superclass first; the context is kept in a field and used for
     * the font calls below.
     */
    public TimelineCardViewHolder(Context context, View v) {
        super(v);

        this.context = context;

        cardImage = (ImageView) v.findViewById(R.id.timelineCardItemImage);
        sourceImage = (ImageView) v.findViewById(R.id.timelineCardItemSourceImage);
        titleText = (TextView) v.findViewById(R.id.timelineCardItemTitleText);
        hourText = (TextView) v.findViewById(R.id.timelineCardItemHourDetailText);
        sourceDetailText = (TextView) v.findViewById(R.id.timelineCardItemSourceDetailText);
        subtitleText = (TextView) v.findViewById(R.id.timelineCardItemSubtitleText);
        descriptionText = (TextView) v.findViewById(R.id.timelineCardItemDescriptionText);
        actionImage = (ImageView) v.findViewById(R.id.timelineCardItemActionImage);

        // Fonts are set when the holder is built, so a recycled holder keeps them and binding code
        // does not need to set them again.
        FontUtils.setSecondaryFont(context, titleText);
        FontUtils.setSecondaryFont(context, hourText);
        FontUtils.setPrimaryFont(context, sourceDetailText);
        FontUtils.setPrimaryFont(context, subtitleText);
        FontUtils.setSecondaryFont(context, descriptionText);
    }
}
