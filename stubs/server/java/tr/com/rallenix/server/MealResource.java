/*
 * Part of the replacement back end (see BackendServer): /meal. With ?MealType and ?date, the meal
 * log screen's lists: the foods of that day's log of the meal (MealsForSelectedDate), those of the
 * last earlier log of the meal (LastMeal) and the day's plan for the meal (SuggestedMeal, empty
 * until the store keeps meal plans). With ?date alone, the day's planned meals (none yet).
 */
package tr.com.rallenix.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class MealResource extends Resource {
    @Override
    JsonElement get(Request request) throws Failure {
        JsonObject user = request.user();
        if (!request.query.containsKey("MealType")) {
            return new JsonArray();
        }
        String day = request.query.getOrDefault("date", Store.now()).substring(0, 10);
        int mealType = Integer.parseInt(request.query.get("MealType"));
        JsonArray today = new JsonArray();
        JsonArray last = new JsonArray();
        String lastDay = "";
        for (JsonElement element : store.logs(user, "MealLog")) {
            JsonObject meal = element.getAsJsonObject();
            String logged = meal.get("LogDate").getAsString().substring(0, 10);
            if (meal.get("MealType").getAsInt() == mealType) {
                if (logged.equals(day)) {
                    today = meal.getAsJsonArray("Foods");
                } else if (logged.compareTo(day) < 0 && logged.compareTo(lastDay) > 0) {
                    lastDay = logged;
                    last = meal.getAsJsonArray("Foods");
                }
            }
        }
        JsonObject lists = new JsonObject();
        lists.add("MealsForSelectedDate", today);
        lists.add("LastMeal", last);
        lists.add("SuggestedMeal", new JsonArray());
        return lists;
    }
}
