/*
 * Keeps the app's settings and saved state in Android SharedPreferences and exposes them as static
 * getter and setter pairs, with a few clear methods and two methods that derive values or read
 * before writing. Each getter opens the preferences file and reads one key, returning a fixed or
 * computed default when the key is absent. Each setter opens the same file, puts one value into an
 * editor and commits it. The singleton object shares no state with these methods, so calls need no
 * set order, and a value written by any setter is visible to the next getter. setUnits fans one
 * unit type out to three keys, and setIsGfitDialogSeenIfAlreadySeen writes only after checking the
 * stored flag.
 */
package tr.com.rallenix.app.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Calendar;
import java.util.Locale;

import tr.com.rallenix.app.R;

/**
 * All values live in one private preferences file named "tr.rallenix.app", with one key per value.
 * The file name and key strings are what is stored on the device. Renaming either makes earlier
 * values unreachable, and the getters then return their defaults. Each key must keep one value
 * type: reading a key with a getter of another type, such as getInt on a value written by
 * putBoolean, throws ClassCastException. Every write goes through commit(), which writes to disk
 * on the calling thread and blocks until done. Its boolean result is dropped, so callers never
 * learn that a write failed.
 */
public final class AppPreferences {

    /**
     * Lazily created by getInstance; the class declares no instance fields, so this object carries
     * no data and every accessor below is reached statically.
     */
    private static AppPreferences instance;

    /**
     * Private so that getInstance and the static methods are the only entry points; nothing in the
     * class calls it except getInstance.
     */
    private AppPreferences() {
        // Constructor is hidden
    }

    /**
     * Creates the object on the first call and returns that same object on later calls from the
     * same thread; the check and the assignment are two separate steps with no lock around them.
     */
    public static AppPreferences getInstance() {
        if (instance == null) {
            instance = new AppPreferences();
        }

        return instance;
    }

    /**
     * Returns null when the key was never written or was cleared, so callers must handle null
     * before using the card id.
     */
    public static String getCardId(Context context) {
        SharedPreferences preferences = context
                .getSharedPreferences("tr.rallenix.app", Context.MODE_PRIVATE);
        return preferences.getString("CardId", null);
    }

    public static void setCardId(Context context, String cardId) {
        SharedPreferences preferences = context
                .getSharedPreferences("tr.rallenix.app", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        // Passing a null cardId through putString removes the key, per the SharedPreferences
        // contract, so getCardId reads null again afterwards.
        edit.putString("CardId", cardId);
        edit.commit();
    }

    public static int getCardIdType(Context context) {
        SharedPreferences preferences = context
                .getSharedPreferences("tr.rallenix.app", Context.MODE_PRIVATE);
        // An unset key and a stored 0 both read as 0, so callers cannot tell whether a card id
        // type was ever saved.
        return preferences.getInt("CardIdType", 0);
    }

    /**
     * Stored as an int under "CardIdType"; any value, including negatives, is written as is with
     * no range check.
     */
    public static void setCardIdType(Context context, int cardIdType) {
        SharedPreferences preferences = context
                .getSharedPreferences("tr.rallenix.app", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putInt("CardIdType", cardIdType);
        edit.commit();
    }


    /**
     * Stored as an int under "FmType"; anything that reads this key must use getInt, or the read
     * throws as the class comment describes.
     */
    public static void setFmType(Context context, int fmType) {
        SharedPreferences preferences = context
                .getSharedPreferences("tr.rallenix.app", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putInt("FmType", fmType);
        edit.commit();
    }

    /**
     * Stored as a boolean under "SendNotif"; a reader must use getBoolean on that exact key
     * spelling.
     */
    public static void setSendNotif(Context context, boolean sendnotif) {
        SharedPreferences preferences = context
                .getSharedPreferences("tr.rallenix.app", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putBoolean("SendNotif", sendnotif);
        edit.commit();
    }

    public static boolean getTotalRam(Context context) {
        SharedPreferences preferences = context
                .getSharedPreferences("tr.rallenix.app", Context.MODE_PRIVATE);
        // Defaults to true, so a fresh install reads this flag as set until setTotalRam(false) is
        // committed.
        return preferences.getBoolean("TotalRam", true);
    }

    /**
     * Writes the same "TotalRam" key getTotalRam reads; once false is stored the default of true
     * no longer applies.
     */
    public static void setTotalRam(Context context, boolean TotalRam) {
        SharedPreferences preferences = context
                .getSharedPreferences("tr.rallenix.app", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putBoolean("TotalRam", TotalRam);
        edit.commit();
    }

    public static String getWorkoutLogId(Context context) {
        SharedPreferences preferences = context
                .getSharedPreferences("tr.rallenix.app", Context.MODE_PRIVATE);
        // Unlike getCardId, an absent key yields an empty string rather than null, so a null check
        // alone does not tell whether an id is stored.
        return preferences.getString("WorkoutLogId", "");
    }


    /**
     * Every getter reads SharedPreferences afresh, so nothing cached needs reloading.
     */
    public static void refresh(Context context) {
    }

    public static int getNumWorkouts(Context context) {
        SharedPreferences preferences = context
                .getSharedPreferences("tr.rallenix.app", Context.MODE_PRIVATE);
        // Reads the key "WoCounter", whose name differs from the method name; an unset counter
        // reads as 0.
        return preferences.getInt("WoCounter", 0);
    }

    public static int getAdsShowCount(Context context) {
        SharedPreferences preferences = context
                .getSharedPreferences("tr.rallenix.app", Context.MODE_PRIVATE);
        // Defaults to 1, not 0, so before any write the count already reads as one.
        return preferences.getInt("AdsShowCount", 1);
    }

    /**
     * Overwrites the stored count outright; any counting up must read with getAdsShowCount, add
     * and write back, and two such sequences running at once can lose an update.
     */
    public static void setAdsShowCount(Context context, int adsShowCount) {
        SharedPreferences preferences = context
                .getSharedPreferences("tr.rallenix.app", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putInt("AdsShowCount", adsShowCount);
        edit.commit();
    }


    public static boolean getAdsShow(Context context) {
        SharedPreferences preferences = context
                .getSharedPreferences("tr.rallenix.app", Context.MODE_PRIVATE);
        // Defaults to true, so an unset flag reads as showing.
        return preferences.getBoolean("AdsShow", true);
    }

    /**
     * Writes the "AdsShow" key that getAdsShow reads; storing false is the only way to make that
     * getter return false.
     */
    public static void setAdsShow(Context context, boolean adsshow) {
        SharedPreferences preferences = context
                .getSharedPreferences("tr.rallenix.app", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putBoolean("AdsShow", adsshow);
        edit.commit();
    }

    /**
     * Stored as an int under "PageCondition" with no validation of the value.
     */
    public static void setPageCondition(Context context, int pagecondition) {
        SharedPreferences preferences = context
                .getSharedPreferences("tr.rallenix.app", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putInt("PageCondition", pagecondition);
        edit.commit();
    }

    /**
     * A null title removes the "PageTitle" key instead of storing null, per putString's contract.
     */
    public static void setPageTitle(Context context, String title) {
        SharedPreferences preferences = context
                .getSharedPreferences("tr.rallenix.app", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putString("PageTitle", title);
        edit.commit();
    }

    /**
     * Returns a boxed Integer built from getInt, so the result is never null; an unset key reads
     * as 0.
     */
    public static Integer getExerciseLogBurnedCalories(Context context) {
        SharedPreferences preferences = context
                .getSharedPreferences("tr.rallenix.app", Context.MODE_PRIVATE);
        // This key is the same one setBurnedCalories writes, even though the two method names
        // differ.
        return preferences.getInt("ExerciseLogBurnedCalories", 0);
    }

    public static void setBurnedCalories(Context context, int burnedCalories) {
        // Calls edit() straight on the preferences object without keeping a reference to it; the
        // effect is the same as the two-step form used elsewhere.
        SharedPreferences.Editor edit = context
                .getSharedPreferences("tr.rallenix.app", Context.MODE_PRIVATE).edit();
        // Writes "ExerciseLogBurnedCalories", which getExerciseLogBurnedCalories reads back; the
        // new value replaces any earlier one rather than adding to it.
        edit.putInt("ExerciseLogBurnedCalories", burnedCalories);
        edit.commit();
    }

    public static void setShouldAskForRating(Context context, boolean askForRating) {
        SharedPreferences.Editor edit = context
                .getSharedPreferences("tr.rallenix.app", Context.MODE_PRIVATE).edit();
        // The key is "ExerciseLogRateApp", not a name matching the method, so a reader must use
        // that exact string with getBoolean.
        edit.putBoolean("ExerciseLogRateApp", askForRating);
        edit.commit();
    }

    public static boolean getHasWear(Context context) {
        SharedPreferences preferences = context
                .getSharedPreferences("tr.rallenix.app", Context.MODE_PRIVATE);
        // Defaults to false until setHasWear(true) is committed.
        return preferences.getBoolean("HasWear", false);
    }

    /**
     * Writes the "HasWear" key read by getHasWear.
     */
    public static void setHasWear(Context context, boolean hasWear) {
        SharedPreferences preferences = context
                .getSharedPreferences("tr.rallenix.app", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putBoolean("HasWear", hasWear);
        edit.commit();
    }

    /**
     * Defaults to false, so a fresh install reads as not played.
     */
    public static boolean getIsFittestVideoPlayed(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("tr.rallenix.app",
                    Context.MODE_PRIVATE);
        return preferences.getBoolean("IsFittestVideoPlayed", false);
    }

    /**
     * Writes the "IsFittestVideoPlayed" key that getIsFittestVideoPlayed reads.
     */
    public static void setIsFittestVideoPlayed(Context context,
                                                boolean isFittestVideoPlayed) {
        SharedPreferences preferences = context.getSharedPreferences("tr.rallenix.app",
                    Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putBoolean("IsFittestVideoPlayed", isFittestVideoPlayed);
        edit.commit();
    }

    public static String getLoginType(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("tr.rallenix.app",
                    Context.MODE_PRIVATE);
        // When nothing is stored, the literal "E-mail" is returned, so the default is a fixed
        // string and not a resource that follows the device language.
        return preferences.getString("LoginType", "E-mail");
    }

    /**
     * A null loginType removes the key, after which getLoginType falls back to "E-mail" again.
     */
    public static void setLoginType(Context context, String loginType) {
        SharedPreferences preferences = context.getSharedPreferences("tr.rallenix.app",
                    Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putString("LoginType", loginType);
        edit.commit();
    }


    public static long getTimes(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("tr.rallenix.app",
                Context.MODE_PRIVATE);
        // The default is computed at the moment of the call, so with no stored value each call
        // returns the current time and two calls a moment apart return different numbers; only
        // after setTimes does the result stay fixed.
        return preferences.getLong("Times", Calendar.getInstance().getTimeInMillis());
    }

    /**
     * Stores milliseconds as a long; getTimes must keep using getLong on this key.
     */
    public static void setTimes(Context context, long timeInmil) {
        SharedPreferences preferences = context.getSharedPreferences("tr.rallenix.app",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putLong("Times", timeInmil);
        edit.commit();
    }


    /**
     * Has no null guard, unlike setCurrentAddMealLog, so a null string removes the key rather than
     * being skipped.
     */
    public static void setCurrentAddMealLogItem(Context context,
                                                String currentAddMealLogItem) {
        SharedPreferences preferences = context.getSharedPreferences("tr.rallenix.app",
                    Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putString("CurrentAddMealLogItem",
                    currentAddMealLogItem);
        edit.commit();
    }

    /**
     * Removing the key leaves every other preference in the file untouched.
     */
    public static void clearCurrentAddMealLogItem(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("tr.rallenix.app",
                    Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        edit.remove("CurrentAddMealLogItem");
        edit.commit();
    }

    // MARK: - MealItem

    public static String getCurrentAddMealLog(Context context) {
        // Returns null when no meal log string has been saved or after clearCurrentAddMealLog has
        // run.
        SharedPreferences preferences = context.getSharedPreferences("tr.rallenix.app",
                    Context.MODE_PRIVATE);
        return preferences.getString("CurrentAddMealLog", null);
    }

    public static void setCurrentAddMealLog(Context context,
                                                String currentAddMealLog) {
        // A null context or null string returns silently with nothing written, so passing null
        // cannot clear the stored log; clearCurrentAddMealLog is the way to remove it.
        if (context == null || currentAddMealLog == null) {
            return;
        }

        SharedPreferences preferences = context.getSharedPreferences("tr.rallenix.app",
                    Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putString("CurrentAddMealLog",
                    currentAddMealLog);
        edit.commit();
    }

    /**
     * After this commit getCurrentAddMealLog returns null.
     */
    public static void clearCurrentAddMealLog(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("tr.rallenix.app",
                    Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        edit.remove("CurrentAddMealLog");
        edit.commit();
    }

    /**
     * Returns null when nothing is stored or after clearRemovedAddMealLog.
     */
    public static String getRemovedAddMealLog(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("tr.rallenix.app",
                    Context.MODE_PRIVATE);
        return preferences.getString("RemovedAddMealLog", null);
    }

    /**
     * No null guard here, so passing null removes the key, with the same effect as
     * clearRemovedAddMealLog.
     */
    public static void setRemovedAddMealLog(Context context, String removedAddMealLog) {
        SharedPreferences preferences = context.getSharedPreferences("tr.rallenix.app",
                    Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putString("RemovedAddMealLog", removedAddMealLog);
        edit.commit();
    }

    /**
     * Removes only "RemovedAddMealLog"; "CurrentAddMealLog" is kept, so the two must be cleared
     * separately.
     */
    public static void clearRemovedAddMealLog(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("tr.rallenix.app",
                    Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        edit.remove("RemovedAddMealLog");
        edit.commit();
    }

    /**
     * The parameter is a boxed Boolean while putBoolean takes a primitive, so a null returnAdded
     * throws NullPointerException at unboxing before anything is written.
     */
    public static void setReturnAdded(Context context, Boolean returnAdded) {
        SharedPreferences preferences = context.getSharedPreferences("tr.rallenix.app",
                    Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putBoolean("ReturnAdded", returnAdded);
        edit.commit();
    }


    /**
     * A null isTimelineSeen throws NullPointerException when unboxed for putBoolean; the value
     * goes under "IsTimelineSeen".
     */
    public static void setIsTimelineSeen(Context context, Boolean isTimelineSeen) {
        SharedPreferences preferences = context.getSharedPreferences("tr.rallenix.app",
                    Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putBoolean("IsTimelineSeen", isTimelineSeen);
        edit.commit();
    }

    /**
     * Stored as a boolean under "NewVersion"; null input throws on unboxing, as in the other boxed
     * setters.
     */
    public static void setNewVersion(Context context, Boolean newVersion) {
        SharedPreferences preferences = context.getSharedPreferences("tr.rallenix.app",
                    Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putBoolean("NewVersion", newVersion);
        edit.commit();
    }

    public static Boolean getIsGfitDialogSeen(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("tr.rallenix.app",
                    Context.MODE_PRIVATE);
        // Returns a Boolean boxed from the primitive read, so it is never null; unset reads as
        // false.
        return preferences.getBoolean("IsGfitDialogSeen", false);
    }

    /**
     * Also called from setIsGfitDialogSeenIfAlreadySeen, which only reaches it when this key
     * already reads true.
     */
    public static void setIsGfitDialogSeen(Context context, Boolean isGfitDialogSeen) {
        SharedPreferences preferences = context.getSharedPreferences("tr.rallenix.app",
                    Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putBoolean("IsGfitDialogSeen", isGfitDialogSeen);
        edit.commit();
    }

    public static Boolean getIsDialogSeen(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("tr.rallenix.app",
                    Context.MODE_PRIVATE);
        // Defaults to false; the result is boxed from a primitive and never null.
        return preferences.getBoolean("IsDialogSeen", false);
    }

    /**
     * Writes "IsDialogSeen", a different key from "IsGfitDialogSeen", so the two flags change
     * independently.
     */
    public static void setIsDialogSeen(Context context, Boolean isDialogSeen) {
        SharedPreferences preferences = context.getSharedPreferences("tr.rallenix.app",
                    Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putBoolean("IsDialogSeen", isDialogSeen);
        edit.commit();
    }

    /**
     * Despite the method name, the value is a boolean stored under the key "COUNT"; a reader must
     * use getBoolean, not getInt.
     */
    public static void setCount(Context context, Boolean isCountSeen) {
        SharedPreferences preferences = context.getSharedPreferences("tr.rallenix.app",
                    Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putBoolean("COUNT", isCountSeen);
        edit.commit();
    }

    // MARK: - Settings

    public static String getLanguage2(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("tr.rallenix.app",
                    Context.MODE_PRIVATE);
        // With no stored value, the default comes from Locale.getDefault() at call time, so it
        // follows the device language until setLanguage stores one explicitly.
        return preferences.getString("Language",
                    Locale.getDefault().getLanguage());
    }

    /**
     * Writes the "Language" key read by getLanguage2; a null language removes the key and returns
     * getLanguage2 to the device default.
     */
    public static void setLanguage(Context context, String language) {
        SharedPreferences preferences = context.getSharedPreferences("tr.rallenix.app",
                    Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putString("Language", language);
        edit.commit();
    }


    /**
     * The weight, height and body mass index labels of a measurement unit type (0 metric,
     * 1 English, 2 British), as the user's profile keeps it.
     */
    public static void setUnits(Context context, int unitType) {
        // Weight label by type: 1 gives "lbs", 2 gives "st.", and 0 or any other number gives
        // "kg"; for example setUnits(context, 5) stores "kg".
        setUnitWeight(context, unitType == 1 ? "lbs" : unitType == 2 ? "st." : "kg");
        // Height label: only type 1 gets "''"; types 0, 2 and any other value get "cm", so type 2
        // pairs "st." with "cm".
        setUnitHeight(context, unitType == 1 ? "''" : "cm");
        // The BMI label is the same for every unit type; each of these three setters commits on
        // its own, so one call makes three separate writes.
        setUnitBmi(context, "kg/m2");
    }

    public static String getUnitWeight(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("tr.rallenix.app",
                    Context.MODE_PRIVATE);
        // The fallback resource string is looked up on every call, even when a value is stored,
        // because Java evaluates the argument before getString runs.
        return preferences.getString("UnitWeight",
                    context
                            .getResources()
                            .getString(R.string.fragment_profil_goals_weight_unit));
    }

    /**
     * setUnits calls this with one of the three labels it derives, but any string can be stored
     * directly.
     */
    public static void setUnitWeight(Context context, String unitWeight) {
        SharedPreferences preferences = context.getSharedPreferences("tr.rallenix.app",
                    Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putString("UnitWeight", unitWeight);
        edit.commit();
    }

    public static String getUnitHeight(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("tr.rallenix.app",
                    Context.MODE_PRIVATE);
        // Falls back to a string resource, so the default height label can differ by locale while
        // a stored value does not.
        return preferences
                .getString(
                            "UnitHeight",
                            context.getResources().getString(
                                        R.string.fragment_evaluation_ideal_height_unit));
    }

    /**
     * Overwritten by setUnits whenever the unit type changes.
     */
    public static void setUnitHeight(Context context, String unitHeight) {
        SharedPreferences preferences = context.getSharedPreferences("tr.rallenix.app",
                    Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putString("UnitHeight", unitHeight);
        edit.commit();
    }

    public static String getUnitBmi(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("tr.rallenix.app",
                    Context.MODE_PRIVATE);
        // Falls back to a resource string when unset; setUnits always stores "kg/m2" here, which
        // then replaces the resource default.
        return preferences.getString("UnitBmi",
                    context.getResources().getString(
                                R.string.fragment_evaluation_bmi_units));
    }

    /**
     * Writes "UnitBmi" read by getUnitBmi; a null value removes the key and brings back the
     * resource default.
     */
    public static void setUnitBmi(Context context, String unitBmi) {
        SharedPreferences preferences = context.getSharedPreferences("tr.rallenix.app",
                    Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putString("UnitBmi", unitBmi);
        edit.commit();
    }

    public static Boolean getEnableNotificationSound(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("tr.rallenix.app",
                    Context.MODE_PRIVATE);
        // Defaults to true and never returns null, since the boxed Boolean is built from a
        // primitive.
        return preferences.getBoolean("EnableNotificationSound", true);
    }

    public static void setEnableNotificationSound(Context context,
                                                    Boolean enableNotificationSound) {
        // A null context or a null flag makes the call a silent no-op, so the stored value stays
        // as it was rather than throwing.
        if (context == null || enableNotificationSound == null) {
            return;
        }

        SharedPreferences preferences = context.getSharedPreferences("tr.rallenix.app",
                    Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putBoolean("EnableNotificationSound",
                    enableNotificationSound);
        edit.commit();
    }


    public static boolean getNotificationWater(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("tr.rallenix.app",
                Context.MODE_PRIVATE);
        // Like the other three notification flags below, an unset key reads as true, so every
        // notification kind starts enabled.
        return preferences.getBoolean("NotificationWater", true);
    }

    /**
     * Unset reads as true; setNotificationWorkout(false) is what turns it off.
     */
    public static boolean getNotificationWorkout(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("tr.rallenix.app",
                Context.MODE_PRIVATE);
        return preferences.getBoolean("NotificationWorkout", true);
    }

    /**
     * Unset reads as true; written by setNotificationDailyTarget.
     */
    public static boolean getNotificationDailyTarget(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("tr.rallenix.app",
                Context.MODE_PRIVATE);
        return preferences.getBoolean("NotificationDailyTarget", true);
    }

    /**
     * Unset reads as true; written by setNotificationMeal.
     */
    public static boolean getNotificationMeal(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("tr.rallenix.app",
                Context.MODE_PRIVATE);
        return preferences.getBoolean("NotificationMeal", true);
    }

    /**
     * Returns without writing when either argument is null, so a null never changes the stored
     * flag.
     */
    public static void setNotificationWater(Context context, Boolean notificationWater) {
        if (context == null || notificationWater == null) {
            return;
        }

        SharedPreferences preferences = context.getSharedPreferences("tr.rallenix.app",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putBoolean("NotificationWater", notificationWater);
        edit.commit();
    }

    /**
     * Same null guard as setNotificationWater; on a valid call the "NotificationMeal" key read by
     * getNotificationMeal is replaced.
     */
    public static void setNotificationMeal(Context context, Boolean notificationMeal) {
        if (context == null || notificationMeal == null) {
            return;
        }

        SharedPreferences preferences = context.getSharedPreferences("tr.rallenix.app",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putBoolean("NotificationMeal", notificationMeal);
        edit.commit();
    }

    /**
     * Null context or value is ignored; otherwise "NotificationWorkout" is replaced.
     */
    public static void setNotificationWorkout(Context context, Boolean notificationWorkout) {
        if (context == null || notificationWorkout == null) {
            return;
        }

        SharedPreferences preferences = context.getSharedPreferences("tr.rallenix.app",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putBoolean("NotificationWorkout", notificationWorkout);
        edit.commit();
    }

    /**
     * Null context or value is ignored; otherwise "NotificationDailyTarget" is replaced.
     */
    public static void setNotificationDailyTarget(Context context,
                                                    Boolean notificationDailyTarget) {
        if (context == null || notificationDailyTarget == null) {
            return;
        }

        SharedPreferences preferences = context.getSharedPreferences("tr.rallenix.app",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putBoolean("NotificationDailyTarget",
                notificationDailyTarget);
        edit.commit();
    }


    /**
     * Defaults to true and never returns null; note the opposite default of
     * getEnableGoogleFitStepCounter.
     */
    public static Boolean getEnableStepCounter(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("tr.rallenix.app",
                    Context.MODE_PRIVATE);
        return preferences.getBoolean("EnableStepCounter", true);
    }

    /**
     * A null context or flag returns silently; otherwise "EnableStepCounter" is written.
     */
    public static void setEnableStepCounter(Context context,
                                            Boolean enableStepCounter) {
        if (context == null || enableStepCounter == null) {
            return;
        }

        SharedPreferences preferences = context.getSharedPreferences("tr.rallenix.app",
                    Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putBoolean("EnableStepCounter",
                    enableStepCounter);
        edit.commit();
    }

    // MARK: - Step Counter

    public static boolean getEnableGoogleFitStepCounter(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("tr.rallenix.app",
                Context.MODE_PRIVATE);
        // Defaults to false, so this flag stays off until explicitly stored as true, while
        // getEnableStepCounter starts on.
        return preferences
                .getBoolean("EnableGoogleFitStepCounter", false);
    }

    /**
     * Ignores null context or flag; a valid call replaces "EnableGoogleFitStepCounter".
     */
    public static void setEnableGoogleFitStepCounter(Context context,
                                                        Boolean enableGoogleFitStepCounter) {
        if (context == null || enableGoogleFitStepCounter == null) {
            return;
        }

        SharedPreferences preferences = context.getSharedPreferences("tr.rallenix.app",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putBoolean("EnableGoogleFitStepCounter",
                enableGoogleFitStepCounter);
        edit.commit();
    }

    public static long getLastLongGoogleFitStep(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("tr.rallenix.app",
                Context.MODE_PRIVATE);
        // The int literal 0 widens to a long default; an unset key reads as 0L, so callers cannot
        // tell unset from a stored zero.
        return preferences
                .getLong("LastLongGoogleFitStep", 0);
    }

    /**
     * Despite the parameter name prevSteps, the value goes under "StepsTime" as a long, so a
     * reader must use getLong on that key.
     */
    public static void setStepsTime(Context context, long prevSteps) {
        SharedPreferences preferences = context.getSharedPreferences("tr.rallenix.app",
                    Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putLong("StepsTime", prevSteps);
        edit.commit();
    }

    /**
     * A null Integer throws NullPointerException when unboxed for putInt; the value is stored
     * under "StepsCounter".
     */
    public static void setStepsCounter(Context context, Integer prevSteps) {
        SharedPreferences preferences = context.getSharedPreferences("tr.rallenix.app",
                    Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putInt("StepsCounter", prevSteps);
        edit.commit();
    }

    /**
     * Stored as an int under "StepsCounterTotal", a key separate from "StepsCounter"; null input
     * throws on unboxing.
     */
    public static void setStepsCounterTotal(Context context,
                                            Integer prevSteps) {
        SharedPreferences preferences = context.getSharedPreferences("tr.rallenix.app",
                    Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putInt("StepsCounterTotal", prevSteps);
        edit.commit();
    }

    /**
     * Stored under "StepsCounterPrevValue"; like the other two step setters, each call commits
     * only its own key.
     */
    public static void setStepsCounterPrevValue(Context context,
                                                Integer prevSteps) {
        SharedPreferences preferences = context.getSharedPreferences("tr.rallenix.app",
                    Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putInt("StepsCounterPrevValue", prevSteps);
        edit.commit();
    }

    /**
     * Writes the "IsTutorialTimelineSeen" key read by getIsTutorialTimelineSeen; null input throws
     * on unboxing.
     */
    public static void setIsTutorialTimelineSeen(Context context, Boolean isTutorialSeen) {
        SharedPreferences preferences = context.getSharedPreferences("tr.rallenix.app",
                    Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putBoolean("IsTutorialTimelineSeen", isTutorialSeen);
        edit.commit();
    }

    // MARK: - Tutorial

    public static Boolean getIsTutorialTimelineSeen(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("tr.rallenix.app",
                    Context.MODE_PRIVATE);
        // Defaults to false, unlike getIsTutorialLogSeen and getIsTutorialPremiumSeen, which
        // default to true.
        return preferences.getBoolean("IsTutorialTimelineSeen", false);
    }

    /**
     * The key is the upper-case "FITTEST_SETTING", which getFittestSetting must match exactly.
     */
    public static void setFittestSetting(Context context, Boolean fittestchange) {
        SharedPreferences preferences = context.getSharedPreferences("tr.rallenix.app",
                    Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putBoolean("FITTEST_SETTING", fittestchange);
        edit.commit();
    }

    public static Boolean getFittestSetting(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("tr.rallenix.app",
                    Context.MODE_PRIVATE);
        // Unset reads as false; never returns null.
        return preferences.getBoolean("FITTEST_SETTING", false);
    }

    /**
     * Stored as a boolean under "Login"; the parameter name does not change which key is written.
     */
    public static void setLogin(Context context, Boolean fittestchange) {
        SharedPreferences preferences = context.getSharedPreferences("tr.rallenix.app",
                    Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putBoolean("Login", fittestchange);
        edit.commit();
    }

    /**
     * Writes the key read by getIsTutorialLogSeen.
     */
    public static void setIsTutorialLogSeen(Context context, Boolean isTutorialSeen) {
        SharedPreferences preferences = context.getSharedPreferences("tr.rallenix.app",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putBoolean("IsTutorialLogSeen", isTutorialSeen);
        edit.commit();
    }

    public static Boolean getIsTutorialLogSeen(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("tr.rallenix.app",
                Context.MODE_PRIVATE);
        // Defaults to true, so an unset key reads as already seen; only storing false makes it
        // read as not seen.
        return preferences.getBoolean("IsTutorialLogSeen", true);
    }

    /**
     * Stored under "IsTutorialSearchFoodSeen"; a null flag throws on unboxing.
     */
    public static void setIsTutorialSearchFoodSeen(Context context, Boolean isTutorialSeen) {
        SharedPreferences preferences = context.getSharedPreferences("tr.rallenix.app",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putBoolean("IsTutorialSearchFoodSeen", isTutorialSeen);
        edit.commit();
    }

    /**
     * Stored under "IsTutorialAddFoodSeen"; a null flag throws on unboxing.
     */
    public static void setIsTutorialAddFoodSeen(Context context, Boolean isTutorialSeen) {
        SharedPreferences preferences = context.getSharedPreferences("tr.rallenix.app",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putBoolean("IsTutorialAddFoodSeen", isTutorialSeen);
        edit.commit();
    }

    /**
     * Stored under "IsTutorialProfileSeen"; a null flag throws on unboxing.
     */
    public static void setIsTutorialProfileSeen(Context context, Boolean isTutorialSeen) {
        SharedPreferences preferences = context.getSharedPreferences("tr.rallenix.app",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putBoolean("IsTutorialProfileSeen", isTutorialSeen);
        edit.commit();
    }

    /**
     * Writes the key read by getIsTutorialPremiumSeen.
     */
    public static void setIsTutorialPremiumSeen(Context context, Boolean isTutorialSeen) {
        SharedPreferences preferences = context.getSharedPreferences("tr.rallenix.app",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putBoolean("IsTutorialPremiumSeen", isTutorialSeen);
        edit.commit();
    }

    public static Boolean getIsTutorialPremiumSeen(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("tr.rallenix.app",
                Context.MODE_PRIVATE);
        // Defaults to true, like getIsTutorialLogSeen; unset therefore reads as seen.
        return preferences.getBoolean("IsTutorialPremiumSeen", true);
    }

    // MARK: - InApp

    public static void setIsInternetConnection(Context context,
                                                boolean isInternetConnection) {
        // Takes a primitive boolean, so there is no null case; the value is committed under
        // "IsInternetConnection".
        SharedPreferences preferences = context.getSharedPreferences("tr.rallenix.app",
                    Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putBoolean("IsInternetConnection",
                    isInternetConnection);
        edit.commit();
    }

    public static String getLicenseKey(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("tr.rallenix.app",
                    Context.MODE_PRIVATE);
        // Returns null when no license key has been stored.
        return preferences.getString("LicenseKey", null);
    }

    /**
     * Stored as a boolean under "IsPurchaseCount", a key separate from the int key
     * "PurchaseCount".
     */
    public static void setIsPurchaseCount(Context context,
                                            boolean isPurchaseCount) {
        SharedPreferences preferences = context.getSharedPreferences("tr.rallenix.app",
                    Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putBoolean("IsPurchaseCount", isPurchaseCount);
        edit.commit();
    }

    // MARK: - InApp - Tracker

    public static void setPurchaseCountMethod(Context context,
                                                int purchaseCountMethod) {
        // Stored as an int under "PurchaseCountMethod" with no range check.
        SharedPreferences preferences = context.getSharedPreferences("tr.rallenix.app",
                    Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putInt("PurchaseCountMethod", purchaseCountMethod);
        edit.commit();
    }

    /**
     * Stored as an int under "PurchaseCount"; reading this key with getBoolean would throw, since
     * "IsPurchaseCount" is the boolean one.
     */
    public static void setPurchaseCount(Context context, int purchaseCount) {
        SharedPreferences preferences = context.getSharedPreferences("tr.rallenix.app",
                    Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putInt("PurchaseCount", purchaseCount);
        edit.commit();
    }

    // MARK: - Purchase Order

    public static void setOrderIdSubscriptionSettings(Context context,
                                                        String orderIdSubscriptionSettings) {
        // A null string removes "OrderIdSubscriptionSettings" instead of storing null.
        SharedPreferences preferences = context.getSharedPreferences("tr.rallenix.app",
                    Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putString("OrderIdSubscriptionSettings",
                    orderIdSubscriptionSettings);
        edit.commit();
    }

    /**
     * The token is written as a plain string into the same file as every other setting; null
     * removes the key.
     */
    public static void setGoogleLoginToken(Context context, String googleLoginToken) {
        SharedPreferences preferences = context.getSharedPreferences("tr.rallenix.app",
                    Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putString("GoogleLoginToken", googleLoginToken);
        edit.commit();
    }

    /**
     * Kept under its own key, separate from "GoogleLoginToken", so setting one leaves the other as
     * it was.
     */
    public static void setFacebookLoginToken(Context context, String facebookLoginToken) {
        SharedPreferences preferences = context.getSharedPreferences("tr.rallenix.app",
                    Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putString("FacebookLoginToken", facebookLoginToken);
        edit.commit();
    }

    // MARK: - Purchase Price

    public static void setPurchasePriceCurrency(Context context,
                                                String purchasePriceCurrency) {
        // A null currency removes the key, per putString's contract.
        SharedPreferences preferences = context.getSharedPreferences("tr.rallenix.app",
                    Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putString("PurchasePriceCurrency",
                    purchasePriceCurrency);
        edit.commit();
    }

    public static int getPurchaseType(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("tr.rallenix.app",
                    Context.MODE_PRIVATE);
        // An unset key and a stored 0 both read as 0.
        return preferences.getInt("PurchaseType", 0);
    }

    /**
     * Writes the "PurchaseType" key read by getPurchaseType with no validation.
     */
    public static void setPurchaseType(Context context, int purchaseType) {
        SharedPreferences preferences = context.getSharedPreferences("tr.rallenix.app",
                    Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putInt("PurchaseType", purchaseType);
        edit.commit();
    }

    // MARK: - Storage

    public static int getStorageType(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("tr.rallenix.app",
                    Context.MODE_PRIVATE);
        // Defaults to 0 when unset.
        return preferences.getInt("StorageType", 0);
    }

    /**
     * Writes the int "StorageType" key; getStorageTypeP and getStorageTypePS use different, string
     * keys.
     */
    public static void setStorageType(Context context, int storageType) {
        SharedPreferences preferences = context.getSharedPreferences("tr.rallenix.app",
                    Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putInt("StorageType", storageType);
        edit.commit();
    }

    public static String getStorageTypeP(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("tr.rallenix.app",
                    Context.MODE_PRIVATE);
        // Returns null until setStorageTypeP stores a path.
        return preferences.getString("StorageTypeP", null);
    }

    public static String getStorageTypePS(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("tr.rallenix.app",
                    Context.MODE_PRIVATE);
        // Returns null until setStorageTypePS stores a path; its key differs from "StorageTypeP"
        // only by the trailing S.
        return preferences.getString("StorageTypePS", null);
    }

    /**
     * A null path removes the key, and getStorageTypeP then reads null again.
     */
    public static void setStorageTypeP(Context context, String path) {
        SharedPreferences preferences = context.getSharedPreferences("tr.rallenix.app",
                    Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putString("StorageTypeP", path);
        edit.commit();
    }

    /**
     * Same behaviour as setStorageTypeP but for the "StorageTypePS" key.
     */
    public static void setStorageTypePS(Context context, String path) {
        SharedPreferences preferences = context.getSharedPreferences("tr.rallenix.app",
                    Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putString("StorageTypePS", path);
        edit.commit();
    }

    /**
     * Stored as a boolean under "StorageTypeA"; this key must stay boolean, unlike the int
     * "StorageType".
     */
    public static void setStorageTypeA(Context context, boolean isStorageTypeA) {
        SharedPreferences preferences = context.getSharedPreferences("tr.rallenix.app",
                    Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putBoolean("StorageTypeA", isStorageTypeA);
        edit.commit();
    }

    // MARK: - Campaign

    public static long getCampaignRemainingTime(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("tr.rallenix.app",
                    Context.MODE_PRIVATE);
        // Defaults to 0, so an unset campaign reads the same as one with no time left.
        return preferences.getLong("CampaignRemainingTime", 0);
    }

    public static void setCampaignRemainingTime(Context context,
                                                long campaignRemainingTime) {
        // Stores the long value as given, including negatives; getCampaignRemainingTime returns it
        // unchanged.
        SharedPreferences preferences = context.getSharedPreferences("tr.rallenix.app",
                    Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putLong("CampaignRemainingTime", campaignRemainingTime);
        edit.commit();
    }

    /**
     * Stored as a boolean under "CampaignType" even though the name suggests a type; a reader must
     * use getBoolean.
     */
    public static void setCampaignType(Context context, boolean isCampaignA) {
        SharedPreferences preferences = context.getSharedPreferences("tr.rallenix.app",
                    Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putBoolean("CampaignType", isCampaignA);
        edit.commit();
    }

    /**
     * The parameter is stored under the key "NextSession"; a null value removes that key.
     */
    public static void setNextSession(Context context, String firebaseToken) {
        SharedPreferences preferences = context.getSharedPreferences("tr.rallenix.app",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putString("NextSession", firebaseToken);
        edit.commit();
    }

    /**
     * The key keeps the spelling "IsSysabexButon", which getIsSysabexButon must match exactly; a
     * null flag throws on unboxing.
     */
    public static void setIsSysabexButon(Context context, Boolean isRouter) {
        SharedPreferences preferences = context.getSharedPreferences("tr.rallenix.app",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putBoolean("IsSysabexButon", isRouter);
        edit.commit();
    }

    /**
     * Returns a Boolean boxed from the primitive read, so callers never receive null.
     */
    public static Boolean getIsSysabexButon(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("tr.rallenix.app",
                Context.MODE_PRIVATE);
        // Unset reads as true: the carrier button shows until a carrier lookup finds no number.
        return preferences.getBoolean("IsSysabexButon", true);
    }

    // MARK: - GFit

    public static void setIsGfitDialogSeenIfAlreadySeen(Context context,
                                                        boolean isSeen) {
        // A null context makes the whole call a silent no-op.
        if (context != null) {
            // The write happens only when the stored flag already reads true; an unset key reads
            // false here, so for example a first call with isSeen true writes nothing and the flag
            // stays unset.
            if (AppPreferences.getIsGfitDialogSeen(context)) {
                // Reached only from a stored true, so in practice this either keeps it true or
                // changes it to false; the read and the write are separate commits, not one
                // transaction.
                AppPreferences.setIsGfitDialogSeen(context, isSeen);
            }
        }
    }
}
