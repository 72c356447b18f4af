/*
 * Request body pairing the old and new password; Gson sends each under its key and leaves out
 * whichever one was never set.
 */
package tr.com.rallenix.app.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class PasswordChangeRequest implements Serializable {

    @SerializedName("OldPassword")
    private String oldPassword;

    @SerializedName("NewPassword")
    private String newPassword;

    public void setOldPassword(String oldPassword) {
        this.oldPassword = oldPassword;
    }

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }

}
