/*
 * Holds a calories-burned-so-far count and an AskForRating flag read from JSON; with getters only,
 * values come from deserialization, else 0 and false.
 */
package tr.com.rallenix.app.model;

import com.google.gson.annotations.SerializedName;

public final class BurnedCaloriesInfo {
    @SerializedName("BurnedCaloriesUntilNow")
    private int burnedCaloriesUntilNow;

    @SerializedName("AskForRating")
    private boolean askForRating;

    public boolean getAskForRating() {
        return askForRating;
    }

    public int getBurnedCaloriesUntilNow() {
        return burnedCaloriesUntilNow;
    }
}
