/*
 * Part of the replacement back end (see BackendServer): /oauth2/token, the three logins. The
 * form field that is present decides the grant: username and password, a Facebook token or a
 * Google id token.
 */
package tr.com.rallenix.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

final class TokenResource extends Resource {
    @Override
    JsonElement post(Request request) throws Failure {
        Map<String, String> form = request.form();
        JsonObject user;
        if (form.containsKey("facebooktoken")) {
            user = store.userBySocialToken("facebook", form.get("facebooktoken"), form.get("culture"));
        } else if (form.containsKey("googlelogintoken")) {
            user = store.userBySocialToken("google", form.get("googlelogintoken"), form.get("culture"));
        } else {
            String email = form.getOrDefault("username", "");
            user = store.userByEmail(email);
            if (user != null && !store.checkPassword(user, form.get("password"))) {
                user = null;
            }
        }
        if (user == null) {
            throw new Failure(400, "The user name or password is incorrect.");
        }
        JsonObject token = new JsonObject();
        token.addProperty("access_token", store.issueToken(user));
        token.addProperty("token_type", "bearer");
        return token;
    }
}
