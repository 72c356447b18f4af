/*
 * Part of the replacement back end (see BackendServer): /FavoriteFood, the user's favourite foods:
 * GET lists them, POST adds one (with a new Id), DELETE ?Id removes it.
 */
package tr.com.rallenix.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.UUID;

final class FavoriteFoodResource extends Resource {
    @Override
    JsonElement get(Request request) throws Failure {
        return store.logs(request.user(), "FavoriteFood");
    }

    @Override
    JsonElement post(Request request) throws Failure {
        JsonObject food = request.json();
        food.addProperty("Id", UUID.randomUUID().toString());
        store.logs(request.user(), "FavoriteFood").add(food);
        return food;
    }

    @Override
    JsonElement delete(Request request) throws Failure {
        for (JsonElement food : store.logs(request.user(), "FavoriteFood")) {
            if (food.getAsJsonObject().get("Id").getAsString().equals(request.query.get("Id"))) {
                store.logs(request.user(), "FavoriteFood").remove(food);
                return food;
            }
        }
        throw new Failure(404, "No such favourite.");
    }
}
