package tr.com.rallenix.app.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * An ad from the web service: its name and the URL of its video. Travels as an intent extra.
 */
public final class Advertisement implements Serializable {

    @SerializedName("Name")
    private String name;

    @SerializedName("Url")
    private String url;

    public final String getName() {
        return name;
    }

    public final String getUrl() {
        return url;
    }
}
