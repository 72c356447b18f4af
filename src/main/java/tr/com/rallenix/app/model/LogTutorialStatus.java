/*
 * Request body carrying "IsLogTutorialCompleted", which is false by default and becomes true only
 * through completeLogTutorial.
 */
package tr.com.rallenix.app.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class LogTutorialStatus implements Serializable {

    @SerializedName("IsLogTutorialCompleted")
    private boolean logTutorialCompleted;

    public void completeLogTutorial() {
        this.logTutorialCompleted = true;
    }

}
