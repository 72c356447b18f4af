/*
 * Part of the replacement back end (see BackendServer): /TransactionInstrument, how the user pays.
 * A store purchase (GooglePlayToken) is recorded only when its receipt is valid: the token is
 * base64url(payload) "." base64url(signature), the payload the JSON of orderId, packageName,
 * productId and purchaseTime, signed (SHA256withRSA) with the store key whose public half is
 * backend-data's Store.PublicKey, for this app's package and the product asked for; an order
 * already recorded for another user is refused. Carrier and card payments can't be had here.
 */
package tr.com.rallenix.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;
import java.util.Map;
import java.util.UUID;

final class TransactionInstrumentResource extends Resource {
    private static final String INVALID = "The store receipt could not be validated.";

    @Override
    JsonElement post(Request request) throws Failure {
        JsonObject user = request.user();
        JsonObject body = request.json();
        if (!"GooglePlayToken".equals(text(body, "Type"))) {
            throw new Failure(400, "This way of paying is not available.");
        }
        String sku = text(body, "SubscriptionId");
        String orderId = orderId(sku, text(body, "Tokenvalue"));
        if (orderId == null) {
            throw new Failure(400, INVALID);
        }
        String userId = user.get("Id").getAsString();
        JsonObject instrument = null;
        synchronized (store) {
            for (Map.Entry<String, JsonElement> entry : store.part("TransactionInstruments").entrySet()) {
                JsonObject recorded = entry.getValue().getAsJsonObject();
                if (orderId.equals(text(recorded, "OrderId"))) {
                    if (!userId.equals(text(recorded, "UserId"))) {
                        throw new Failure(400, INVALID);
                    }
                    instrument = recorded;
                }
            }
            if (instrument == null) {
                instrument = new JsonObject();
                instrument.addProperty("Id", UUID.randomUUID().toString());
                instrument.addProperty("UserId", userId);
                instrument.addProperty("Type", "GooglePlayToken");
                instrument.addProperty("Sku", sku);
                instrument.addProperty("OrderId", orderId);
                store.part("TransactionInstruments").add(instrument.get("Id").getAsString(), instrument);
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("Id", instrument.get("Id"));
        answer.add("ReturnUrl", null);
        return answer;
    }

    /** The order of a valid receipt for the store product sku, or null. */
    private String orderId(String sku, String token) {
        String[] parts = token == null ? new String[0] : token.split("\\.", -1);
        if (sku == null || parts.length != 2) {
            return null;
        }
        try {
            JsonObject storeInfo = store.data.getAsJsonObject("Store");
            byte[] payload = Base64.getUrlDecoder().decode(parts[0]);
            Signature signature = Signature.getInstance("SHA256withRSA");
            signature.initVerify(KeyFactory.getInstance("RSA").generatePublic(
                    new X509EncodedKeySpec(Base64.getDecoder().decode(text(storeInfo, "PublicKey")))));
            signature.update(payload);
            if (!signature.verify(Base64.getUrlDecoder().decode(parts[1]))) {
                return null;
            }
            JsonObject receipt = JsonParser.parseString(new String(payload, StandardCharsets.UTF_8)).getAsJsonObject();
            String orderId = text(receipt, "orderId");
            boolean valid = orderId != null && !orderId.isEmpty()
                    && text(storeInfo, "PackageName").equals(text(receipt, "packageName"))
                    && sku.equals(text(receipt, "productId")) && product("StoreSku", sku) != null;
            return valid ? orderId : null;
        } catch (GeneralSecurityException | RuntimeException e) {
            // A token that isn't base64url, a key or signature that doesn't parse, a payload that isn't JSON.
            return null;
        }
    }
}
