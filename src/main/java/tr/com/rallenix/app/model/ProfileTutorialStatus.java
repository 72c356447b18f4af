/*
 * Request body whose "IsProfileTutorialCompleted" flag starts false and is raised only by
 * completeProfileTutorial; nothing here clears it.
 */
package tr.com.rallenix.app.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class ProfileTutorialStatus implements Serializable {

    @SerializedName("IsProfileTutorialCompleted")
    private boolean profileTutorialCompleted;

    public void completeProfileTutorial() {
        this.profileTutorialCompleted = true;
    }

}
