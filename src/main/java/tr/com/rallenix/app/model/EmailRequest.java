/*
 * Request body carrying one email under the JSON key Email, filled through its setter.
 */
package tr.com.rallenix.app.model;

import com.google.gson.annotations.SerializedName;

public final class EmailRequest {

    @SerializedName("Email")
    private String email;

    public void setEmail(String email) {
        this.email = email;
    }
}
