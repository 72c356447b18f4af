/*
 * Reads the Success flag; a response without that key yields false.
 */
package tr.com.rallenix.app.model;

import com.google.gson.annotations.SerializedName;

public final class SuccessResponse {

    @SerializedName("Success")
    private boolean success;

    public boolean isSuccess() {
        return success;
    }
}
