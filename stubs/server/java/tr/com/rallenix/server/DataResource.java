/*
 * Part of the replacement back end (see BackendServer): a path that answers with an entry of
 * backend-data.json, such as /version (the newest version of the app, which the dashboard compares
 * with its own) and /timelineBanner (today's banner on the dashboard; none has a URL).
 */
package tr.com.rallenix.server;

import com.google.gson.JsonElement;

final class DataResource extends Resource {
    private final String key;

    DataResource(String key) {
        this.key = key;
    }

    @Override
    JsonElement get(Request request) {
        return store.data.get(key);
    }
}
