/*
 * Pairs a date string with a nullable Double that Gson and the setters fill. The fields are
 * protected so subclasses can reach them directly.
 */
package tr.com.rallenix.app.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DatedValue implements Serializable {

    @SerializedName("Date")
    protected String date;
    @SerializedName("Value")
    protected Double value;

    public Double getValue() {
        return value;
    }

    public void setValue(Double value) {
        this.value = value;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
