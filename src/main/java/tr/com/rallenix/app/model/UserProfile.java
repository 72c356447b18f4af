/*
 * Holds the signed-in user's profile as the server sends it and exposes getters and a few setters.
 * It also persists itself: saveUser writes the full JSON to shared preferences and a stripped copy
 * to crash reporting, loadSavedUser reads it back, and clearSavedUser removes it. Both saving and
 * loading push dailyStepLog into AppPreferences as the step counter total. Weight values shown to
 * users pass through roundForUnit, whose format is chosen by measurementUnitType.
 */
package tr.com.rallenix.app.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.crashlytics.android.Crashlytics;
import com.google.firebase.crash.FirebaseCrash;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.RoundingMode;

import tr.com.rallenix.app.utils.AppPreferences;

/**
 * Server profile mapped by Gson through the SerializedName keys and cached as JSON under the
 * "user" key of the "tr.rallenix.app" preferences. Boxed fields read null when their key is absent,
 * while primitive ones read 0 or false.
 */
public class UserProfile implements Serializable {

    @SerializedName("Id")
    private String id;

    @SerializedName("Email")
    private String email;

    @SerializedName("FirstName")
    private String firstName;

    @SerializedName("MiddleName")
    private String middleName;

    @SerializedName("LastName")
    private String lastName;

    @SerializedName("VerifiedGsm")
    private String verifiedGsm;

    @SerializedName("IsPremium")
    private boolean premium;

    @SerializedName("Gender")
    private String gender;

    @SerializedName("BirthDate")
    private String birthDate;

    @SerializedName("ProfileImage")
    private String profileImage;

    /**
     * Height and weight are stored exactly as received; weight and weightGoal each have a raw
     * getter and a display getter that rounds per unit type.
     */
    @SerializedName("Height")
    private double height;

    @SerializedName("Weight")
    private double weight;

    @SerializedName("WeightGoal")
    private double weightGoal;

    /**
     * The ideal-weight bounds have no raw getter: both accessors return the value after
     * roundForUnit.
     */
    @SerializedName("MinimumIdealWeight")
    private double minimumIdealWeight;

    @SerializedName("MaximumIdealWeight")
    private double maximumIdealWeight;

    /**
     * The step goal and its bounds are separate values; nothing here checks that the goal lies
     * between MinimumStepGoal and MaximumStepGoal.
     */
    @SerializedName("DailyStepGoal")
    private Integer dailyStepGoal;

    @SerializedName("MinimumStepGoal")
    private Integer minimumStepGoal;

    @SerializedName("MaximumStepGoal")
    private Integer maximumStepGoal;

    @SerializedName("DailyWaterGoal")
    private Integer dailyWaterGoal;

    @SerializedName("WeightGoalDate")
    private String weightGoalDate;

    @SerializedName("SuggestedGoal")
    private String suggestedGoal;

    @SerializedName("SelectedGoal")
    private String selectedGoal;

    @SerializedName("DailyCalorieGoal")
    private Integer dailyCalorieGoal;

    /**
     * The getter collapses null to false, and completeNutritionHabits can only ever set true.
     */
    @SerializedName("IsNutritionHabitsComplete")
    private Boolean nutritionHabitsComplete;

    @SerializedName("BMI")
    private Double bmi;

    @SerializedName("IsFitTestComplete")
    private Boolean fitTestComplete;

    @SerializedName("WeeklyWorkoutCount")
    private Integer weeklyWorkoutCount;

    @SerializedName("WeeklyWorkoutGoal")
    private Integer weeklyWorkoutGoal;

    @SerializedName("CompletedWorkoutCountForCurrentWeek")
    private Integer completedWorkoutCountForCurrentWeek;

    @SerializedName("BodyType")
    private Integer bodyType;

    @SerializedName("AnalysisScore")
    private Integer analysisScore;

    @SerializedName("WakeupTime")
    private Integer wakeupTime;

    @SerializedName("SleepTime")
    private Integer sleepTime;

    @SerializedName("DailyWaterLog")
    private Integer dailyWaterLog;

    @SerializedName("DailyCalorieLog")
    private Integer dailyCalorieLog;

    /**
     * Besides its getter, this value is copied into AppPreferences on every save and load as the
     * step counter total.
     */
    @SerializedName("DailyStepLog")
    private Integer dailyStepLog;

    @SerializedName("ActivityStatusText")
    private String activityStatusText;

    @SerializedName("BMIStatusText")
    private String bmiStatusText;

    @SerializedName("WeightStatusText")
    private String weightStatusText;

    /**
     * Unlike the other boxed flags, getAssessmentCompleted returns this Boolean unchanged, so
     * callers must handle null.
     */
    @SerializedName("IsAssesmentCompleted")
    private Boolean assessmentCompleted;

    @SerializedName("Points")
    private Integer points;

    @SerializedName("Level")
    private String level;

    @SerializedName("PointsForNextLevel")
    private Integer pointsForNextLevel;

    @SerializedName("PointsForCurrentLevel")
    private Integer pointsForCurrentLevel;

    @SerializedName("Culture")
    private String culture;

    /**
     * Picks the roundForUnit branch: 2 selects the fourteenths encoding, and any other value,
     * including the default 0, selects the two-decimal floor.
     */
    @SerializedName("MeasurementUnitType")
    private int measurementUnitType;

    @SerializedName("SubscriptionRenewalMessage")
    private String subscriptionRenewalMessage;

    @SerializedName("CountryCode")
    private String countryCode;

    /**
     * Set only through setters and serialized with everything else into the stored JSON; saveUser
     * strips them, together with ZendeskJWT, from the logged copy only.
     */
    @SerializedName("OldPassword")
    private String oldPassword;

    @SerializedName("NewPassword")
    private String newPassword;

    @SerializedName("HKDistanceWalkingRunningAnchor")
    private String hkDistanceWalkingRunningAnchor;

    @SerializedName("HKStepCountAnchor")
    private String hkStepCountAnchor;

    @SerializedName("HKHeartRateAnchor")
    private String hkHeartRateAnchor;

    @SerializedName("SubscriptionType")
    private String subscriptionType;

    @SerializedName("RegisterDate")
    private String registerDate;

    /**
     * The key "ZendeskJWT" must stay identical to the string saveUser removes, or the token would
     * be kept in the logged copy.
     */
    @SerializedName("ZendeskJWT")
    private String zendeskJwt;

    @SerializedName("IsShowTimeLineBanner")
    private boolean showTimelineBanner;

    @SerializedName("IsShowConfirmationScreen")
    private boolean showConfirmationScreen;

    @SerializedName("PremiumSubscriptionExpireWarning")
    private int premiumSubscriptionExpireWarning;

    /**
     * Of the six tutorial flags only this one has a setter here, completeAppTutorial; the other
     * five can only be read.
     */
    @SerializedName("IsAppTutorialCompleted")
    private boolean appTutorialCompleted;

    @SerializedName("IsProfileTutorialCompleted")
    private boolean profileTutorialCompleted;

    @SerializedName("IsFoodSearchTutorialCompleted")
    private boolean foodSearchTutorialCompleted;

    @SerializedName("IsAddFoodTutorialCompleted")
    private boolean addFoodTutorialCompleted;

    @SerializedName("IsPremiumTutorialCompleted")
    private boolean premiumTutorialCompleted;

    @SerializedName("IsLogTutorialCompleted")
    private boolean logTutorialCompleted;

    @SerializedName("QuoteProductSubscriptionId")
    private String quoteProductSubscriptionId;

    public String getZendeskJwt() {
        return zendeskJwt;
    }

    public String getSubscriptionType() {
        return subscriptionType;
    }

    public String getRegisterDate() {
        return registerDate;
    }

    public String getHkDistanceWalkingRunningAnchor() {
        return hkDistanceWalkingRunningAnchor;
    }

    public String getHkStepCountAnchor() {
        return hkStepCountAnchor;
    }

    public String getHkHeartRateAnchor() {
        return hkHeartRateAnchor;
    }

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }

    public void setOldPassword(String oldPassword) {
        this.oldPassword = oldPassword;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getId() {
        return id;
    }

    public String getEmail() {
        return email;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getMiddleName() {
        return middleName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getVerifiedGsm() {
        return verifiedGsm;
    }

    public void setVerifiedGsm(String verifiedGsm) {
        this.verifiedGsm = verifiedGsm;
    }

    public boolean getPremium() {
        return premium;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getBirthDate() {
        return birthDate;
    }

    public String getProfileImage() {
        return profileImage;
    }

    public void setProfileImage(String profileImage) {
        this.profileImage = profileImage;
    }

    /**
     * A missing value counts as not complete.
     */
    public boolean getNutritionHabitsComplete() {
        return nutritionHabitsComplete != null && nutritionHabitsComplete;
    }

    public void completeNutritionHabits() {
        this.nutritionHabitsComplete = true;
    }

    public boolean getFitTestComplete() {
        return fitTestComplete != null && fitTestComplete;
    }

    public double getHeight() {
        return height;
    }

    public void setHeight(double height) {
        this.height = height;
    }

    /**
     * Display form of weight, traced through roundForUnit: 72.349 with unit type 0 gives 72.34,
     * and 10.5 with unit type 2 gives 10.7.
     */
    public double getWeightDisplay() {
        return roundForUnit(weight);
    }

    /**
     * The raw stored weight, unaffected by the unit type; setWeight writes this raw value.
     */
    public double getWeight() {
        return weight;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }

    public double getWeightGoalDisplay() {
        return roundForUnit(weightGoal);
    }

    public double getWeightGoal() {
        return weightGoal;
    }

    public void setWeightGoal(double weightGoal) {
        this.weightGoal = weightGoal;
    }

    /**
     * Returns the rounded bound, so no getter returns the raw minimumIdealWeight.
     */
    public double getMinimumIdealWeight() {
        return roundForUnit(minimumIdealWeight);
    }

    public double getMaximumIdealWeight() {
        return roundForUnit(maximumIdealWeight);
    }

    public Integer getDailyStepGoal() {
        return dailyStepGoal;
    }

    public void setDailyStepGoal(Integer dailyStepGoal) {
        this.dailyStepGoal = dailyStepGoal;
    }

    public Integer getMinimumStepGoal() {
        return minimumStepGoal;
    }

    public Integer getMaximumStepGoal() {
        return maximumStepGoal;
    }

    public Integer getDailyWaterGoal() {
        return dailyWaterGoal;
    }

    public void setDailyWaterGoal(Integer dailyWaterGoal) {
        this.dailyWaterGoal = dailyWaterGoal;
    }

    public String getWeightGoalDate() {
        return weightGoalDate;
    }

    public void setWeightGoalDate(String weightGoalDate) {
        this.weightGoalDate = weightGoalDate;
    }

    public String getSuggestedGoal() {
        return suggestedGoal;
    }

    public String getSelectedGoal() {
        return selectedGoal;
    }

    public void setSelectedGoal(String selectedGoal) {
        this.selectedGoal = selectedGoal;
    }

    public Integer getDailyCalorieGoal() {
        return dailyCalorieGoal;
    }

    public Double getBmi() {
        return bmi;
    }

    public Integer getWeeklyWorkoutCount() {
        return weeklyWorkoutCount;
    }

    public Integer getWeeklyWorkoutGoal() {
        return weeklyWorkoutGoal;
    }

    public Integer getCompletedWorkoutCountForCurrentWeek() {
        return completedWorkoutCountForCurrentWeek;
    }

    public void setCompletedWorkoutCountForCurrentWeek(Integer completedWorkoutCountForCurrentWeek) {
        this.completedWorkoutCountForCurrentWeek = completedWorkoutCountForCurrentWeek;
    }

    public Integer getAnalysisScore() {
        return analysisScore;
    }

    public Integer getBodyType() {
        return bodyType;
    }

    public Integer getWakeupTime() {
        return wakeupTime;
    }

    public void setWakeupTime(Integer wakeupTime) {
        this.wakeupTime = wakeupTime;
    }

    public Integer getSleepTime() {
        return sleepTime;
    }

    public void setSleepTime(Integer sleepTime) {
        this.sleepTime = sleepTime;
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

    public String getActivityStatusText() {
        return activityStatusText;
    }

    public String getBmiStatusText() {
        return bmiStatusText;
    }

    public String getWeightStatusText() {
        return weightStatusText;
    }

    /**
     * True whenever the server sent AnalysisScore, including a score of 0.
     */
    public boolean hasAnalysisScore() {
        return analysisScore != null;
    }

    public Boolean getAssessmentCompleted() {
        return assessmentCompleted;
    }

    /**
     * Context may be null: then nothing is stored, but logging and the AppPreferences call still
     * run.
     */
    public void saveUser(Context context) {
        Gson gson = new Gson();
        // This full copy, passwords and token included, is what goes into preferences; Gson leaves
        // null fields out.
        String userJson = gson.toJson(this);

        // Credentials and tokens are kept out of crash reports
        JsonObject logJson = gson.toJsonTree(this).getAsJsonObject();
        // The removed keys are the SerializedName strings, so they must change along with the
        // annotations; removing a key that was left out as null does nothing.
        logJson.remove("ZendeskJWT");
        logJson.remove("OldPassword");
        logJson.remove("NewPassword");
        String logText = logJson.toString();

        // setString records the JSON as a custom key, and FirebaseCrash.log adds it as a log line.
        Crashlytics.setString("userJson", logText);
        FirebaseCrash.log("userJson " + logText);

        if (context != null) {
            SharedPreferences sharedPreferences = context.getSharedPreferences("tr.rallenix.app", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();

            editor.putString("user", userJson);
            // commit writes before returning, and its boolean result is not checked.
            editor.commit();
        }

        AppPreferences.getInstance();
        // Runs outside the null check, so it receives the context as given and a boxed
        // dailyStepLog that is null when the server sent no DailyStepLog.
        AppPreferences.setStepsCounterTotal(context, dailyStepLog);
    }

    /**
     * Removes only the "user" key, leaving "user_summary" in place; the context is dereferenced
     * without a check, so null throws NullPointerException.
     */
    public static void clearSavedUser(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("tr.rallenix.app", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.remove("user");
        editor.commit();
    }

    /**
     * Returns null for a null context, for no stored value and for unparsable JSON: with nothing
     * stored Gson yields null, the dailyStepLog read on it throws, and the catch turns that into a
     * null return.
     */
    public static UserProfile loadSavedUser(Context context) {
        if (context != null) {
            try {
                SharedPreferences sharedPreferences = context.getSharedPreferences("tr.rallenix.app", Context.MODE_PRIVATE);

                String savedUserJson = sharedPreferences.getString("user", null);

                Gson gson = new Gson();
                UserProfile data = gson.fromJson(savedUserJson, UserProfile.class);

                AppPreferences.getInstance();
                // Loading repeats the side effect of saving: the cached step log becomes the step
                // counter total again.
                AppPreferences.setStepsCounterTotal(context, data.dailyStepLog);

                return data;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    public String getLevel() {
        return level;
    }

    public Integer getPoints() {
        return points;
    }

    public Integer getPointsForNextLevel() {
        return pointsForNextLevel;
    }

    public String getCulture() {
        return culture;
    }

    public void setCulture(String culture) {
        this.culture = culture;
    }

    /**
     * Autoboxes the int field, so this never returns null.
     */
    public Integer getMeasurementUnitType() {
        return measurementUnitType;
    }

    /**
     * Unboxes into the int field, so passing null throws NullPointerException.
     */
    public void setMeasurementUnitType(Integer measurementUnitType) {
        this.measurementUnitType = measurementUnitType;
    }

    public Integer getPointsForCurrentLevel() {
        return pointsForCurrentLevel;
    }

    public String getSubscriptionRenewalMessage() {
        return subscriptionRenewalMessage;
    }

    public boolean getShowConfirmationScreen() {
        return showConfirmationScreen;
    }

    public boolean getShowTimelineBanner() {
        return showTimelineBanner;
    }

    public int getPremiumSubscriptionExpireWarning() {
        return premiumSubscriptionExpireWarning;
    }

    public boolean getAppTutorialCompleted() {
        return appTutorialCompleted;
    }

    public void completeAppTutorial() {
        this.appTutorialCompleted = true;
    }

    public boolean getProfileTutorialCompleted() {
        return profileTutorialCompleted;
    }

    public boolean getFoodSearchTutorialCompleted() {
        return foodSearchTutorialCompleted;
    }

    public boolean getAddFoodTutorialCompleted() {
        return addFoodTutorialCompleted;
    }

    public boolean getPremiumTutorialCompleted() {
        return premiumTutorialCompleted;
    }

    public boolean getLogTutorialCompleted() {
        return logTutorialCompleted;
    }

    /**
     * Used by all four weight display getters; the branch depends on the current
     * measurementUnitType, so changing the unit type changes later results.
     */
    private double roundForUnit(double value) {
        if (measurementUnitType == 2) {
            // Fractional part is scaled to fourteenths and written after the decimal point
            int decimal = (int) value;
            // For 5.9, decimal is 5 and fractional is about 12.6 fourteenths.
            double fractional = (value - decimal) * 14.0;

            double newValue;

            // Truncation gives 12 for the count and about 0.6 as the remainder.
            int integer = (int)fractional;
            double frac = fractional - integer;

            // Rounds half up: 10.97 gives 13.58 fourteenths, which is raised to 14, a whole stone,
            // and prints as 11.0.
            if (frac >= 0.5) {
                // Raises 12.6 to 13.
                integer = (int)Math.ceil(fractional);
            }
            // Only 13.5 or more can reach 14, so this carry is the only way the whole part grows.
            if (integer == 14) {
                integer = 0;
                decimal++;
            }

            // Counts 0 to 9 become tenths (7 gives .7), while 10 to 13 become hundredths (13 gives
            // .13).
            if (integer < 10) {
                newValue = ((double)integer * 0.1) + (double)decimal;
            } else {
                // 5.9 ends here: 13 fourteenths gives 5 + 0.13 = 5.13.
                newValue = ((double)integer * 0.01) + (double)decimal;
            }

            return newValue;
        }

        // Other unit types truncate toward negative infinity at two decimals: 72.349 gives 72.34
        // and -1.005 gives -1.01.
        return BigDecimal.valueOf(value).setScale(2, RoundingMode.FLOOR).doubleValue();
    }

    public String getQuoteProductSubscriptionId() {
        return quoteProductSubscriptionId;
    }

}
