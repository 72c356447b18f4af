/*
 * Part of the replacement back end (see BackendServer): /echo, the app's connectivity check.
 */
package tr.com.rallenix.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;

final class EchoResource extends Resource {
    @Override
    JsonElement get(Request request) {
        JsonObject answer = new JsonObject();
        answer.addProperty("Time", LocalDateTime.now().withNano(0).toString());
        return answer;
    }
}
