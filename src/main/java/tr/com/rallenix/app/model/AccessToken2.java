/*
 * Holds the access token that Gson reads from the access_token key and exposes it read-only.
 */
package tr.com.rallenix.app.model;

import com.google.gson.annotations.SerializedName;

public final class AccessToken2 {

    public final String getAccessToken() {
        return accessToken;
    }

    @SerializedName("access_token")
    private String accessToken;
}
