/*
 * Part of the replacement back end (see BackendServer): /healthKit, the steps that the phone's
 * health store (Google Fit, Source 3) counted, a sample per day (healthkitData: Date, Value). Each
 * is that source's count of the day, so it takes the place of the step log it sent for that day
 * before.
 */
package tr.com.rallenix.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.UUID;

final class HealthKitResource extends Resource {
    @Override
    JsonElement post(Request request) throws Failure {
        JsonObject user = request.user();
        JsonObject upload = request.json();
        for (JsonElement sent : upload.getAsJsonArray("healthkitData")) {
            JsonObject sample = sent.getAsJsonObject();
            String day = sample.get("Date").getAsString();
            store.logs(user, "StepLog").asList().removeIf(log -> upload.get("Source").equals(log.getAsJsonObject().get("Source"))
                    && log.getAsJsonObject().get("LogDate").getAsString().startsWith(day));
            JsonObject steps = new JsonObject();
            steps.addProperty("Id", UUID.randomUUID().toString());
            steps.addProperty("LogDate", day);
            steps.add("StepCount", sample.get("Value"));
            steps.add("Source", upload.get("Source"));
            store.logs(user, "StepLog").add(steps);
        }
        return upload;
    }
}
