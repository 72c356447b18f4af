/*
 * Read-only image data filled by Gson; url reads null and height reads 0 when their keys are
 * missing.
 */
package tr.com.rallenix.app.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class ImageInfo implements Serializable {

    @SerializedName("Url")
    private String url;

    @SerializedName("Height")
    private int height;

    public String getUrl() {
        return url;
    }

    public int getHeight() {
        return height;
    }

}
