package tr.com.rallenix.app.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * What a billing query found: store details by SKU. No store is reachable here, so it stays empty.
 */
public class Inventory {

    Map<String, ImageLoader> skuMap = new HashMap<String, ImageLoader>();

    /**
     * Null when the store gave no details for the SKU.
     */
    public ImageLoader getSkuDetails(String sku) {
        return skuMap.get(sku);
    }
}
