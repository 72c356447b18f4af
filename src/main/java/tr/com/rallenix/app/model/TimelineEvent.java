/*
 * Read-only timeline entry filled by Gson. Raw fields are exposed through getters, alongside two
 * derived views: getParsedDate turns the date string into a Date, and getTimelineType maps the
 * type string to a TimelineItemType. As an ExpandableItem it always reports itself expanded.
 */
package tr.com.rallenix.app.model;

import com.google.gson.annotations.SerializedName;

import tr.com.rallenix.app.fragments.timeline.items.ExpandableItem;
import tr.com.rallenix.app.fragments.timeline.items.TimelineItemType;
import tr.com.rallenix.app.utils.DateUtils;

import java.io.Serializable;
import java.util.Date;

public final class TimelineEvent implements Serializable, ExpandableItem {

    @SerializedName("Id")
    private String id;

    @SerializedName("Title")
    private String title;

    @SerializedName("Subtitle")
    private String subtitle;

    /**
     * Kept as a label string and exposed only through getTimelineType, which passes it to
     * TimelineItemType.fromLabel.
     */
    @SerializedName("Type")
    private String type;

    @SerializedName("Source")
    private int source;

    @SerializedName("Description")
    private String description;

    /**
     * Primitive fields such as calories and the boolean flags read 0 or false when their keys are
     * missing, while the strings read null.
     */
    @SerializedName("Calories")
    private double calories;

    @SerializedName("IsEditable")
    private boolean editable;

    @SerializedName("IsDeleteable")
    private boolean deleteable;

    @SerializedName("ShowFacebookShare")
    private boolean showFacebookShare;

    @SerializedName("ShowTwitterShare")
    private boolean showTwitterShare;

    @SerializedName("Date")
    private String date;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public int getSource() {
        return source;
    }

    public String getDescription() {
        return description;
    }

    public double getCalories() {
        return calories;
    }

    public boolean getEditable() {
        return editable;
    }

    public boolean getDeleteable() {
        return deleteable;
    }

    public boolean getShowFacebookShare() {
        return showFacebookShare;
    }

    public boolean getShowTwitterShare() {
        return showTwitterShare;
    }

    public String getDate() {
        return date;
    }

    /**
     * Parses the raw date string through DateUtils.parseAnyDate on every call instead of caching,
     * so repeated calls repeat the work.
     */
    public Date getParsedDate() {
        return DateUtils.parseAnyDate(date);
    }

    public TimelineItemType getTimelineType() {
        return TimelineItemType.fromLabel(type);
    }

    @Override
    public boolean isExpanded() {
        return true;
    }

}
