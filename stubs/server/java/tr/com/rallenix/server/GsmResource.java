/*
 * Part of the replacement back end (see BackendServer): /gsm, the user's verified mobile number
 * (VerifiedGsm, empty when there is none). The carrier's sign-in token (?authToken) can't be
 * checked here, so it adds no number.
 */
package tr.com.rallenix.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class GsmResource extends Resource {
    @Override
    JsonElement get(Request request) throws Failure {
        String gsm = text(request.user(), "VerifiedGsm");
        JsonObject answer = new JsonObject();
        answer.addProperty("Gsm", gsm == null ? "" : gsm);
        return answer;
    }
}
