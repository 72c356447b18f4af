/*
 * Same shape as the card relation body but without RelationId; it is filled only through setters,
 * serialized by Gson, and an unset type is sent as 0.
 */
package tr.com.rallenix.app.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class CardRequest implements Serializable {

    @SerializedName("Type")
    private int type;

    @SerializedName("CardId")
    private String cardId;

    @SerializedName("Date")
    private String date;

    public void setType(int type) {
        this.type = type;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public void setDate(String date) {
        this.date = date;
    }

}
