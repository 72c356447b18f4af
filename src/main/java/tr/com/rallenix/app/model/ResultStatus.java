/*
 * Outcome of a call as the IsSuccess flag plus a Message. A missing IsSuccess reads as false and a
 * missing Message as null.
 */
package tr.com.rallenix.app.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class ResultStatus implements Serializable {

    @SerializedName("IsSuccess")
    private boolean success;
    @SerializedName("Message")
    private String message;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }
}
