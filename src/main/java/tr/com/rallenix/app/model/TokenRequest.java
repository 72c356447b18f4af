/*
 * Request body pairing a token value with its type, both plain strings written under the keys Type
 * and TokenValue; it has setters only.
 */
package tr.com.rallenix.app.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class TokenRequest implements Serializable {
    @SerializedName("Type")
    private String type;
    @SerializedName("TokenValue")
    private String tokenValue;

    public void setType(String type) {
        this.type = type;
    }

    public void setTokenValue(String tokenValue) {
        this.tokenValue = tokenValue;
    }
}
