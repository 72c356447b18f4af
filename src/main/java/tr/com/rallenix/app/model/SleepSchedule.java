/*
 * Request body for wake-up and sleep times held as boxed Integers, so an unset or null time is
 * left out of the JSON instead of being sent as 0.
 */
package tr.com.rallenix.app.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class SleepSchedule implements Serializable {

    @SerializedName("WakeupTime")
    private Integer wakeupTime;

    @SerializedName("SleepTime")
    private Integer sleepTime;

    public void setWakeupTime(Integer wakeupTime) {
        this.wakeupTime = wakeupTime;
    }

    public void setSleepTime(Integer sleepTime) {
        this.sleepTime = sleepTime;
    }

}
