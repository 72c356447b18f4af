/*
 * Part of the replacement back end (see BackendServer): /version, the newest version of the app
 * (backend-data.json), which the dashboard compares with its own.
 */
package tr.com.rallenix.server;

import com.google.gson.JsonElement;

final class VersionResource extends Resource {
    @Override
    JsonElement get(Request request) {
        return store.data.get("Version");
    }
}
