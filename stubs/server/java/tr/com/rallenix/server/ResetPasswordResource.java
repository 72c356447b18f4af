/*
 * Part of the replacement back end (see BackendServer): /resetPassword. Records the request of a
 * known e-mail address (sending the mail is outside this machine); an unknown one is refused.
 */
package tr.com.rallenix.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;


final class ResetPasswordResource extends Resource {
    @Override
    JsonElement post(Request request) throws Failure {
        JsonElement email = request.json().get("Email");
        if (email == null || email.isJsonNull() || store.userByEmail(email.getAsString()) == null) {
            throw new Failure(400, "There is no user with this e-mail address.");
        }
        JsonObject reset = new JsonObject();
        reset.add("Email", email);
        reset.addProperty("Time", Store.now());
        store.passwordResets().add(reset);
        JsonObject answer = new JsonObject();
        answer.addProperty("Success", true);
        return answer;
    }
}
