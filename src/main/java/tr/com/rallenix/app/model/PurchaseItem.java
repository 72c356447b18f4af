package tr.com.rallenix.app.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One product of the server's product list. ProductCode is the server's code that campaigns refer
 * to, StoreSku the matching store product id.
 */
public final class PurchaseItem implements Serializable {

    @SerializedName("Id")
    private String id;
    @SerializedName("Name")
    private String name;
    @SerializedName("ProductCode")
    private String productCode;
    @SerializedName("StoreSku")
    private String storeSku;
    @SerializedName("Price")
    private double price;
    @SerializedName("PriceAmount")
    private double priceAmount;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getProductCode() {
        return productCode;
    }

    public String getStoreSku() {
        return storeSku;
    }

    public double getPrice() {
        return price;
    }

    public double getPriceAmount() {
        return priceAmount;
    }
}
