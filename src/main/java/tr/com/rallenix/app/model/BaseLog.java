/*
 * Base class for log entries that Gson maps to the keys Id, LogDate and UserLogTime. Subclasses
 * either set these protected fields directly or call setDate to fill both dates.
 */
package tr.com.rallenix.app.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;

import tr.com.rallenix.app.utils.DateUtils;

public abstract class BaseLog implements Serializable {

    @SerializedName("Id")
    protected String entryId;

    @SerializedName("LogDate")
    protected String logDate;

    @SerializedName("UserLogTime")
    protected String userLogTime;

    public final String getLogDate() {
        return logDate;
    }

    public final String getEntryId() {
        return entryId;
    }

    /**
     * Always sets LogDate from the given calendar. UserLogTime keeps its existing value,
     * reformatted; if it is still null, it takes the calendar's time. It is read on the first
     * line, before it is overwritten.
     */
    public final void setDate(Calendar date) {
        Date defaultUserDate = userLogTime != null ? DateUtils.parseAnyDate(userLogTime) : date.getTime();

        logDate = DateUtils.toIsoDateTime(date);
        userLogTime = DateUtils.toIsoDateTimeFromDate(defaultUserDate);
    }
}
