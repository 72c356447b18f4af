package tr.com.rallenix.app.model;

import com.google.gson.annotations.SerializedName;

/**
 * Write-only request body; unlike most models here, it is not Serializable.
 */
public final class DeviceInfo {
    @SerializedName("DeviceId")
    private String deviceId;
    /**
     * This key is lowercase while its neighbours are capitalised; renaming the field does not
     * change the key Gson writes.
     */
    @SerializedName("firebaseToken")
    private String firebaseToken;
    @SerializedName("OS")
    private String os;
    @SerializedName("OSVersion")
    private String osVersion;
    @SerializedName("Model")
    private String model;
    @SerializedName("OperatorName")
    private String operatorName;
    @SerializedName("ApplicationVersion")
    private String applicationVersion;

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setOperatorName(String operatorName) {
        this.operatorName = operatorName;
    }

    public void setApplicationVersion(String applicationVersion) {
        this.applicationVersion = applicationVersion;
    }

    public void setFirebaseToken(String firebaseToken) {
        this.firebaseToken = firebaseToken;
    }
}
