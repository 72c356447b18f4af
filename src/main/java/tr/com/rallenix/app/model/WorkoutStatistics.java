/*
 * Read-only workout statistics filled by Gson: counts, best periods as strings, and three lists of
 * Achievement for locked badges, unlocked badges and won trophies. Every field is boxed or a
 * reference, so each getter returns null when its key is absent.
 */
package tr.com.rallenix.app.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public final class WorkoutStatistics implements Serializable {

    @SerializedName("FinishedWorkoutCount")
    private Integer finishedWorkoutCount;

    @SerializedName("ActiveDayCount")
    private Integer activeDayCount;

    /**
     * The best day, week and month arrive as strings in whatever form the server sends; nothing
     * here parses them.
     */
    @SerializedName("BestDay")
    private String bestDay;

    @SerializedName("BestWeek")
    private String bestWeek;

    @SerializedName("BestMonth")
    private String bestMonth;

    /**
     * Held as an Integer, so a fractional JSON number cannot be read into it by Gson.
     */
    @SerializedName("GoalAchievementRatio")
    private Integer goalAchievementRatio;

    @SerializedName("TotalSeriesCount")
    private Integer totalSeriesCount;

    @SerializedName("MaximumSeriesDuration")
    private Integer maximumSeriesDuration;

    @SerializedName("TotalComboCount")
    private Integer totalComboCount;

    @SerializedName("DailyGoalProgress")
    private Integer dailyGoalProgress;

    @SerializedName("LockedBadges")
    private List<Achievement> lockedBadges;

    @SerializedName("UnlockedBadges")
    private List<Achievement> unlockedBadges;

    @SerializedName("WonTrophies")
    private List<Achievement> wonTrophies;

    public Integer getFinishedWorkoutCount() {
        return finishedWorkoutCount;
    }

    public Integer getActiveDayCount() {
        return activeDayCount;
    }

    public String getBestDay() {
        return bestDay;
    }

    public String getBestWeek() {
        return bestWeek;
    }

    public String getBestMonth() {
        return bestMonth;
    }

    public Integer getGoalAchievementRatio() {
        return goalAchievementRatio;
    }

    public Integer getTotalSeriesCount() {
        return totalSeriesCount;
    }

    public Integer getMaximumSeriesDuration() {
        return maximumSeriesDuration;
    }

    public Integer getTotalComboCount() {
        return totalComboCount;
    }

    public Integer getDailyGoalProgress() {
        return dailyGoalProgress;
    }

    /**
     * Each list getter returns the stored list itself, so changes made through it alter this
     * object; a list is null, not empty, when its key is missing.
     */
    public List<Achievement> getLockedBadges() {
        return lockedBadges;
    }

    public List<Achievement> getUnlockedBadges() {
        return unlockedBadges;
    }

    public List<Achievement> getWonTrophies() {
        return wonTrophies;
    }

}
