/*
 * Holds one notification as Gson maps it from the JSON keys named in each annotation. Callers read
 * it through getters, and readTime is the only value that can be changed after mapping.
 */
package tr.com.rallenix.app.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class AppNotification implements Serializable {

    @SerializedName("Title")
    private String title;
    @SerializedName("Message")
    private String message;
    @SerializedName("Icon")
    private String icon;
    @SerializedName("Id")
    private String id;
    @SerializedName("SentTime")
    private String sentTime;
    /**
     * Stays null when the JSON has no ReadTime. setReadTime lets callers fill it in locally as a
     * plain string, with no format check.
     */
    @SerializedName("ReadTime")
    private String readTime;
    /**
     * Nested payload parsed as InvitationInfo, or null when the JSON has no ExtraInfo.
     */
    @SerializedName("ExtraInfo")
    private InvitationInfo extraInfo;
    /**
     * notificationType and deeplink are primitive ints, so a missing key reads as 0, which cannot
     * be told apart from a real 0.
     */
    @SerializedName("NotificationType")
    private int notificationType;
    @SerializedName("Deeplink")
    private int deeplink;
    @SerializedName("Sound")
    private String sound;

    public int getDeeplink() {
        return deeplink;
    }

    public int getNotificationType() {
        return notificationType;
    }

    public String getIcon() {
        return icon;
    }

    public String getMessage() {
        return message;
    }

    public String getTitle() {
        return title;
    }

    public String getId() {
        return id;
    }

    public String getSentTime() {
        return sentTime;
    }

    public String getReadTime() {
        return readTime;
    }

    public void setReadTime(String readTime) {
        this.readTime = readTime;
    }

    public String getSound() {
        return sound;
    }

    public InvitationInfo getExtraInfo() {
        return extraInfo;
    }
}
