/*
 * Request body whose single flag Gson writes as "IsAppTutorialCompleted"; it stays false until
 * completeAppTutorial is called.
 */
package tr.com.rallenix.app.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class AppTutorialStatus implements Serializable {

    @SerializedName("IsAppTutorialCompleted")
    private boolean appTutorialCompleted;

    public void completeAppTutorial() {
        this.appTutorialCompleted = true;
    }

}
