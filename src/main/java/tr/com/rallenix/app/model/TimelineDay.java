/*
 * One timeline day: Gson fills the date string and its TimelineEvent details, and toDateItem wraps
 * the date in a DateItem header. DateItem parses the string once and formats it on demand.
 */
package tr.com.rallenix.app.model;

import com.google.gson.annotations.SerializedName;

import tr.com.rallenix.app.fragments.timeline.items.ExpandableItem;
import tr.com.rallenix.app.utils.DateUtils;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public final class TimelineDay implements Serializable {

    @SerializedName("Date")
    private String date;

    @SerializedName("Details")
    private List<TimelineEvent> details;

    public DateItem toDateItem() {
        return new DateItem(date);
    }

    public List<TimelineEvent> getDetails() {
        return details;
    }

    /**
     * An inner, non-static class, so each DateItem holds a reference to its TimelineDay; its
     * private constructor means only toDateItem creates one.
     */
    public final class DateItem implements ExpandableItem {

        private Date date;

        private DateItem(String dateString) {
            try {
                date = DateUtils.parseAnyDate(dateString);
            } catch (Exception e) {
                // Any parse exception is printed and swallowed, which leaves date null so that
                // formatDate returns an empty string.
                e.printStackTrace();
            }
        }

        public String formatDate() {
            // The pattern is built without a locale, so month names follow the device's default
            // locale.
            if (date != null)
                return new SimpleDateFormat("dd MMMM yyyy").format(date);

            return "";
        }

        @Override
        public boolean isExpanded() {
            return false;
        }

    }

}
