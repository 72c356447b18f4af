/*
 * Holds the one value Gson reads from the JSON key "Gsm", with a plain getter and setter.
 */
package module.purchase.model;

import com.google.gson.annotations.SerializedName;

public class VerifiedGsmResponse {

    @SerializedName("Gsm")
    private String verifiedGsm;

    public String getVerifiedGsm() {
        return verifiedGsm;
    }

    public void setVerifiedGsm(final String verifiedGsm) {
        this.verifiedGsm = verifiedGsm;
    }

}
