/*
 * Part of the replacement back end (see BackendServer): /report, the user's sums a day for the
 * reports: ?type=1 the last 7 days, 2 the last 31, today included. Water in glasses, steps, the
 * calories of the meals logged (taken) and of the workout sessions (burned), and the day's last
 * weighing in the user's unit; a day without such logs is left out.
 */
package tr.com.rallenix.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;

final class ReportResource extends Resource {
    @Override
    JsonElement get(Request request) throws Failure {
        JsonObject user = request.user();
        int type = Integer.parseInt(request.query.get("type"));
        JsonObject report = new JsonObject();
        report.addProperty("ReportType", type);
        JsonArray water = new JsonArray();
        JsonArray steps = new JsonArray();
        JsonArray taken = new JsonArray();
        JsonArray burned = new JsonArray();
        JsonArray weights = new JsonArray();
        for (int back = type == 1 ? 6 : 30; back >= 0; back--) {
            String day = LocalDate.now().minusDays(back).toString();
            add(water, day, store.total(user, "WaterLog", day, log -> log.get("Amount").getAsDouble()));
            add(steps, day, store.total(user, "StepLog", day, log -> log.get("StepCount").getAsDouble()));
            add(taken, day, store.total(user, "MealLog", day, Store::mealCalories));
            add(burned, day, store.total(user, "WorkoutLog", day, log -> log.get("BurnedCalories").getAsDouble()));
            JsonObject last = null;
            for (JsonElement weighing : store.logs(user, "WeightLog")) {
                String date = weighing.getAsJsonObject().get("LogDate").getAsString();
                if (date.startsWith(day) && (last == null || date.compareTo(last.get("LogDate").getAsString()) >= 0)) {
                    last = weighing.getAsJsonObject();
                }
            }
            if (last != null) {
                JsonObject weight = new JsonObject();
                weight.addProperty("Date", day + "T00:00:00");
                weight.addProperty("Kilograms", Store.inUserUnit(user, last.get("Kilograms").getAsDouble()));
                weights.add(weight);
            }
        }
        report.add("WaterReport", water);
        report.add("StepReport", steps);
        report.add("TakenCalorieReport", taken);
        report.add("BurnedCalorieReport", burned);
        report.add("WeightReport", weights);
        return report;
    }

    private static void add(JsonArray report, String day, double sum) {
        if (sum > 0) {
            JsonObject value = new JsonObject();
            value.addProperty("Date", day + "T00:00:00");
            value.addProperty("Value", sum);
            report.add(value);
        }
    }
}
