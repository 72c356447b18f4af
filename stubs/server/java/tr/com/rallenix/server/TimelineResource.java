/*
 * Part of the replacement back end (see BackendServer): /timelinecards, the plan cards of the day
 * that ?date names: backend-data.json's Cards in the user's language, with the day's numbers from
 * the user's goals, logs, marked cards and scheduled workouts.
 */
package tr.com.rallenix.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

final class TimelineResource extends Resource {
    // Card statuses as the app numbers them.
    private static final int PROGRESS = 0, COMPLETED = 1, EXCEEDED = 2, FAIL = 4, UPCOMING = 5, LOGREMINDER = 6,
            NOTSTARTED = 9, UNREAD = 27;
    /** The minutes of activity a day that the activity card asks for. */
    private static final int ACTIVITY_GOAL = 30;

    @Override
    JsonElement get(Request request) throws Failure {
        JsonObject user = request.user();
        JsonObject profile = store.profile(user);
        String day = request.query.getOrDefault("date", Store.now()).substring(0, 10);
        String language = Store.turkish(user) ? "tr" : "en";
        JsonArray cards = new JsonArray();
        for (JsonElement element : store.data.getAsJsonArray("Cards")) {
            JsonObject template = element.getAsJsonObject();
            String slot = template.get("Slot").getAsString();
            if (slot.equals("fittest") && user.get("IsFitTestComplete").getAsBoolean()) {
                continue;
            }
            JsonObject card = new JsonObject();
            card.addProperty("Id", day + "-" + slot);
            int hour = 0;
            double current = 0;
            double goal = 1;
            int status = PROGRESS;
            switch (slot) {
                case "wakeup":
                    hour = number(profile, "WakeupTime", 7);
                    current = 1;
                    status = COMPLETED;
                    break;
                case "sleep":
                    hour = number(profile, "SleepTime", 23);
                    status = UPCOMING;
                    break;
                case "breakfast":
                case "lunch":
                case "dinner":
                    int mealType = template.get("MealType").getAsInt();
                    hour = slot.equals("dinner") ? number(profile, "SleepTime", 23) - 4
                            : number(profile, "WakeupTime", 7) + (slot.equals("lunch") ? 5 : 1);
                    card.addProperty("ActionTimeDescription", String.format("%02d:00 - %02d:00", hour, hour + 1));
                    current = store.total(user, "MealLog", day,
                            meal -> meal.get("MealType").getAsInt() == mealType ? Store.mealCalories(meal) : 0);
                    goal = Math.round(number(profile, "DailyCalorieGoal", 2000) * template.get("Share").getAsDouble());
                    int mark = marked(user, day, 1, mealType);
                    status = mark == 5 ? FAIL : current > 0 || mark == 4 ? COMPLETED : UPCOMING;
                    break;
                case "water":
                    current = store.total(user, "WaterLog", day, entry -> entry.get("Amount").getAsDouble());
                    goal = number(profile, "DailyWaterGoal", 8);
                    status = current >= goal || marked(user, day, 0, null) == 4 ? COMPLETED : PROGRESS;
                    break;
                case "step":
                    current = number(profile, "DailyStepLog", 0);
                    goal = number(profile, "DailyStepGoal", 10000);
                    break;
                case "calories":
                    current = store.total(user, "MealLog", day, Store::mealCalories);
                    goal = number(profile, "DailyCalorieGoal", 2000);
                    status = current > goal ? EXCEEDED : PROGRESS;
                    break;
                case "activity":
                    current = store.total(user, "ActivityLog", day,
                            entry -> entry.get("Hours").getAsInt() * 60 + entry.get("Minutes").getAsInt());
                    goal = ACTIVITY_GOAL;
                    status = current >= goal ? COMPLETED : PROGRESS;
                    break;
                case "weight":
                    // The latest weighing, else the weight of the assessment.
                    current = profile.has("Weight") ? profile.get("Weight").getAsDouble() : 0;
                    String latest = "";
                    for (JsonElement weighing : store.logs(user, "WeightLog")) {
                        if (weighing.getAsJsonObject().get("LogDate").getAsString().compareTo(latest) > 0) {
                            latest = weighing.getAsJsonObject().get("LogDate").getAsString();
                            current = Store.inUserUnit(user, weighing.getAsJsonObject().get("Kilograms").getAsDouble());
                        }
                    }
                    goal = profile.has("WeightGoal") ? profile.get("WeightGoal").getAsDouble() : current;
                    status = store.total(user, "WeightLog", day, entry -> 1) > 0 ? COMPLETED : LOGREMINDER;
                    break;
                case "fittest":
                    status = NOTSTARTED;
                    break;
                case "workout":
                    current = number(profile, "CompletedWorkoutCountForCurrentWeek", 0);
                    goal = Math.max(1, number(profile, "WeeklyWorkoutGoal", 0));
                    status = marked(user, day, 3, null) == 4 ? COMPLETED : NOTSTARTED;
                    card.add("NextSession", nextSession(user, day));
                    break;
                case "blog":
                    status = UNREAD;
                    card.addProperty("ArticleUrl", request.base + "/media/" + template.get("Article").getAsString());
                    card.addProperty("SuggestionId", template.get("Article").getAsString());
                    break;
                default:
                    break;
            }
            card.addProperty("CurrentCount", current);
            card.addProperty("GoalCount", goal);
            card.addProperty("Status", status);
            for (Map.Entry<String, JsonElement> field : template.entrySet()) {
                if (field.getValue().isJsonObject()) {
                    card.addProperty(field.getKey(), field.getValue().getAsJsonObject().get(language).getAsString()
                            .replace("{hour}", String.format("%02d:00", hour))
                            .replace("{current}", String.valueOf(Math.round(current)))
                            .replace("{goal}", String.valueOf(Math.round(goal))));
                } else if (!field.getKey().matches("Slot|Share|Article")) {
                    card.add(field.getKey(), field.getValue());
                }
            }
            cards.add(card);
        }
        return cards;
    }

    private static int number(JsonObject profile, String key, int otherwise) {
        return profile.has(key) && !profile.get(key).isJsonNull() ? profile.get(key).getAsInt() : otherwise;
    }

    /** The InteractionType of the day's mark of a log type (and meal), or -1. */
    private int marked(JsonObject user, String day, int logType, Integer mealType) {
        int type = -1;
        for (JsonElement element : store.logs(user, "Interactions")) {
            JsonObject mark = element.getAsJsonObject();
            if (mark.get("Date").getAsString().startsWith(day) && mark.get("LogType").getAsInt() == logType
                    && (mealType == null || mark.has("MealType") && mark.get("MealType").getAsInt() == mealType)) {
                type = mark.get("InteractionType").getAsInt();
            }
        }
        return type;
    }

    /** The latest time a workout was scheduled for, from the day on, or null. */
    private JsonElement nextSession(JsonObject user, String day) {
        JsonElement next = null;
        for (JsonElement element : store.logs(user, "Calendar")) {
            JsonElement to = element.getAsJsonObject().get("PostponedTo");
            if (to != null && to.getAsString().compareTo(day) >= 0) {
                next = to;
            }
        }
        return next;
    }
}
