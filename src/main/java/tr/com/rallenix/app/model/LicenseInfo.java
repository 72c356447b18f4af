package tr.com.rallenix.app.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.annotations.SerializedName;

import tr.com.rallenix.app.utils.AppPreferences;

public final class LicenseInfo {

    @SerializedName("LicenseKey")
    private String licenseKey;

    public String getLicenseKey() {
        return licenseKey;
    }

    /**
     * Does nothing when the key is null; otherwise the context must be non-null. Writes
     * "LicenseKey" into "tr.rallenix.app" synchronously through commit().
     */
    public void saveLicenseKey(Context context) {
        if (this.licenseKey != null) {
            AppPreferences.getInstance();
            String key = this.licenseKey;
            SharedPreferences.Editor editor = context.getSharedPreferences("tr.rallenix.app", Context.MODE_PRIVATE).edit();
            editor.putString("LicenseKey", key);
            editor.commit();
        }
    }
}
