/*
 * Part of the replacement back end (see BackendServer): /staticData, the public key of the store
 * (backend-data's Store.PublicKey) with which the app checks its purchases.
 */
package tr.com.rallenix.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class LicenseResource extends Resource {
    @Override
    JsonElement get(Request request) {
        JsonObject answer = new JsonObject();
        answer.add("LicenseKey", store.data.getAsJsonObject("Store").get("PublicKey"));
        return answer;
    }
}
