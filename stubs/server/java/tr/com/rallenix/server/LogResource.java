/*
 * Part of the replacement back end (see BackendServer): the user's logs of one kind (/waterLog,
 * /weightLog, /activityLog, /mealLog, /stepLog). A post without an Id adds an entry and one with
 * an Id replaces that entry; get and delete take ?id. Weights come and go in the user's unit and
 * are kept in kilograms. A meal without an Id replaces that day's log of the meal, and one without
 * foods removes it.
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
        JsonObject meal = entry.has("MealType") ? sameMeal(user, entry) : null;
        if (entry.has("Id") && !entry.get("Id").isJsonNull()) {
            store.logs(user, kind).remove(find(request, entry.get("Id").getAsString()));
        } else if (meal != null) {
            store.logs(user, kind).remove(meal);
            entry.add("Id", meal.get("Id"));
        } else {
            entry.addProperty("Id", UUID.randomUUID().toString());
        }
        if (entry.has("Foods") && entry.getAsJsonArray("Foods").isEmpty()) {
            return entry;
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

    /**
     * The user's log of the same meal on the same day: the app sends a meal whole, with the foods
     * logged before, so a meal without an Id takes the place of that day's log.
     */
    private JsonObject sameMeal(JsonObject user, JsonObject meal) {
        for (JsonElement logged : store.logs(user, kind)) {
            JsonObject log = logged.getAsJsonObject();
            if (log.get("MealType").equals(meal.get("MealType"))
                    && log.get("LogDate").getAsString().startsWith(meal.get("LogDate").getAsString().substring(0, 10))) {
                return log;
            }
        }
        return null;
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
