/*
 * Step count entry for a log date and a user log time, serialized by Gson. source is 0 unless
 * setSourceDefault sets it to 1.
 */
package tr.com.rallenix.app.model;

import com.google.gson.annotations.SerializedName;

public final class StepLog {

    /**
     * Boxed, so an unset count stays null and, with Gson's default settings, is left out of the
     * JSON.
     */
    @SerializedName("StepCount")
    private Integer stepCount;
    @SerializedName("LogDate")
    private String logDate;
    @SerializedName("UserLogTime")
    private String userLogTime;
    @SerializedName("Source")
    private int source;

    public void setSourceDefault() {
        this.source = 1;
    }

    public void setStepCount(Integer stepCount) {
        this.stepCount = stepCount;
    }

    public void setLogDate(String logDate) {
        this.logDate = logDate;
    }

    public void setUserLogTime(String userLogTime) {
        this.userLogTime = userLogTime;
    }
}
