/*
 * Holds a return URL and an id from the JSON keys ReturnUrl and Id; with getters only, its values
 * come from deserialization.
 */
package tr.com.rallenix.app.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class ReturnUrlInfo implements Serializable {
    @SerializedName("ReturnUrl")
    private String returnUrl;

    @SerializedName("Id")
    private String id;

    public String getReturnUrl() {
        return returnUrl;
    }

    public String getId() {
        return id;
    }
}
