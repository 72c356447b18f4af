/*
 * Serves as a section header row in the timeline list. It holds one day's date, parsed from a
 * string, and formats that date for display.
 */
package module.timeline.model;

import java.text.SimpleDateFormat;
import java.util.Date;

import module.timeline.ITimelineListItem;

public class TimelineListItemDate implements ITimelineListItem {
    private Date date;

    public TimelineListItemDate(String dateString) {
        // A trailing "Z" is dropped, so the day is read in the device's zone.
        dateString = dateString.replace("Z", "");
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        try {
            date = simpleDateFormat.parse(dateString);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    @Override
    public boolean isSection() {
        return true;
    }
    
    public Date getDate() {
        return date;
    }
    
    public String getTimelineDate() {
        String dateString = "";
        if (date != null) {
            // Writes the full month name in the device's default locale.
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMMM yyyy");
            dateString = dateFormat.format(date);
        }
        return dateString;
    }
}
