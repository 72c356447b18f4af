/*
 * Part of the replacement back end (see BackendServer): /user. POST signs a new user up, GET
 * reads the signed-in user's profile, PUT changes its fields (a password change needs the old
 * password; a new e-mail address must be free; a new measurement unit converts the height and
 * weights that the user has; premium and the verified number aren't the user's to set).
 */
package tr.com.rallenix.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

final class UserResource extends Resource {
    private static final String EMAIL = "[^@\\s]+@[^@\\s]+\\.[^@\\s]+";

    @Override
    JsonElement post(Request request) throws Failure {
        JsonObject fields = request.json();
        String email = fields.has("Email") ? fields.get("Email").getAsString().trim() : "";
        String password = fields.has("Password") ? fields.get("Password").getAsString() : "";
        if (!email.matches(EMAIL) || password.length() < 4) {
            throw new Failure(400, "Please enter a valid e-mail address and a password of 4 or more characters.");
        }
        if (store.userByEmail(email) != null) {
            throw new Failure(400, "This e-mail address is already registered.");
        }
        fields.addProperty("Email", email);
        store.addUser(fields, password);
        JsonObject answer = new JsonObject();
        answer.addProperty("Success", true);
        return answer;
    }

    @Override
    JsonElement get(Request request) throws Failure {
        return store.profile(request.user());
    }

    @Override
    JsonElement put(Request request) throws Failure {
        JsonObject user = request.user();
        JsonObject fields = request.json();
        if (fields.has("NewPassword")) {
            String old = fields.has("OldPassword") ? fields.get("OldPassword").getAsString() : null;
            if (!store.checkPassword(user, old)) {
                throw new Failure(400, "The current password is incorrect.");
            }
            store.setPassword(user, fields.get("NewPassword").getAsString());
        }
        String email = fields.has("Email") && !fields.get("Email").isJsonNull() ? fields.get("Email").getAsString().trim() : null;
        if (email != null && !email.equalsIgnoreCase(user.get("Email").getAsString())) {
            if (!email.matches(EMAIL) || store.userByEmail(email) != null) {
                throw new Failure(400, "Please enter a valid e-mail address that is not registered yet.");
            }
            user.addProperty("Email", email);
        }
        if (fields.has("MeasurementUnitType")) {
            Store.changeUnit(user, fields.remove("MeasurementUnitType").getAsInt());
        }
        for (Map.Entry<String, JsonElement> field : fields.entrySet()) {
            // Premium, its subscription and the verified number come from /purchase and /gsm only.
            if (!field.getKey().matches("Id|Email|Password|OldPassword|NewPassword|IsPremium|SubscriptionType"
                    + "|QuoteProductSubscriptionId|VerifiedGsm") && !field.getValue().isJsonNull()) {
                user.add(field.getKey(), field.getValue());
            }
        }
        return store.profile(user);
    }
}
