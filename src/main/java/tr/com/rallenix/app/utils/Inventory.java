package tr.com.rallenix.app.utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * What a billing query found: store details by SKU, and the subscriptions that the account owns.
 */
public class Inventory {

    Map<String, ImageLoader> skuMap = new HashMap<String, ImageLoader>();
    List<Purchase> purchases = new ArrayList<Purchase>();

    /**
     * Null when the store gave no details for the SKU.
     */
    public ImageLoader getSkuDetails(String sku) {
        return skuMap.get(sku);
    }

    public List<Purchase> getAllPurchases() {
        return purchases;
    }
}
