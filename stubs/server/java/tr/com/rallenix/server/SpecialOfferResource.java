/*
 * Part of the replacement back end (see BackendServer): /SpecialOffer, the special offer of
 * backend-data.json (the annual plan at its campaign price), its background picture the back
 * end's placeholder (/images/).
 */
package tr.com.rallenix.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class SpecialOfferResource extends Resource {
    @Override
    JsonElement get(Request request) {
        JsonObject offer = store.data.getAsJsonObject("SpecialOffer").deepCopy();
        offer.addProperty("BackgroundImageUrl", request.base + offer.get("BackgroundImageUrl").getAsString());
        return offer;
    }
}
