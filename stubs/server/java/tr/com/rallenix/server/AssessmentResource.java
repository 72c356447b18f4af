/*
 * Part of the replacement back end (see BackendServer): /assessment, the body values of the
 * assessment's first pages, and /goal, the goals and sleep hours that the later pages choose. The
 * targets that follow from them are worked out in Store.profile.
 */
package tr.com.rallenix.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.Map;

final class AssessmentResource extends Resource {
    private final String[] fields;

    AssessmentResource(String... fields) {
        this.fields = fields;
    }

    @Override
    JsonElement post(Request request) throws Failure {
        JsonObject user = request.user();
        for (Map.Entry<String, JsonElement> field : request.json().entrySet()) {
            if (Arrays.asList(fields).contains(field.getKey()) && !field.getValue().isJsonNull()) {
                user.add(field.getKey(), field.getValue());
            }
        }
        if (user.has("SelectedGoal") && user.has("WakeupTime")) {
            user.addProperty("IsAssesmentCompleted", true);
        }
        return store.profile(user);
    }
}
