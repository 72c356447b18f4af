/*
 * One-field request body; Gson writes the culture under "Culture" and leaves the key out while it
 * is null.
 */
package tr.com.rallenix.app.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class CultureRequest implements Serializable {

    @SerializedName("Culture")
    private String culture;

    public void setCulture(String culture) {
        this.culture = culture;
    }

}
