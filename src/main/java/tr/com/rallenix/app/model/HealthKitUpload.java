/*
 * Upload body pairing a list of samples, sent under healthkitData, with an integer Source code.
 */
package tr.com.rallenix.app.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public final class HealthKitUpload implements Serializable {

    @SerializedName("healthkitData")
    private List<HealthKitSample> samples;

    @SerializedName("Source")
    private int source;

    public final void setSamples(List<HealthKitSample> samples) {
        this.samples = samples;
    }

    /**
     * Sets Source to 3; until this is called, Source stays 0.
     */
    public final void useHealthKitSource() {
        this.source = 3;
    }
}
