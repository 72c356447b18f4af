package tr.com.rallenix.app.utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One purchase as the store reports it, parsed from its JSON. The subscription id is the product
 * id of the purchased subscription.
 */
public class Purchase {

    String subscriptionId;
    String token;

    public Purchase(String jsonPurchaseInfo) throws JSONException {
        JSONObject o = new JSONObject(jsonPurchaseInfo);
        subscriptionId = o.optString("productId");
        token = o.optString("token", o.optString("purchaseToken"));
    }

    public String getSubscriptionId() {
        return subscriptionId;
    }

    public String getToken() {
        return token;
    }
}
