/*
 * Gson fills each private field from the JSON key named in its @SerializedName, and no setters
 * exist, so callers only read. A missing "Score" key leaves score at 0. getComments hands out the
 * stored list itself, not a copy.
 */
package tr.com.rallenix.app.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Result of the analysis: score out of 100 with its title, subtitle and comments.
 */
public final class AnalysisSummary implements Serializable {

    @SerializedName("Title")
    private String title;

    @SerializedName("Subtitle")
    private String subtitle;

    @SerializedName("Score")
    private int score;

    @SerializedName("Comments")
    private List<Comment> comments;

    public final String getTitle() {
        return title;
    }

    public final String getSubtitle() {
        return subtitle;
    }

    public final int getScore() {
        return score;
    }

    public final List<Comment> getComments() {
        return comments;
    }
}
