/*
 * Part of the replacement back end (see BackendServer): /settings, the user's notification,
 * step counter and equipment switches (defaults from backend-data.json) with the app's social
 * links.
 */
package tr.com.rallenix.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

final class SettingsResource extends Resource {
    @Override
    JsonElement get(Request request) throws Failure {
        return store.settings(request.user());
    }

    @Override
    JsonElement post(Request request) throws Failure {
        JsonObject settings = store.settings(request.user());
        for (Map.Entry<String, JsonElement> field : request.json().entrySet()) {
            if (!field.getValue().isJsonNull()) {
                settings.add(field.getKey(), field.getValue());
            }
        }
        return settings;
    }
}
