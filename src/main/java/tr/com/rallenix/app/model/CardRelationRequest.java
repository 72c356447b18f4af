/*
 * Write-only request body linking a card to a relation: callers fill it through the setters, and
 * Gson sends the four fields under their SerializedName keys.
 */
package tr.com.rallenix.app.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class CardRelationRequest implements Serializable {

    /**
     * An unset type goes out as 0, while unset strings are left out because Gson skips null fields
     * by default.
     */
    @SerializedName("Type")
    private int type;

    @SerializedName("CardId")
    private String cardId;

    @SerializedName("RelationId")
    private String relationId;

    @SerializedName("Date")
    private String date;

    public void setType(int type) {
        this.type = type;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public void setRelationId(String relationId) {
        this.relationId = relationId;
    }

    public void setDate(String date) {
        this.date = date;
    }

}
