/*
 * One product line of a purchase, with id, name and quantity. resetQuantity is the only way to set
 * quantity, and it sets it to 1; otherwise quantity stays 0.
 */
package tr.com.rallenix.app.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class QuoteProduct implements Serializable {

    @SerializedName("Id")
    private String id;
    @SerializedName("Quantity")
    private int quantity;
    @SerializedName("Name")
    private String name;

    public void setId(String id) {
        this.id = id;
    }

    public void resetQuantity() {
        quantity = 1;
    }

    public void setName(String name) {
        this.name = name;
    }
}
