/*
 * Part of the replacement back end (see BackendServer): /meal. With ?MealType and ?date, the meal
 * log screen's lists: the foods of that day's log of the meal (MealsForSelectedDate), those of the
 * last earlier log of the meal (LastMeal) and the day's plan for the meal (SuggestedMeal). With
 * ?date alone, the day's meal plan (MealPlan); a POST of {MealType, Date} swaps that meal of the
 * day's plan and answers with the whole day.
 */
package tr.com.rallenix.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class MealResource extends Resource {
    @Override
    JsonElement get(Request request) throws Failure {
        JsonObject user = request.user();
        String day = request.query.getOrDefault("date", Store.now()).substring(0, 10);
        String language = Store.turkish(user) ? "tr" : "en";
        if (!request.query.containsKey("MealType")) {
            return MealPlan.day(store, user, day, language);
        }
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
        lists.add("SuggestedMeal", mealType < 5
                ? MealPlan.day(store, user, day, language).get(mealType).getAsJsonObject().get("Foods") : new JsonArray());
        return lists;
    }

    @Override
    JsonElement post(Request request) throws Failure {
        JsonObject user = request.user();
        JsonObject selection = request.json();
        String day = selection.get("Date").getAsString().substring(0, 10);
        MealPlan.swap(store, user, day, selection.get("MealType").getAsInt());
        return MealPlan.day(store, user, day, Store.turkish(user) ? "tr" : "en");
    }
}
