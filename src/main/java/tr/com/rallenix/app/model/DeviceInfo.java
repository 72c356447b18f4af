/*
 * Describes the running device for JSON output. ofThisPhone reads the system version, maker and
 * model, carrier name and app version, and the caller adds the remaining ids through setters. The
 * fields have no getters, so nothing here reads them back.
 */
package tr.com.rallenix.app.model;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.google.gson.annotations.SerializedName;

public final class DeviceInfo {
    @SerializedName("DeviceId")
    private String deviceId;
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

    /**
     * This phone: its system, model and carrier, and the app's version; the caller adds the push
     * token it registers.
     */
    public static DeviceInfo ofThisPhone(Context context) {
        // Device id and token are left null here; set them before the object is serialized.
        DeviceInfo device = new DeviceInfo();
        device.setOs("Android");
        device.setOsVersion(Build.VERSION.RELEASE);
        device.setModel(Build.MANUFACTURER + " " + Build.MODEL);
        // getSystemService may return null when the service is absent, hence the check; the
        // operator name is then an empty string.
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        device.setOperatorName(telephony != null ? telephony.getNetworkOperatorName() : "");
        // A fixed literal, so this value changes only when this line is edited.
        device.setApplicationVersion("2.10.4");
        return device;
    }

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
