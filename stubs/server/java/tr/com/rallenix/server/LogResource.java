/*
 * Part of the replacement back end (see BackendServer): the user's logs of one kind (/waterLog,
 * /weightLog, /activityLog, /mealLog). A post without an Id adds an entry and one with an Id
 * replaces that entry; get and delete take ?id. Weights come and go in the user's unit and are
 * kept in kilograms.
 */
package tr.com.rallenix.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.UUID;

final class LogResource extends Resource {
    private final String kind;

    LogResource(String kind) {
        this.kind = kind;
    }

    @Override
    JsonElement get(Request request) throws Failure {
        return inUserUnit(request.user(), find(request, request.query.get("id")));
    }

    @Override
    JsonElement post(Request request) throws Failure {
        JsonObject user = request.user();
        JsonObject entry = request.json();
        if (entry.has("Id") && !entry.get("Id").isJsonNull()) {
            store.logs(user, kind).remove(find(request, entry.get("Id").getAsString()));
        } else {
            entry.addProperty("Id", UUID.randomUUID().toString());
        }
        if (entry.has("Kilograms")) {
            entry.addProperty("Kilograms", Store.toKilograms(user, entry.get("Kilograms").getAsDouble()));
        }
        store.logs(user, kind).add(entry);
        return inUserUnit(user, entry);
    }

    @Override
    JsonElement delete(Request request) throws Failure {
        JsonObject entry = find(request, request.query.get("id"));
        store.logs(request.user(), kind).remove(entry);
        return inUserUnit(request.user(), entry);
    }

    private static JsonObject inUserUnit(JsonObject user, JsonObject entry) {
        JsonObject copy = entry.deepCopy();
        if (copy.has("Kilograms")) {
            copy.addProperty("Kilograms", Store.inUserUnit(user, entry.get("Kilograms").getAsDouble()));
        }
        return copy;
    }

    private JsonObject find(Request request, String id) throws Failure {
        for (JsonElement entry : store.logs(request.user(), kind)) {
            if (entry.getAsJsonObject().get("Id").getAsString().equals(id)) {
                return entry.getAsJsonObject();
            }
        }
        throw new Failure(404, "No such entry.");
    }
}
