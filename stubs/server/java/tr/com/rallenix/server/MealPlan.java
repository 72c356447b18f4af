/*
 * Part of the replacement back end (see BackendServer): the meal plan of a user's day, five meals
 * (MealType 0 to 4) of two foods each from backend-data.json's MealPlan foods, sized to the meal's
 * share of the user's calories. Which foods a meal takes turns with each swap of that meal, kept
 * in the store's MealPlans. Each food carries the fields of both the plan's and the programme's
 * models.
 */
package tr.com.rallenix.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

final class MealPlan {
    private MealPlan() {
    }

    /** The plan of the day (yyyy-MM-dd) in the language. */
    static JsonArray day(Store store, JsonObject user, String day, String language) {
        JsonObject plan = store.data.getAsJsonObject("MealPlan");
        JsonArray swaps = swaps(store, user, day);
        JsonObject profile = store.profile(user);
        long calories = profile.has("DailyCalorieGoal") ? profile.get("DailyCalorieGoal").getAsLong() : 2000;
        JsonArray meals = new JsonArray();
        for (int type = 0; type < 5; type++) {
            JsonArray choices = plan.getAsJsonArray("Foods").get(type).getAsJsonArray();
            double target = calories * plan.getAsJsonArray("Shares").get(type).getAsDouble();
            JsonObject meal = new JsonObject();
            meal.addProperty("Id", day + "-" + type);
            meal.addProperty("MealType", type);
            meal.add("Name", plan.getAsJsonObject("Names").getAsJsonArray(language).get(type));
            JsonArray foods = new JsonArray();
            double[] totals = new double[4];
            for (int i = 0; i < 2; i++) {
                String id = choices.get((swaps.get(type).getAsInt() * 2 + i) % choices.size()).getAsString();
                JsonObject food = food(store, id, language, target / 2);
                double amount = food.get("Amount").getAsDouble();
                totals[0] += amount * food.get("Calories").getAsInt();
                totals[1] += amount * food.get("Fat").getAsDouble();
                totals[2] += amount * food.get("Protein").getAsDouble();
                totals[3] += amount * food.get("Carbohydrate").getAsDouble();
                foods.add(food);
            }
            meal.add("Foods", foods);
            meal.addProperty("Calorie", Math.round(totals[0]));
            String[] names = {"Fat", "Protein", "Carbohydrate"};
            for (int i = 0; i < names.length; i++) {
                meal.addProperty(names[i], Math.round(totals[i + 1] * 10) / 10.0);
                meal.addProperty("Target" + names[i], Math.round(totals[i + 1] * 10) / 10.0);
            }
            meal.addProperty("TargetCalorie", Math.round(target));
            meals.add(meal);
        }
        return meals;
    }

    /** The meal of that type in the day's plan takes the next foods of its list. */
    static void swap(Store store, JsonObject user, String day, int type) {
        JsonArray swaps = swaps(store, user, day);
        swaps.set(type, new JsonPrimitive(swaps.get(type).getAsInt() + 1));
    }

    /** How often each meal of the day was swapped, kept per user and day. */
    private static JsonArray swaps(Store store, JsonObject user, String day) {
        JsonArray days = store.logs(user, "MealPlans");
        for (JsonElement entry : days) {
            if (entry.getAsJsonObject().get("Day").getAsString().equals(day)) {
                return entry.getAsJsonObject().getAsJsonArray("Swaps");
            }
        }
        JsonObject entry = new JsonObject();
        entry.addProperty("Day", day);
        JsonArray swaps = new JsonArray();
        for (int type = 0; type < 5; type++) {
            // Days start on different foods.
            swaps.add(day.hashCode() & 3);
        }
        entry.add("Swaps", swaps);
        days.add(entry);
        return swaps;
    }

    /** A food of foods.json in its default serving, as many servings as come closest to the calories. */
    private static JsonObject food(Store store, String id, String language, double calories) {
        for (JsonElement element : store.foods) {
            JsonObject source = element.getAsJsonObject();
            if (source.get("Id").getAsString().equals(id)) {
                JsonObject serving = source.getAsJsonArray("Servings").get(0).getAsJsonObject();
                String name = source.getAsJsonObject("FoodName").get(language).getAsString();
                String portion = serving.getAsJsonObject("MeasurementDescription").get(language).getAsString();
                JsonObject food = new JsonObject();
                food.addProperty("Amount", Math.max(1, Math.round(calories / serving.get("Calories").getAsDouble())));
                food.addProperty("NumberOfUnits", 1);
                for (String value : new String[] {"Calories", "Carbohydrate", "Protein", "Fat"}) {
                    food.add(value, serving.get(value));
                }
                food.addProperty("FatSecretFoodId", id);
                food.add("FatSecretPortionId", serving.get("ServingId"));
                food.addProperty("FoodName", name);
                food.addProperty("PortionName", portion);
                food.add("PortionId", serving.get("ServingId"));
                JsonObject unit = new JsonObject();
                unit.add("Id", serving.get("ServingId"));
                unit.addProperty("Unit", portion);
                unit.add("CaloriesPerUnit", serving.get("Calories"));
                unit.add("CaloriesForIncrement", serving.get("Calories"));
                unit.addProperty("Increment", 1);
                JsonArray units = new JsonArray();
                units.add(unit);
                JsonObject details = new JsonObject();
                details.addProperty("Name", name);
                details.add("FoodPortionList", units);
                food.add("Food", details);
                return food;
            }
        }
        throw new IllegalStateException("no food " + id);
    }
}
