/*
 * Part of the replacement back end (see BackendServer): /exerciseLog. An exercise done in a
 * session (ExerciseId, Duration or RepCount, Difficulty, IsLastExercise) moves the session on to
 * the next exercise (past a break) and adds the exercise's share of the workout's calories; the last one ends
 * the session, counts the workout for the week and, for the fit test, marks it done. A rating of
 * the session (Stars, Comments, and after the fit test the equipment at hand) is kept as it comes.
 * Both answer with the calories that the session burned so far.
 */
package tr.com.rallenix.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class ExerciseLogResource extends Resource {
    @Override
    JsonElement post(Request request) throws Failure {
        JsonObject user = request.user();
        JsonObject log = request.json();
        JsonObject session = log.has("WorkoutLogId") && !log.get("WorkoutLogId").isJsonNull()
                ? WorkoutLogResource.session(store, user, log.get("WorkoutLogId").getAsString()) : null;
        if (log.has("ExerciseId")) {
            store.logs(user, "ExerciseLog").add(log);
            if (session != null && !session.get("Finished").getAsBoolean()) {
                String exerciseId = log.get("ExerciseId").getAsString();
                int index = Integer.parseInt(exerciseId.substring(exerciseId.lastIndexOf('-') + 1));
                JsonObject workout = WorkoutResource.template(store, session.get("WorkoutId").getAsString());
                JsonArray steps = workout.getAsJsonArray("Exercises");
                int moves = 0;
                for (JsonElement step : steps) {
                    moves += step.getAsJsonObject().has("Rest") ? 0 : 1;
                }
                // A session taken up again goes on with the next exercise, not with a break.
                int next = index + 1;
                while (next < steps.size() && steps.get(next).getAsJsonObject().has("Rest")) {
                    next++;
                }
                session.addProperty("NextExerciseIndex", next);
                session.addProperty("BurnedCalories", session.get("BurnedCalories").getAsInt()
                        + workout.get("Calories").getAsInt() / moves);
                if (log.get("IsLastExercise").getAsBoolean()) {
                    session.addProperty("Finished", true);
                    session.add("FinishDate", log.get("LogDate"));
                    if (session.get("IsFitTest").getAsBoolean()) {
                        user.addProperty("IsFitTestComplete", true);
                    }
                }
            }
        } else {
            store.logs(user, "WorkoutReview").add(log);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("BurnedCaloriesUntilNow", session == null ? 0 : session.get("BurnedCalories").getAsInt());
        answer.addProperty("AskForRating", false);
        return answer;
    }
}
