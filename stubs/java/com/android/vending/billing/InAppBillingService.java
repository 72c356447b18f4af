/*
 * Stand-in for the store app's billing service (the store can't be had here). It knows the app's
 * subscriptions with their prices and answers every purchase unpaid: no payment can be taken
 * here. Only a test may set it to paid; a paid purchase gets a receipt token that the store signs
 * with its key, so that the back end can validate it with the store's public key, and the account
 * then owns it.
 */
package com.android.vending.billing;

import android.os.Bundle;
import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class InAppBillingService extends IInAppBillingService.Stub {

    /** Set by tests alone: the store then takes the payment. */
    public static boolean paid;

    private static final int OK = 0;
    private static final int ITEM_UNAVAILABLE = 4;
    private static final int ERROR = 6;
    private static final String CURRENCY = "TRY";
    private static final String STORE_KEY = "MIICdwIBADANBgkqhkiG9w0BAQEFAASCAmEwggJdAgEAAoGBAM6ILlXpXE98/yvhOPI9RRyujJ1NplBwE9P3dSkgeI15lzdpRxT4E4UBVlTLW41o2ZvPyakkj6zxp3XXNjo0M5DQtKeUpJJL9xuJxEEfdWwvKbavNXbto1xPRGyURxL1jzqt6S4YmoLsZpBX5uX0YosxBqVQTzfue2Bk/jDpU8zvAgMBAAECgYBqOGvsT4rkbtsmDD2niI+FAtjbBlalRB9OgxTExCh8Sq7VFtYyGKyhWWC3V6eMgQJ6OlHzJhSm09pWpwsCwFpMEdzVdmUO4ugjxNp9WLMDoMkImAl+jRYLdHY6DB6oaDv4uzs/rUmZi/hSk/ddjWrrCb5ZPtWJLNNVqyLKD2paAQJBAPF6Y6QM+zJyWrJ28mf3/DMzkURHptb41OkpQuOmGORMfDBKnEDQHhAQvBvLPRj8R4n7HRbIBpQjtIf9/3V3Z4ECQQDa88nBg4tvE7fTYYYqw/aCipq9C96myTV9VZSUoMKZ8GQN8P/3te0uOfs16S+xurATMEUHk63VaM1WvxwAo+xvAkEAyI9+cqLVf/C6o79nVjMBpQUPgkaAq8vACmfaxnkN85ATFYjifnJchbtggTUsabQfNtr6LhG0ZRXCu7CanFWwAQJATSQrZ0SjcaUu1Qi9LoAQb/nJfuWZsoWdlOT8Dkl9hqMNfWP1qx6ry+edvGbF6QZvVrNg/sRnMJNWFUQL56XZfQJBANFm+GYYSh0VSzzoQ1QFKVXNUuJ68WPHdLrOxWwU3l5zAz58ffC4f2YyS1AibuUDGupFR9M5ZNio/kokXqnBvms=";

    /** The app's subscriptions in the store's console: sku, title and price. */
    private static final Object[][] CATALOG = {
            {"tr.com.rallenix.app.fitwellpremium.monthly", "Premium monthly", 19.99},
            {"tr.com.rallenix.app.fitwellpremium.annual", "Premium annual", 149.99},
            {"tr.com.rallenix.app.fitwellpremium.monthlyspecial", "Premium monthly offer", 9.99},
            {"tr.com.rallenix.app.fitwellpremium.annualspecial", "Premium annual offer", 99.99}};

    private final Map<String, String> owned = new LinkedHashMap<>();

    @Override
    public int isBillingSupported(int apiVersion, String packageName, String type) {
        return OK;
    }

    @Override
    public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
        ArrayList<String> details = new ArrayList<>();
        for (String sku : skusBundle.getStringArrayList("ITEM_ID_LIST")) {
            for (Object[] product : CATALOG) {
                if (product[0].equals(sku)) {
                    details.add(details(product, type));
                }
            }
        }
        Bundle answer = answer(OK);
        answer.putStringArrayList("DETAILS_LIST", details);
        return answer;
    }

    @Override
    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
        boolean known = false;
        for (Object[] product : CATALOG) {
            known |= product[0].equals(sku);
        }
        if (!known) {
            return answer(ITEM_UNAVAILABLE);
        }
        if (!paid) {
            return answer(ERROR);
        }
        try {
            JSONObject receipt = new JSONObject().put("orderId", "GPA." + UUID.randomUUID())
                    .put("packageName", packageName).put("productId", sku)
                    .put("purchaseTime", System.currentTimeMillis());
            JSONObject purchase = new JSONObject(receipt.toString()).put("purchaseState", 0)
                    .put("autoRenewing", true).put("purchaseToken", token(receipt.toString()));
            owned.put(sku, purchase.toString());
            Bundle answer = answer(OK);
            answer.putString("INAPP_PURCHASE_DATA", purchase.toString());
            return answer;
        } catch (JSONException | GeneralSecurityException e) {
            return answer(ERROR);
        }
    }

    @Override
    public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
        Bundle answer = answer(OK);
        answer.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<>(owned.values()));
        return answer;
    }

    private static Bundle answer(int code) {
        Bundle answer = new Bundle();
        answer.putInt("RESPONSE_CODE", code);
        return answer;
    }

    private static String details(Object[] product, String type) {
        double price = (Double) product[2];
        try {
            return new JSONObject().put("productId", product[0]).put("type", type)
                    .put("price", String.format(java.util.Locale.US, "%.2f %s", price, CURRENCY))
                    .put("price_amount_micros", Math.round(price * 1000000)).put("price_currency_code", CURRENCY)
                    .put("title", product[1]).put("description", product[1]).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The receipt and the store's signature of it, each in URL-safe base64. */
    private static String token(String receipt) throws GeneralSecurityException {
        int flags = Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP;
        Signature signature = Signature.getInstance("SHA256withRSA");
        signature.initSign(KeyFactory.getInstance("RSA").generatePrivate(
                new PKCS8EncodedKeySpec(Base64.decode(STORE_KEY, Base64.DEFAULT))));
        byte[] data = receipt.getBytes(StandardCharsets.UTF_8);
        signature.update(data);
        return Base64.encodeToString(data, flags) + "." + Base64.encodeToString(signature.sign(), flags);
    }
}
