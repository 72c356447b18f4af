/*
 * Describes a promotional offer read from JSON: id, lifetime in minutes, background image, old and
 * new product codes, and accept and decline texts. Six more strings without SerializedName, four
 * extra texts and two prices, are filled through setters.
 */
package tr.com.rallenix.app.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class PromoCampaign implements Serializable {

    @SerializedName("Id")
    private String id;
    @SerializedName("ExpiresInMinutes")
    private long expiresInMinutes;
    @SerializedName("BackgroundImageUrl")
    private String backgroundImageUrl;
    @SerializedName("OldAndroidProductCode")
    private String oldAndroidProductCode;
    @SerializedName("NewAndroidProductCode")
    private String newAndroidProductCode;
    @SerializedName("DeclineDescription")
    private String declineDescription;
    @SerializedName("DeclineTitle")
    private String declineTitle;
    @SerializedName("AcceptDescription")
    private String acceptDescription;
    @SerializedName("AcceptTitle")
    private String acceptTitle;

    /**
     * These six fields carry no SerializedName, so with Gson's default naming they map under their
     * own field names and are written out once set.
     */
    private String extraText1;
    private String extraText2;
    private String extraText3;
    private String extraText4;
    private String oldPriceAmount;
    private String newPriceAmount;

    public String getId() {
        return id;
    }

    public long getExpiresInMinutes() {
        return expiresInMinutes;
    }

    public String getBackgroundImageUrl() {
        return backgroundImageUrl;
    }

    public String getOldAndroidProductCode() {
        return oldAndroidProductCode;
    }

    public String getNewAndroidProductCode() {
        return newAndroidProductCode;
    }

    public String getDeclineDescription() {
        return declineDescription;
    }

    /**
     * Turns each literal backslash followed by n into an HTML line break and stores the result
     * back in the field. A second call finds nothing left to replace, so the text does not change
     * again. For example, a title holding A, a backslash, n, B becomes A<br>B. declineTitle must
     * not be null here, or replace throws NullPointerException.
     */
    public String getDeclineTitle() {
        declineTitle = declineTitle.replace("\\n", "<br>");
        return declineTitle;
    }

    public String getAcceptDescription() {
        return acceptDescription;
    }

    /**
     * Applies the same rewrite to acceptTitle, which must likewise be non-null.
     */
    public String getAcceptTitle() {
        acceptTitle = acceptTitle.replace("\\n", "<br>");
        return acceptTitle;
    }

    public String getExtraText2() {
        return extraText2;
    }

    public void setExtraText2(String extraText2) {
        this.extraText2 = extraText2;
    }

    public String getExtraText1() {
        return extraText1;
    }

    public void setExtraText1(String extraText1) {
        this.extraText1 = extraText1;
    }

    public String getExtraText4() {
        return extraText4;
    }

    public void setExtraText4(String extraText4) {
        this.extraText4 = extraText4;
    }

    public String getExtraText3() {
        return extraText3;
    }

    public void setExtraText3(String extraText3) {
        this.extraText3 = extraText3;
    }

    public void setOldPriceAmount(String oldPriceAmount) {
        this.oldPriceAmount = oldPriceAmount;
    }

    public void setNewPriceAmount(String newPriceAmount) {
        this.newPriceAmount = newPriceAmount;
    }
}
