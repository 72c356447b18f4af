/*
 * Part of the replacement back end (see BackendServer): /echo, the app's connectivity check.
 */
package tr.com.rallenix.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;


final class EchoResource extends Resource {
    @Override
    JsonElement get(Request request) {
        JsonObject answer = new JsonObject();
        answer.addProperty("Time", Store.now());
        return answer;
    }
}
