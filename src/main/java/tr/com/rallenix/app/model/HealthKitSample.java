/*
 * Holds a sample filled through setters and serialized by Gson: log time, integer value and
 * distance, activity type and name, source, date and an anchor number. No getters are defined, so
 * callers cannot read the values back directly. Unset strings stay null and Gson omits them; unset
 * ints are sent as 0.
 */
package tr.com.rallenix.app.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class HealthKitSample implements Serializable {

    @SerializedName("LogTime")
    private String logTime;

    @SerializedName("Value")
    private int value;

    @SerializedName("Distance")
    private int distance;

    @SerializedName("ActivityType")
    private String activityType;

    @SerializedName("ActivityName")
    private String activityName;

    @SerializedName("Source")
    private String source;

    @SerializedName("Date")
    private String date;

    @SerializedName("Anchor")
    private int anchor;

    public final void setLogTime(String logTime) {
        this.logTime = logTime;
    }

    public final void setValue(int value) {
        this.value = value;
    }

    public final void setDistance(int distance) {
        this.distance = distance;
    }

    public final void setActivityType(String activityType) {
        this.activityType = activityType;
    }

    public final void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public final void setSource(String source) {
        this.source = source;
    }

    public final void setDate(String date) {
        this.date = date;
    }

    public final void setAnchor(int anchor) {
        this.anchor = anchor;
    }
}
