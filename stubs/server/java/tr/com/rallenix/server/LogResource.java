/*
 * Part of the replacement back end (see BackendServer): the user's logs of one kind (/waterLog,
 * /weightLog, /activityLog, /mealLog). A post without an Id adds an entry and one with an Id
 * replaces that entry; get and delete take ?id.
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
        return find(request, request.query.get("id"));
    }

    @Override
    JsonElement post(Request request) throws Failure {
        JsonObject entry = request.json();
        if (entry.has("Id") && !entry.get("Id").isJsonNull()) {
            store.logs(request.user(), kind).remove(find(request, entry.get("Id").getAsString()));
        } else {
            entry.addProperty("Id", UUID.randomUUID().toString());
        }
        store.logs(request.user(), kind).add(entry);
        return entry;
    }

    @Override
    JsonElement delete(Request request) throws Failure {
        JsonObject entry = find(request, request.query.get("id"));
        store.logs(request.user(), kind).remove(entry);
        return entry;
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
