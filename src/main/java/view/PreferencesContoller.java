/*
 * Reads and writes the watch screen's values in a private preferences file through one lazily
 * created instance that holds no fields, so all shared state lives in the file. Each setter opens
 * an editor, writes one key and commits; each getter reads one key with false as its default. The
 * file is looked up from the Context passed to each call. Only login, premium and the nutrition
 * habit flag can be read back here; every other value is only written.
 */
package view;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The watch screen's stored state, in its own private preferences file "wear": what the phone last
 * sent (login, premium, nutrition habits, step counter, meal times, the day's water, calories and
 * steps) and where the workout's remote control stands.
 */
public final class PreferencesContoller {

    private static PreferencesContoller instance;

    private PreferencesContoller() {
    }

    /**
     * The instance has no fields, so it makes no difference which instance a caller gets.
     */
    public static PreferencesContoller getInstance() {
        if (instance == null) {
            instance = new PreferencesContoller();
        }
        return instance;
    }

    private static SharedPreferences preferences(Context context) {
        // MODE_PRIVATE keeps the file to this app.
        return context.getSharedPreferences("wear", Context.MODE_PRIVATE);
    }

    public void setLogin(Context context, boolean login) {
        // commit writes synchronously and returns whether it succeeded; that result is dropped
        // here, and a call on the main thread waits for the write.
        preferences(context).edit().putBoolean("login", login).commit();
    }

    public boolean isLogin(Context context) {
        // False until the phone has sent a login state, so pages that call showStoredLogin start
        // with the prompt to log in.
        return preferences(context).getBoolean("login", false);
    }

    public void setPremium(Context context, boolean premium) {
        preferences(context).edit().putBoolean("premium", premium).commit();
    }

    public boolean isPremium(Context context) {
        return preferences(context).getBoolean("premium", false);
    }

    public void setNutritionHabitComplte(Context context, boolean complete) {
        preferences(context).edit().putBoolean("nutritionHabitComplete", complete).commit();
    }

    public boolean isNutritionHabitComplte(Context context) {
        return preferences(context).getBoolean("nutritionHabitComplete", false);
    }

    public void setStepOpenClose(Context context, boolean open) {
        preferences(context).edit().putBoolean("stepOpenClose", open).commit();
    }

    public void setBreakfastTime(Context context, String time) {
        preferences(context).edit().putString("breakfastTime", time).commit();
    }

    public void setLunchTime(Context context, String time) {
        preferences(context).edit().putString("lunchTime", time).commit();
    }

    public void setDinnerTime(Context context, String time) {
        preferences(context).edit().putString("dinnerTime", time).commit();
    }

    public void setWater(Context context, String water) {
        preferences(context).edit().putString("water", water).commit();
    }

    public void setCalorie(Context context, String calorie) {
        preferences(context).edit().putString("calorie", calorie).commit();
    }

    public void setStep(Context context, String step) {
        preferences(context).edit().putString("step", step).commit();
    }

    /**
     * Kept as an int code, unlike the other workout values, which are stored as strings.
     */
    public void setWorkoutSituation(Context context, int situation) {
        preferences(context).edit().putInt("workoutSituation", situation).commit();
    }

    public void setWorkoutDownloadingPercentage(Context context, String percentage) {
        preferences(context).edit().putString("workoutDownloadingPercentage", percentage).commit();
    }

    public void setWorkoutName(Context context, String name) {
        preferences(context).edit().putString("workoutName", name).commit();
    }

    public void setWorkoutCount(Context context, String count) {
        preferences(context).edit().putString("workoutCount", count).commit();
    }

    public void setWorkoutIsRepDuration(Context context, String isRep) {
        preferences(context).edit().putString("workoutIsRepDuration", isRep).commit();
    }
}
