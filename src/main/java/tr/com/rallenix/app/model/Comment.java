/*
 * Holds a single comment that Gson reads from the CommentType and Comment keys, exposed through
 * read-only getters. The type stays 0 when the key is absent.
 */
package tr.com.rallenix.app.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class Comment implements Serializable {

    public final int getCommentType() {
        return commentType;
    }

    public final String getComment() {
        return comment;
    }

    @SerializedName("CommentType")
    private int commentType;

    @SerializedName("Comment")
    private String comment;
}
