/*
 * Part of the replacement back end (see BackendServer): /purchase. GET lists the products of
 * backend-data.json; POST buys the quoted product with one of the user's validated transaction
 * instruments (see TransactionInstrumentResource), whose store product it must be, and makes the
 * user premium; DELETE (?Id, the product's store SKU) cancels: a user with a purchase is no
 * longer premium.
 */
package tr.com.rallenix.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class PurchaseResource extends Resource {
    @Override
    JsonElement get(Request request) {
        JsonObject answer = new JsonObject();
        answer.add("ProductList", store.data.get("Products"));
        return answer;
    }

    @Override
    JsonElement post(Request request) throws Failure {
        JsonObject user = request.user();
        JsonObject body = request.json();
        String instrumentId = text(body, "TransactionInstrumentId");
        JsonElement found = instrumentId == null ? null : store.part("TransactionInstruments").get(instrumentId);
        if (found == null || !user.get("Id").getAsString().equals(text(found.getAsJsonObject(), "UserId"))) {
            return result(false, "No such payment for this user.");
        }
        JsonObject instrument = found.getAsJsonObject();
        JsonElement quoted = body.get("QuoteProductList");
        if (quoted == null || !quoted.isJsonArray() || quoted.getAsJsonArray().isEmpty()) {
            return result(false, "No product to buy.");
        }
        for (JsonElement element : quoted.getAsJsonArray()) {
            JsonObject quote = element.getAsJsonObject();
            JsonObject product = text(quote, "Id") != null ? product("Id", text(quote, "Id")) : product("Name", text(quote, "Name"));
            if (product == null || !text(instrument, "Sku").equals(text(product, "StoreSku"))) {
                return result(false, "The payment is not for this product.");
            }
        }
        JsonObject purchase = new JsonObject();
        purchase.add("TransactionInstrumentId", instrument.get("Id"));
        purchase.add("Sku", instrument.get("Sku"));
        purchase.addProperty("Date", Store.now());
        store.logs(user, "Purchases").add(purchase);
        user.addProperty("IsPremium", true);
        user.add("SubscriptionType", instrument.get("Type"));
        user.add("QuoteProductSubscriptionId", instrument.get("Sku"));
        return result(true, null);
    }

    @Override
    JsonElement delete(Request request) throws Failure {
        JsonObject user = request.user();
        if (store.logs(user, "Purchases").isEmpty()) {
            return result(false, "No subscription to cancel.");
        }
        user.addProperty("IsPremium", false);
        user.remove("SubscriptionType");
        user.remove("QuoteProductSubscriptionId");
        return result(true, null);
    }

    private static JsonObject result(boolean success, String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("IsSuccess", success);
        answer.addProperty("Message", message);
        return answer;
    }
}
