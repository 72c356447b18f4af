/*
 * Part of the replacement back end (see BackendServer): /workoutLog, the user's sessions of a
 * workout. A post of {Id (the workout), LogDate, UserLogTime, RestartIfExists} opens a session
 * and answers with its id: with RestartIfExists the open session of that workout is taken up
 * again where there is one, else a new one starts. A post of {finishWorkoutLogWithId} ends that session where it stands.
 * /exerciseLog (ExerciseLogResource) moves a session on.
 */
package tr.com.rallenix.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.UUID;

final class WorkoutLogResource extends Resource {
    @Override
    JsonElement post(Request request) throws Failure {
        JsonObject user = request.user();
        JsonObject body = request.json();
        if (body.has("finishWorkoutLogWithId")) {
            JsonObject session = session(store, user, body.get("finishWorkoutLogWithId").getAsString());
            if (session != null) {
                session.addProperty("Finished", true);
            }
            return body;
        }
        String workoutId = body.get("Id").getAsString();
        JsonObject workout = WorkoutResource.template(store, workoutId);
        JsonObject session = body.get("RestartIfExists").getAsBoolean() ? openSession(store, user, workoutId) : null;
        if (session == null) {
            session = new JsonObject();
            session.addProperty("Id", UUID.randomUUID().toString());
            session.addProperty("WorkoutId", workoutId);
            session.add("LogDate", body.get("LogDate"));
            session.add("UserLogTime", body.get("UserLogTime"));
            session.addProperty("IsFitTest", workout.get("IsFitTest").getAsBoolean());
            session.addProperty("NextExerciseIndex", 0);
            session.addProperty("BurnedCalories", 0);
            session.addProperty("Finished", false);
            store.logs(user, "WorkoutLog").add(session);
        }
        JsonObject answer = new JsonObject();
        answer.add("Id", session.get("Id"));
        answer.addProperty("WorkoutId", workoutId);
        answer.add("NextExerciseIndex", session.get("NextExerciseIndex"));
        return answer;
    }

    /** The user's latest session of the workout that is not finished, or null. */
    static JsonObject openSession(Store store, JsonObject user, String workoutId) {
        JsonObject open = null;
        for (JsonElement element : store.logs(user, "WorkoutLog")) {
            JsonObject session = element.getAsJsonObject();
            if (session.get("WorkoutId").getAsString().equals(workoutId) && !session.get("Finished").getAsBoolean()) {
                open = session;
            }
        }
        return open;
    }

    static JsonObject session(Store store, JsonObject user, String id) {
        for (JsonElement element : store.logs(user, "WorkoutLog")) {
            if (element.getAsJsonObject().get("Id").getAsString().equals(id)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }
}
