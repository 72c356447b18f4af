/*
 * Records an activity type and a duration in hours and minutes. It builds on BaseLog's Id, LogDate
 * and UserLogTime fields and is mapped by ORMLite to the ActivityLog table.
 */
package tr.com.rallenix.app.model;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.Calendar;

import tr.com.rallenix.app.utils.DateUtils;

@DatabaseTable(tableName = "ActivityLog")
public final class ExerciseLog extends BaseLog implements Serializable {

    /**
     * No-argument constructor needed by Gson and ORMLite, which create instances reflectively.
     */
    public ExerciseLog() { }

    /**
     * LogDate comes from the given calendar, but UserLogTime is stamped with the current time, so
     * the two can differ. Minutes are not normalised: 90 stays 90 and does not become 1 hour 30.
     */
    public ExerciseLog(int activityType, int hours, int minutes, Calendar date) {
        this.activityType = activityType;
        this.hours = hours;
        this.minutes = minutes;
        this.logDate = DateUtils.toIsoDateTime(date);
        this.userLogTime = DateUtils.nowIsoDateTime();
    }

    public final int getActivityType() {
        return activityType;
    }

    public final void setActivityType(int value) {
        activityType = value;
    }

    public final int getHours() {
        return hours;
    }

    public final void setHours(int value) {
        hours = value;
    }

    public final int getMinutes() {
        return minutes;
    }

    public final void setMinutes(int value) {
        minutes = value;
    }

    @SerializedName("ActivityType")
    private int activityType;

    @SerializedName("Hours")
    private int hours;

    @SerializedName("Minutes")
    private int minutes;
}
