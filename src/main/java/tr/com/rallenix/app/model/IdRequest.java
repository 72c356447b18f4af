/*
 * Request body carrying one id, written under the lowercase JSON key "id".
 */
package tr.com.rallenix.app.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class IdRequest implements Serializable {
    @SerializedName("id")
    private String id;

    public void setId(String id) {
        this.id = id;
    }
}
