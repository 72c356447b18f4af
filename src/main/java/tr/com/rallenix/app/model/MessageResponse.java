/*
 * Reads a Message text from JSON; code has no JSON name annotation and no getter, and is filled
 * through setCode.
 */
package tr.com.rallenix.app.model;

import com.google.gson.annotations.SerializedName;

public class MessageResponse {
    @SerializedName("Message")
    private String message;
    private Integer code;

    public String getMessage() {
        return message;
    }

    public void setCode(Integer code) {
        this.code = code;
    }
}
