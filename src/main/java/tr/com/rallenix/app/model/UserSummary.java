/*
 * Holds the daily summary the server returns and caches it: saveSummary writes its JSON to the
 * "user_summary" key and to crash reporting, and loadSummary reads it back. The logged copy is the
 * same full JSON that is stored, and loading touches no other preferences.
 */
package tr.com.rallenix.app.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.crashlytics.android.Crashlytics;
import com.google.firebase.crash.FirebaseCrash;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Gson-mapped daily summary cached as JSON under "user_summary" in the same "tr.rallenix.app"
 * preferences file UserProfile uses, so the two keys must stay distinct. All counters and times
 * are boxed and read null when absent.
 */
public class UserSummary implements Serializable {

    @SerializedName("IsNutritionHabitsComplete")
    private Boolean nutritionHabitsComplete;

    @SerializedName("DailyWaterLog")
    private Integer dailyWaterLog;

    @SerializedName("DailyCalorieLog")
    private Integer dailyCalorieLog;

    @SerializedName("DailyStepLog")
    private Integer dailyStepLog;

    @SerializedName("DailyCalorieGoal")
    private Integer dailyCalorieGoal;

    @SerializedName("DailyStepGoal")
    private Integer dailyStepGoal;

    @SerializedName("DailyWaterGoal")
    private Integer dailyWaterGoal;

    /**
     * The only primitive field, so it reads false when the key is absent.
     */
    @SerializedName("IsPremium")
    private boolean premium;

    /**
     * Meal times are read-only and, like the other boxed values, null when absent.
     */
    @SerializedName("BreakfastTime")
    private Integer breakfastTime;

    @SerializedName("LunchTime")
    private Integer lunchTime;

    @SerializedName("DinnerTime")
    private Integer dinnerTime;

    @SerializedName("Id")
    private String id;

    /**
     * A missing value counts as not complete, and this class has no way to set it.
     */
    public boolean getNutritionHabitsComplete() {
        return nutritionHabitsComplete != null && nutritionHabitsComplete;
    }

    public Integer getDailyWaterLog() {
        return dailyWaterLog;
    }

    public Integer getDailyCalorieLog() {
        return dailyCalorieLog;
    }

    public Integer getDailyStepLog() {
        return dailyStepLog;
    }

    public Integer getDailyCalorieGoal() {
        return dailyCalorieGoal;
    }

    public Integer getDailyStepGoal() {
        return dailyStepGoal;
    }

    public Integer getDailyWaterGoal() {
        return dailyWaterGoal;
    }

    public boolean getPremium() {
        return premium;
    }

    public Integer getBreakfastTime() {
        return breakfastTime;
    }

    public Integer getLunchTime() {
        return lunchTime;
    }

    public Integer getDinnerTime() {
        return dinnerTime;
    }

    public String getId() {
        return id;
    }

    /**
     * With a null context it still logs but stores nothing.
     */
    public void saveSummary(Context context) {
        Gson gson = new Gson();
        String userSummaryJson = gson.toJson(this);

        // The key "userJsonSummary" differs from UserProfile's "userJson", so both values stay
        // side by side in crash reports.
        Crashlytics.setString("userJsonSummary", userSummaryJson);
        FirebaseCrash.log("userJsonSummary " + userSummaryJson);

        if (context != null) {
            SharedPreferences sharedPreferences = context.getSharedPreferences("tr.rallenix.app", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();

            editor.putString("user_summary", userSummaryJson);
            // commit writes before returning, and its result is not checked.
            editor.commit();
        }
    }

    /**
     * Returns null for a null context or an absent key, because Gson maps a null string to null;
     * with no try block, malformed JSON makes fromJson throw to the caller.
     */
    public static UserSummary loadSummary(Context context) {
        UserSummary data = null;

        if (context != null) {
            SharedPreferences sharedPreferences = context.getSharedPreferences("tr.rallenix.app", Context.MODE_PRIVATE);

            String summaryJson = sharedPreferences.getString("user_summary", null);

            Gson gson = new Gson();
            data = gson.fromJson(summaryJson, UserSummary.class);
        }

        return data;
    }

}
