package tr.com.rallenix.app;

import android.os.Bundle;
import android.util.Base64;

import com.android.vending.billing.InAppBillingService;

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

/**
 * The store of the tests: AppHost binds it as the store app's billing service. It answers as the
 * store stand-in (unpaid) until a test sets it to paid; then a purchase of a known subscription
 * gets a receipt token that the store signs with its key, so that the back end can validate it
 * with the store's public key, and the account owns it, for a restore.
 */
public class PaidStore extends InAppBillingService {

    /** Set by tests alone: the store then takes the payment. */
    static boolean paid;

    private static final String STORE_KEY = "MIICdwIBADANBgkqhkiG9w0BAQEFAASCAmEwggJdAgEAAoGBAM6ILlXpXE98/yvhOPI9RRyujJ1NplBwE9P3dSkgeI15lzdpRxT4E4UBVlTLW41o2ZvPyakkj6zxp3XXNjo0M5DQtKeUpJJL9xuJxEEfdWwvKbavNXbto1xPRGyURxL1jzqt6S4YmoLsZpBX5uX0YosxBqVQTzfue2Bk/jDpU8zvAgMBAAECgYBqOGvsT4rkbtsmDD2niI+FAtjbBlalRB9OgxTExCh8Sq7VFtYyGKyhWWC3V6eMgQJ6OlHzJhSm09pWpwsCwFpMEdzVdmUO4ugjxNp9WLMDoMkImAl+jRYLdHY6DB6oaDv4uzs/rUmZi/hSk/ddjWrrCb5ZPtWJLNNVqyLKD2paAQJBAPF6Y6QM+zJyWrJ28mf3/DMzkURHptb41OkpQuOmGORMfDBKnEDQHhAQvBvLPRj8R4n7HRbIBpQjtIf9/3V3Z4ECQQDa88nBg4tvE7fTYYYqw/aCipq9C96myTV9VZSUoMKZ8GQN8P/3te0uOfs16S+xurATMEUHk63VaM1WvxwAo+xvAkEAyI9+cqLVf/C6o79nVjMBpQUPgkaAq8vACmfaxnkN85ATFYjifnJchbtggTUsabQfNtr6LhG0ZRXCu7CanFWwAQJATSQrZ0SjcaUu1Qi9LoAQb/nJfuWZsoWdlOT8Dkl9hqMNfWP1qx6ry+edvGbF6QZvVrNg/sRnMJNWFUQL56XZfQJBANFm+GYYSh0VSzzoQ1QFKVXNUuJ68WPHdLrOxWwU3l5zAz58ffC4f2YyS1AibuUDGupFR9M5ZNio/kokXqnBvms=";

    private final Map<String, String> owned = new LinkedHashMap<>();

    @Override
    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
        Bundle answer = super.getBuyIntent(apiVersion, packageName, sku, type, developerPayload);
        // The stand-in refuses the payment of a known subscription with the error code 6.
        if (!paid || answer.getInt("RESPONSE_CODE") != 6) {
            return answer;
        }
        try {
            JSONObject receipt = new JSONObject().put("orderId", "GPA." + UUID.randomUUID())
                    .put("packageName", packageName).put("productId", sku)
                    .put("purchaseTime", System.currentTimeMillis());
            JSONObject purchase = new JSONObject(receipt.toString()).put("purchaseState", 0)
                    .put("autoRenewing", true).put("purchaseToken", token(receipt.toString()));
            owned.put(sku, purchase.toString());
            answer.putInt("RESPONSE_CODE", 0);
            answer.putString("INAPP_PURCHASE_DATA", purchase.toString());
            return answer;
        } catch (JSONException | GeneralSecurityException e) {
            return answer;
        }
    }

    @Override
    public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
        Bundle answer = super.getPurchases(apiVersion, packageName, type, continuationToken);
        answer.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<>(owned.values()));
        return answer;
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
