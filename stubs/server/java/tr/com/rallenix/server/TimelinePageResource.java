/*
 * Part of the replacement back end (see BackendServer): /timeline, the user's water, weight,
 * activity and meal logs as timeline days, newest first, DAYS_PER_PAGE days a ?PageNumber (0 is
 * the first), with the texts of backend-data.json's TimelineTexts in the user's language.
 */
package tr.com.rallenix.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

final class TimelinePageResource extends Resource {
    private static final int DAYS_PER_PAGE = 7;
    /** The log kinds of the store and the timeline types the app knows them by. */
    private static final String[][] KINDS = {{"WaterLog", "Water"}, {"WeightLog", "Weight"},
            {"ActivityLog", "Activity"}, {"MealLog", "Meal"}};

    @Override
    JsonElement get(Request request) throws Failure {
        JsonObject user = request.user();
        String language = Store.turkish(user) ? "tr" : "en";
        Map<String, List<JsonObject>> days = new TreeMap<>(Comparator.reverseOrder());
        for (String[] kind : KINDS) {
            JsonObject texts = store.data.getAsJsonObject("TimelineTexts").getAsJsonObject(kind[1]);
            for (JsonElement element : store.logs(user, kind[0])) {
                JsonObject log = element.getAsJsonObject();
                JsonObject event = new JsonObject();
                event.add("Id", log.get("Id"));
                event.addProperty("Type", kind[1]);
                event.addProperty("Source", 1);
                event.add("Date", log.get("LogDate"));
                event.addProperty("IsEditable", true);
                event.addProperty("IsDeleteable", true);
                event.add("Title", texts.getAsJsonObject("Title").get(language));
                event.addProperty("Subtitle", texts.getAsJsonObject("Subtitle").get(language).getAsString()
                        .replace("{value}", value(user, kind[0], log)));
                if (kind[0].equals("MealLog")) {
                    event.addProperty("Calories", Store.mealCalories(log));
                }
                days.computeIfAbsent(log.get("LogDate").getAsString().substring(0, 10), day -> new ArrayList<>()).add(event);
            }
        }
        int page = Integer.parseInt(request.query.getOrDefault("PageNumber", "0"));
        JsonArray answer = new JsonArray();
        days.entrySet().stream().skip((long) page * DAYS_PER_PAGE).limit(DAYS_PER_PAGE).forEach(day -> {
            day.getValue().sort(Comparator.comparing((JsonObject event) -> event.get("Date").getAsString()).reversed());
            JsonObject timelineDay = new JsonObject();
            timelineDay.addProperty("Date", day.getKey() + "T00:00:00");
            JsonArray details = new JsonArray();
            day.getValue().forEach(details::add);
            timelineDay.add("Details", details);
            answer.add(timelineDay);
        });
        return answer;
    }

    /** What the entry logged: glasses, the weight in the user's unit, minutes or calories. */
    private static String value(JsonObject user, String kind, JsonObject log) {
        switch (kind) {
            case "WaterLog":
                return log.get("Amount").getAsString();
            case "WeightLog":
                return Store.inUserUnit(user, log.get("Kilograms").getAsDouble()) + " " + Store.unitName(user);
            case "ActivityLog":
                return String.valueOf(log.get("Hours").getAsInt() * 60 + log.get("Minutes").getAsInt());
            default:
                return String.valueOf(Math.round(Store.mealCalories(log)));
        }
    }
}
