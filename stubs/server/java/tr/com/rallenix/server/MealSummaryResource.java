/*
 * Part of the replacement back end (see BackendServer): /mealLogSummary?date, the day's meal logs
 * by meal (Breakfast, MiniSnack, Lunch, Snack, Dinner for meal types 0 to 4) with the calories,
 * fat, carbohydrate and protein of each meal type, and the day's meal plan.
 */
package tr.com.rallenix.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class MealSummaryResource extends Resource {
    private static final String[] MEALS = {"Breakfast", "MiniSnack", "Lunch", "Snack", "Dinner"};
    private static final String[][] TOTALS = {{"ConsumedCalories", "Calories"}, {"ConsumedFat", "Fat"},
            {"ConsumedCarb", "Carbohydrate"}, {"ConsumedProtein", "Protein"}};

    @Override
    JsonElement get(Request request) throws Failure {
        JsonObject user = request.user();
        String day = request.query.getOrDefault("date", Store.now()).substring(0, 10);
        JsonObject logs = new JsonObject();
        JsonObject summary = new JsonObject();
        for (String[] total : TOTALS) {
            summary.add(total[0], new JsonObject());
        }
        for (int type = 0; type <= 5; type++) {
            double[] sums = new double[TOTALS.length];
            for (JsonElement element : store.logs(user, "MealLog")) {
                JsonObject meal = element.getAsJsonObject();
                if (meal.get("MealType").getAsInt() == type && meal.get("LogDate").getAsString().startsWith(day)) {
                    if (type < MEALS.length) {
                        logs.add(MEALS[type], meal);
                    }
                    for (JsonElement food : meal.getAsJsonArray("Foods")) {
                        for (int i = 0; i < TOTALS.length; i++) {
                            JsonElement value = food.getAsJsonObject().get(TOTALS[i][1]);
                            sums[i] += value == null ? 0 : value.getAsDouble();
                        }
                    }
                }
            }
            summary.getAsJsonObject("ConsumedCalories").addProperty(String.valueOf(type), Math.round(sums[0]));
            for (int i = 1; i < TOTALS.length; i++) {
                summary.getAsJsonObject(TOTALS[i][0]).addProperty(String.valueOf(type), Math.round(sums[i] * 100) / 100.0);
            }
        }
        summary.add("MealLogs", logs);
        summary.add("SuggestedMeals", MealPlan.day(store, user, day, Store.turkish(user) ? "tr" : "en"));
        return summary;
    }
}
