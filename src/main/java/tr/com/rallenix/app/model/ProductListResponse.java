/*
 * Wraps the ProductList array of PurchaseItem. The getter hands out the stored list itself, which
 * is null if the key is absent.
 */
package tr.com.rallenix.app.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public final class ProductListResponse implements Serializable {

    @SerializedName("ProductList")
    private ArrayList<PurchaseItem> productList;

    public ArrayList<PurchaseItem> getProductList() {
        return productList;
    }
}
