/*
 * Part of the replacement back end (see BackendServer): /userStatistics, the profile's records and
 * badges, worked out from the user's logs. A day is active when anything was logged on it and a
 * goal day when the water goal was reached on it; a series is a run of two or more goal days, a
 * combo a goal day with a finished workout. The best day is the one with the most entries, the
 * best week (from Monday) and month likewise; without logs they are the day the user registered.
 * A badge of backend-data.json is won by its Rule, Times times: FinishedWorkouts, WaterGoalDays
 * (goal days in a row) or EarlyBreakfasts (breakfasts logged before 8 o'clock); the others stay
 * locked. Their pictures are the back end's placeholder (/images/).
 */
package tr.com.rallenix.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Function;

final class StatisticsResource extends Resource {
    /** The logs that make a day active. */
    private static final String[] KINDS = {"WaterLog", "MealLog", "WeightLog", "ActivityLog", "StepLog", "WorkoutLog"};

    @Override
    JsonElement get(Request request) throws Failure {
        JsonObject user = request.user();
        JsonObject profile = store.profile(user);
        TreeMap<String, Integer> entries = new TreeMap<>();
        for (String kind : KINDS) {
            for (JsonElement log : store.logs(user, kind)) {
                entries.merge(day(log), 1, Integer::sum);
            }
        }
        // Eight glasses until the assessment has set the user's own goal.
        double waterGoal = profile.has("DailyWaterGoal") ? profile.get("DailyWaterGoal").getAsDouble() : 8;
        List<String> finishes = new ArrayList<>();
        for (JsonElement session : store.logs(user, "WorkoutLog")) {
            if (session.getAsJsonObject().has("FinishDate")) {
                finishes.add(session.getAsJsonObject().get("FinishDate").getAsString());
            }
        }
        // The goal days, and for each the length of the run of goal days that it ends.
        List<String> goalDays = new ArrayList<>();
        List<Integer> runs = new ArrayList<>();
        int series = 0;
        int longest = 0;
        int combos = 0;
        for (String day : entries.keySet()) {
            if (store.total(user, "WaterLog", day, water -> water.get("Amount").getAsDouble()) < waterGoal) {
                continue;
            }
            boolean follows = !goalDays.isEmpty()
                    && LocalDate.parse(goalDays.get(goalDays.size() - 1)).plusDays(1).toString().equals(day);
            runs.add(follows ? runs.get(runs.size() - 1) + 1 : 1);
            goalDays.add(day);
            series += runs.get(runs.size() - 1) == 2 ? 1 : 0;
            longest = Math.max(longest, runs.get(runs.size() - 1));
            combos += finishes.stream().anyMatch(finish -> finish.startsWith(day)) ? 1 : 0;
        }
        List<String> breakfasts = new ArrayList<>();
        for (JsonElement meal : store.logs(user, "MealLog")) {
            String date = meal.getAsJsonObject().get("LogDate").getAsString();
            if (meal.getAsJsonObject().get("MealType").getAsInt() == 0 && date.length() > 13
                    && date.substring(11, 13).compareTo("08") < 0) {
                breakfasts.add(date);
            }
        }

        JsonObject statistics = new JsonObject();
        statistics.addProperty("FinishedWorkoutCount", finishes.size());
        statistics.addProperty("ActiveDayCount", entries.size());
        statistics.addProperty("GoalAchievementRatio", entries.isEmpty() ? 0 : goalDays.size() * 100 / entries.size());
        statistics.addProperty("TotalSeriesCount", series);
        statistics.addProperty("MaximumSeriesDuration", longest);
        statistics.addProperty("TotalComboCount", combos);
        statistics.addProperty("DailyGoalProgress", (int) Math.min(100, profile.get("DailyWaterLog").getAsDouble() * 100 / waterGoal));
        String registered = user.get("RegisterDate").getAsString();
        statistics.addProperty("BestDay", best(entries, day -> day, registered));
        statistics.addProperty("BestWeek", best(entries, day -> LocalDate.parse(day).with(DayOfWeek.MONDAY).toString(), registered));
        statistics.addProperty("BestMonth", best(entries, day -> day.substring(0, 8) + "01", registered));

        JsonArray locked = new JsonArray();
        JsonArray unlocked = new JsonArray();
        for (JsonElement element : store.data.getAsJsonArray("Badges")) {
            JsonObject badge = element.getAsJsonObject().deepCopy();
            badge.addProperty("ImageUrl", request.base + badge.get("ImageUrl").getAsString());
            int times = badge.get("Times").getAsInt();
            String rule = badge.get("Rule").getAsString();
            // The dates on which the rule was met, the badge's date being the first.
            List<String> met = new ArrayList<>();
            if (!rule.equals("WaterGoalDays")) {
                List<String> dates = rule.equals("FinishedWorkouts") ? finishes : breakfasts;
                dates.sort(null);
                met.addAll(dates.subList(Math.min(times - 1, dates.size()), dates.size()));
            } else {
                for (int i = 0; i < goalDays.size(); i++) {
                    if (runs.get(i) >= times && runs.get(i) % times == 0) {
                        met.add(goalDays.get(i));
                    }
                }
            }
            badge.addProperty("IsLocked", met.isEmpty());
            if (met.isEmpty()) {
                locked.add(badge);
            } else {
                badge.addProperty("CreatedAt", met.get(0).length() > 10 ? met.get(0) : met.get(0) + "T00:00:00");
                // A run of goal days earns the badge again each time it is that long once more.
                badge.addProperty("TimesEarned", rule.equals("WaterGoalDays") ? met.size() : 1);
                unlocked.add(badge);
            }
        }
        statistics.add("LockedBadges", locked);
        statistics.add("UnlockedBadges", unlocked);
        statistics.add("WonTrophies", new JsonArray());
        return statistics;
    }

    private static String day(JsonElement log) {
        return log.getAsJsonObject().get("LogDate").getAsString().substring(0, 10);
    }

    /**
     * The period (its first day, yyyy-MM-dd'T'00:00:00) with the most entries, the earliest of
     * equals, or the given date when there are none.
     */
    private static String best(Map<String, Integer> entries, Function<String, String> period, String otherwise) {
        TreeMap<String, Integer> sums = new TreeMap<>();
        entries.forEach((day, count) -> sums.merge(period.apply(day), count, Integer::sum));
        String best = null;
        for (Map.Entry<String, Integer> sum : sums.entrySet()) {
            if (best == null || sum.getValue() > sums.get(best)) {
                best = sum.getKey();
            }
        }
        return best == null ? otherwise : best + "T00:00:00";
    }
}
