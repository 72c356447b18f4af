/*
 * Holds one Url string from a response, null when absent.
 */
package tr.com.rallenix.app.model;

import com.google.gson.annotations.SerializedName;

public final class UrlResponse {

    @SerializedName("Url")
    private String url;

    public String getUrl() {
        return url;
    }
}
