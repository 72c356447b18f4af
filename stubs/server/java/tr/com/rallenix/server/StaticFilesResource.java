/*
 * Part of the replacement back end (see BackendServer): /staticFiles, the media that every workout
 * shares (backend-data.json's StaticFiles: FileType 0 the breaks' clip, 1 the music), at this
 * server's address.
 */
package tr.com.rallenix.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class StaticFilesResource extends Resource {
    @Override
    JsonElement get(Request request) throws Failure {
        request.user();
        JsonArray files = new JsonArray();
        for (JsonElement element : store.data.getAsJsonArray("StaticFiles")) {
            JsonObject file = element.getAsJsonObject().deepCopy();
            file.addProperty("FileName", request.base + file.get("FileName").getAsString());
            files.add(file);
        }
        return files;
    }
}
