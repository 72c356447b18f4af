/*
 * Part of the replacement back end (see BackendServer): /nutritionHabit, the eating habits of the
 * nutrition programme test. GET reads the user's saved habits (an empty record before the first
 * save), POST keeps the habits as sent and marks the test as complete on the user's profile.
 */
package tr.com.rallenix.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class NutritionHabitResource extends Resource {
    @Override
    JsonElement get(Request request) throws Failure {
        JsonObject user = request.user();
        return user.has("NutritionHabit") ? user.get("NutritionHabit") : new JsonObject();
    }

    @Override
    JsonElement post(Request request) throws Failure {
        JsonObject user = request.user();
        user.add("NutritionHabit", request.json());
        user.addProperty("IsNutritionHabitsComplete", true);
        JsonObject answer = new JsonObject();
        answer.addProperty("Success", true);
        return answer;
    }
}
