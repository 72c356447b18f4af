/*
 * Holds invitation data read by Gson: a special offer id, the inviter's profile image URL and a
 * list of invitee image URLs. The two image keys start lowercase while SpecialOfferId starts
 * uppercase, and each must match the JSON exactly.
 */
package tr.com.rallenix.app.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public final class InvitationInfo implements Serializable {

    public final String getInviterProfileImageUrl() {
        return inviterProfileImageUrl;
    }

    public final ArrayList<String> getInviteeProfileImageUrls() {
        return inviteeProfileImageUrls;
    }

    public final String getSpecialOfferId() { return specialOfferId; }

    @SerializedName("SpecialOfferId")
    private String specialOfferId;

    @SerializedName("inviterProfileImageUrl")
    private String inviterProfileImageUrl;

    @SerializedName("inviteeProfileImageUrlList")
    private ArrayList<String> inviteeProfileImageUrls;
}
