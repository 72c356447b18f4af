/*
 * Part of the replacement back end (see BackendServer): /userStatistics, the profile's records and
 * badges. The store keeps no workout logs yet, so the counts are 0 and the best day, week and
 * month are the day the user registered; every badge of backend-data.json that the user has not
 * won is locked.
 */
package tr.com.rallenix.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class StatisticsResource extends Resource {
    @Override
    JsonElement get(Request request) throws Failure {
        JsonObject user = request.user();
        JsonObject statistics = new JsonObject();
        for (String count : new String[] {"FinishedWorkoutCount", "ActiveDayCount", "GoalAchievementRatio",
                "TotalSeriesCount", "MaximumSeriesDuration", "TotalComboCount", "DailyGoalProgress"}) {
            statistics.addProperty(count, 0);
        }
        for (String best : new String[] {"BestDay", "BestWeek", "BestMonth"}) {
            statistics.add(best, user.get("RegisterDate"));
        }
        JsonArray locked = new JsonArray();
        for (JsonElement badge : store.data.getAsJsonArray("Badges")) {
            JsonObject copy = badge.getAsJsonObject().deepCopy();
            copy.addProperty("IsLocked", true);
            locked.add(copy);
        }
        statistics.add("LockedBadges", locked);
        statistics.add("UnlockedBadges", new JsonArray());
        statistics.add("WonTrophies", new JsonArray());
        return statistics;
    }
}
