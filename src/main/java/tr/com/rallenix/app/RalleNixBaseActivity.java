/*
 * Base activity that links each screen to the web service, to Google Analytics, Firebase and
 * Intercom user records, and, when the Wear companion app is found, to a Wearable API client.
 * onCreate loads the saved user and bearer, onStart applies the stored language and connects the
 * wear client, and onStop disconnects it. Once the client connects, onConnected fetches the user
 * summary. Its callback chains to the workout list for free users, or to the meal plan and then
 * the workout list for premium users; these fill the shared list fields and end in a data item
 * pushed to the watch. The many send*Message methods look up connected nodes on a background
 * thread, then send one message whose path carries the data to each node.
 */
package tr.com.rallenix.app;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.wearable.DataApi;
import com.google.android.gms.wearable.MessageApi;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.NodeApi;
import com.google.android.gms.wearable.PutDataMapRequest;
import com.google.android.gms.wearable.PutDataRequest;
import com.google.android.gms.wearable.Wearable;
import com.google.firebase.analytics.FirebaseAnalytics;

import io.intercom.android.sdk.Intercom;
import io.intercom.android.sdk.UserAttributes;
import io.intercom.android.sdk.identity.Registration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import retrofit.RetrofitError;
import retrofit.client.Response;

import tr.com.rallenix.app.data.IWebServiceQueries;
import tr.com.rallenix.app.data.WebServiceClient;
import tr.com.rallenix.app.model.BearerStore;
import tr.com.rallenix.app.model.FoodNutrition;
import tr.com.rallenix.app.model.SuggestedMeal;
import tr.com.rallenix.app.model.UserProfile;
import tr.com.rallenix.app.model.UserSummary;
import tr.com.rallenix.app.model.Workout;
import tr.com.rallenix.app.utils.AppPreferences;
import tr.com.rallenix.app.utils.DateUtils;

/**
 * Implements the Google API connection callbacks so that the wear client built in onCreate reports
 * its connection state back to this activity. Subclasses inherit every tracking, Intercom and wear
 * helper below; most of them are final, so subclasses can't override them.
 */
public class RalleNixBaseActivity extends AppCompatActivity implements
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
    /**
     * Created in onCreate. Each fetch method creates it again if it is null, so a subclass that
     * clears it gets a fresh client on the next fetch.
     */
    public IWebServiceQueries webService;
    /**
     * Public so that subclasses can pass it straight to webService calls. It holds the literal
     * prefix "Bearer " plus the bearer id as it stood when onCreate ran.
     */
    public String authHeader;
    /**
     * Log tag used only by the result callbacks of the data item requests.
     */
    private final String tag = "RalleNixBaseActivity";
    /**
     * Can stay null if the application returns no tracker. trackScreen and trackEvent repeat the
     * lookup before each use, but trackScreenChanged does not.
     */
    private Tracker tracker = null;
    /**
     * Set in onCreate. The Firebase helpers below run inside try blocks, except trackPurchase,
     * which calls it directly.
     */
    private FirebaseAnalytics firebaseAnalytics = null;
    /**
     * The last saved profile. It is reloaded in trackScreen and in the workout list callback, and
     * it is null when no profile has been saved; updateIntercomUser reads it as last loaded.
     */
    private UserProfile user;
    /**
     * Package-private and only non-null when hasWearable returned true during onCreate. Most wear
     * methods check it for null and for a live connection before using it.
     */
    GoogleApiClient googleApiClient;
    /**
     * These five lists are rebuilt by mealPlanCallback, one list per meal type from 0 to 4. Each
     * entry has the form food name, then "__-__", then a portion and calorie subtitle.
     */
    private ArrayList<String> breakfastMeals;
    private ArrayList<String> breakfastSnackMeals;
    private ArrayList<String> lunchMeals;
    private ArrayList<String> lunchSnackMeals;
    private ArrayList<String> dinnerMeals;
    /**
     * Premium workout labels built by workoutListCallback; a primary workout's part description is
     * inserted at the front.
     */
    private ArrayList<String> workoutItems;
    /**
     * Names of unlocked, non-primary workouts, collected for users who are not premium and sent in
     * the "/wearable_data" item.
     */
    private ArrayList<String> noWorkoutItems;
    /**
     * Fit-test workout names, collected only while the saved user has not completed the fit test;
     * the list holds at most one name.
     */
    private ArrayList<String> workoutFitItems;

    /**
     * Builds the web client, the auth header, the wear client when a companion app exists, and the
     * analytics and Intercom identities. The wear client is only built here; onStart connects it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built with this activity as context. The fetch methods below call this same factory
        // again if the field has been cleared.
        webService = WebServiceClient.createWebService(this);
        // The header is captured once here. The fetch methods in this class read the bearer again
        // on each call.
        authHeader = "Bearer " + BearerStore.getInstance().getBearerId();
        // Null when nothing has been saved. Each use in this method checks for null and for a user
        // id first.
        user = UserProfile.loadSavedUser(this);

        // hasWearable scans the installed apps and also stores its answer in preferences, which
        // updateIntercomUser later reports as "Has wearable".
        if (hasWearable()) {
            googleApiClient = new GoogleApiClient.Builder(this)
                    .addApi(Wearable.API)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .build();
        }

        // The cast requires the application object to be RalleNixApplication. The tracker it
        // returns can be null, which the guard below and the later lazy lookups allow for.
        tracker = ((RalleNixApplication) getApplication())
                .getTracker(RalleNixApplication.TrackerId.APP_TRACKER);
        // "&uid" is the Google Analytics user-id field, so the hits this tracker sends afterwards
        // are tied to the logged-in user.
        if (tracker != null && user != null && user.getId() != null) {
            tracker.set("&uid", user.getId());
        }
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // app_open is logged on every creation of an activity that extends this class, but only
        // when a user id is known.
        if (firebaseAnalytics != null && user != null && user.getId() != null) {
            firebaseAnalytics.setUserId(user.getId());
            firebaseAnalytics.logEvent("app_open", null);
        }
        // Intercom registers an identified user only when an id exists; without a saved user no
        // Intercom registration happens here.
        if (user != null && user.getId() != null) {
            Registration registration = Registration.create().withUserId(user.getId());
            Intercom.client().registerIdentifiedUser(registration);
        }
    }

    /**
     * Reports one screen view. It reloads the user, derives display strings, sends a Google
     * Analytics screen view with custom dimensions, copies the same values to Firebase user
     * properties, and finally logs the label as a Firebase event.
     */
    public final void trackScreen(String label) {
        if (tracker == null) {
            tracker = ((RalleNixApplication) getApplication())
                    .getTracker(RalleNixApplication.TrackerId.APP_TRACKER);
        }

        // With no tracker, only the Google Analytics part is skipped; the Firebase properties and
        // the event below still run.
        if (tracker != null) {
            // Advertising-id collection is switched on again on every call, not just once.
            tracker.enableAdvertisingIdCollection(true);
            // An empty label leaves the tracker's previous screen name in place, so the hit below
            // is attributed to that earlier screen.
            if (label != null && label.compareToIgnoreCase("") != 0) {
                tracker.setScreenName(label);
            }
        }
        // Reloaded so that values saved by other screens, such as a new goal or premium state, are
        // reported and not the copy from onCreate.
        user = UserProfile.loadSavedUser(this);
        String notifications = "Disabled";
        boolean water = AppPreferences.getInstance().getNotificationWater(this);
        boolean workout = AppPreferences.getInstance()
                .getNotificationWorkout(this);
        boolean dailyTarget = AppPreferences.getInstance()
                .getNotificationDailyTarget(this);
        boolean meal = AppPreferences.getInstance().getNotificationMeal(this);
        // One enabled reminder is enough: water on with the other three off still reports
        // "Enabled".
        if (water || workout || dailyTarget || meal) {
            notifications = "Enabled";
        }

        // Without a saved user, every dimension and property is skipped, but the label event at
        // the end is still logged.
        if (user != null) {
            String userType = "Free";
            if (user.getPremium()) {
                userType = "Premium";
            }
            String premiumSubscriptionType = "";
            if (user.getSubscriptionType() != null) {
                premiumSubscriptionType = user.getSubscriptionType();
            }
            String registerDate = "";
            // Each missing date becomes an empty string, so the dimension is sent blank instead of
            // being left out.
            if (user.getRegisterDate() != null) {
                registerDate = DateUtils.toCompactDate(user.getRegisterDate());
            }
            String weightGoalDate = "";
            if (user.getWeightGoalDate() != null) {
                weightGoalDate = DateUtils.toCompactDate(user
                        .getWeightGoalDate());
            }
            String gender = "";
            // A gender of "1" maps to Male, and any other non-null code maps to Female. A null
            // gender stays an empty string.
            if (user.getGender() != null) {
                if (user.getGender().equals("1")) {
                    gender = "Male";
                } else {
                    gender = "Female";
                }
            }
            // Null goals become 0, so String.valueOf below sends "0" instead of the text "null".
            int dailyStepGoal = 0;
            if (user.getDailyStepGoal() != null) {
                dailyStepGoal = user.getDailyStepGoal();
            }
            int dailyWaterGoal = 0;
            if (user.getDailyWaterGoal() != null) {
                dailyWaterGoal = user.getDailyWaterGoal();
            }

            // The login type comes from preferences and not from the profile, so it reflects the
            // device that did the login.
            String loginType = AppPreferences.getInstance().getLoginType(this);
            int birthYearNUmber = DateUtils.getYearOf(user.getBirthDate());

            if (tracker != null) {
                // The dimension indexes run from 1 to 3 and from 5 to 17; index 4 is not set by
                // this builder. The values built from "" + ... turn a null object into the text
                // "null".
                tracker.send(new HitBuilders.ScreenViewBuilder()
                        .setCustomDimension(1, user.getId())
                        .setCustomDimension(2, userType)
                        .setCustomDimension(3, premiumSubscriptionType)
                        .setCustomDimension(5, gender)
                        .setCustomDimension(6, notifications)
                        .setCustomDimension(7,
                                "" + user.getCompletedWorkoutCountForCurrentWeek())// Weekly
                                // Workouts
                        .setCustomDimension(8, "" + user.getBodyType())
                        .setCustomDimension(9, String.valueOf(birthYearNUmber))
                        .setCustomDimension(10, user.getSelectedGoal())
                        .setCustomDimension(11, "" + user.getWeightGoalDisplay())
                        .setCustomDimension(12, weightGoalDate)
                        .setCustomDimension(13, String.valueOf(dailyStepGoal))
                        .setCustomDimension(14, String.valueOf(dailyWaterGoal))
                        .setCustomDimension(15, loginType)
                        .setCustomDimension(16, user.getCulture())
                        .setCustomDimension(17, registerDate)
                        .build());

            }


            // The same values are written under Firebase property names. Firebase keeps user
            // properties, so later events carry them until they are overwritten.
            if (firebaseAnalytics != null) {
                firebaseAnalytics.setUserProperty("UserID", user.getId());
                firebaseAnalytics.setUserProperty("User_Type", userType);
                firebaseAnalytics.setUserProperty("Premium_Subscription_Typ", premiumSubscriptionType);
                firebaseAnalytics.setUserProperty("Gender", gender);
                firebaseAnalytics.setUserProperty("PushState", notifications);
                firebaseAnalytics.setUserProperty("Weekly_Workout", "" + user.getCompletedWorkoutCountForCurrentWeek());
                firebaseAnalytics.setUserProperty("Body_Type", "" + user.getBodyType());
                firebaseAnalytics.setUserProperty("Birth_Year", String.valueOf(birthYearNUmber));
                firebaseAnalytics.setUserProperty("Goal_Type", user.getSelectedGoal());
                firebaseAnalytics.setUserProperty("Goal_Weight", "" + user.getWeightGoalDisplay());
                firebaseAnalytics.setUserProperty("Goal_Time", weightGoalDate);
                firebaseAnalytics.setUserProperty("Goal_Steps", String.valueOf(dailyStepGoal));
                firebaseAnalytics.setUserProperty("Goal_Water", String.valueOf(dailyWaterGoal));
                firebaseAnalytics.setUserProperty("Login_Type", loginType);
                firebaseAnalytics.setUserProperty("User_Culture", user.getCulture());
                firebaseAnalytics.setUserProperty("Register_Date", registerDate);
            }

        }
        // Any exception here, including one from a null Firebase instance, is printed and
        // swallowed, so screen tracking never throws to the caller.
        try {
            // The label becomes an event name. For example "Workout - Detail <new>" turns into
            // "Workout___Detail_new", which is 20 characters and so is not cut.
            if (label != null && !label.equals("")) {
                String eventName = toEventName(label);
                firebaseAnalytics.logEvent(eventName, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends one Google Analytics event hit. It fetches the tracker lazily like trackScreen, and
     * sends nothing if no tracker can be obtained.
     */
    public final void trackEvent(String category, String action, String label) {
        if (tracker == null) {
            tracker = ((RalleNixApplication) getApplication())
                    .getTracker(RalleNixApplication.TrackerId.APP_TRACKER);
        }
        // Advertising-id collection is turned on before each event hit, as it is in trackScreen.
        if (tracker != null) {
            tracker.enableAdvertisingIdCollection(true);
            tracker.send(new HitBuilders.EventBuilder().setCategory(category)
                    .setAction(action).setLabel(label).build());
        }
    }

    /**
     * 0,1,2,3,4 respectively Onboarding,Log,General,Workout,Premium
     */
    public final void trackScreenChanged(int selected) {
        // This checks the field directly, so when the tracker was never obtained nothing is sent,
        // even though trackEvent could fetch one. A selection outside 0 to 4 also sends nothing.
        if (tracker != null) {
            // Each branch differs only in category; the action is always "Screen Changer" and the
            // label always "Back".
            if (selected == 0) {
                trackEvent("Onboarding", "Screen Changer", "Back");
            } else if (selected == 1) {
                trackEvent("User Interaction - Log", "Screen Changer", "Back");
            } else if (selected == 2) {
                trackEvent("User Interaction - General", "Screen Changer",
                        "Back");
            } else if (selected == 3) {
                trackEvent("User Interaction - Workout - Browsing",
                        "Screen Changer", "Back");
            } else if (selected == 4) {
                trackEvent("User Interaction - Premium Conversion Funnel",
                        "Screen Changer", "Back");
            }
        }

    }

    // Spaces and dashes become underscores, angle brackets are dropped, at most 22 characters
    private static String toEventName(String text) {
        // A null text throws at the first replace; the three callers shown call this inside try
        // blocks that catch the exception.
        String result;
        // Spaces are replaced first. "Log - Water" becomes "Log_-_Water" here, and after the dash
        // step below it becomes "Log___Water".
        String underscored = text.replace(" ", "_");
        String noDashes = underscored.replace("-", "_");
        // Angle brackets are deleted rather than replaced, so they shorten the name before the
        // length cut is applied.
        String noOpenBracket = noDashes.replace("<", "");
        String cleaned = noOpenBracket.replace(">", "");
        // The cut applies after all replacements. A cleaned name of 30 characters keeps its first
        // 22, while one of exactly 22 is returned whole.
        if (cleaned.length() > 22) {
            result = cleaned.substring(0, 22);
        } else {
            result = cleaned;
        }
        return result;
    }

    /**
     * Logs a Firebase event whose single parameter key is the cleaned event name itself, with an
     * empty value.
     */
    public final void trackEventName(String eventName) {
        try {
            String event = toEventName(eventName);
            // The parameter key matches the event name. "Start Trial" is logged as event
            // "Start_Trial" with parameter "Start_Trial".
            Bundle param = new Bundle();
            param.putString(event, "");
            firebaseAnalytics.logEvent(event, param);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Logs a Firebase event with one string parameter. The event name, the key and the value all
     * pass through toEventName, so the value is cut to 22 characters as well.
     */
    public final void trackParamEvent(String eventName, String paramKey,
                                      String paramVal) {
        try {
            String event = toEventName(eventName);
            String key = toEventName(paramKey);
            // The value is cleaned like a name, so "Weekly Plan - 3" is stored as
            // "Weekly_Plan___3".
            String val = toEventName(paramVal);
            Bundle param = new Bundle();
            param.putString(key, val);
            firebaseAnalytics.logEvent(event, param);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike the helpers above, this is not wrapped in try, so an exception from logEvent or a
     * null instance reaches the caller.
     */
    public final void trackPurchase(Bundle params) {
        firebaseAnalytics.logEvent("ecommerce_purchase", params);
    }

    /**
     * Sends the full set of Intercom attributes. It reads the user field as last loaded by
     * onCreate, trackScreen or the workout callback, and does nothing when that field is null.
     */
    public final void updateIntercomUser() {
        if (user != null) {
            String notifications = "Disabled";
            boolean water = AppPreferences.getInstance().getNotificationWater(
                    this);
            boolean workout = AppPreferences.getInstance()
                    .getNotificationWorkout(this);
            boolean dailyTarget = AppPreferences.getInstance()
                    .getNotificationDailyTarget(this);
            boolean meal = AppPreferences.getInstance().getNotificationMeal(
                    this);
            if (water || workout || dailyTarget || meal) {
                notifications = "Enabled";
            }

            // These values are worked out the same way as in trackScreen, so the analytics and
            // Intercom profiles agree on user type, gender and notification state.
            String userType = "Free";
            if (user.getPremium()) {
                userType = "Premium";
            }
            String premiumSubscriptionType = "";
            if (user.getSubscriptionType() != null) {
                premiumSubscriptionType = user.getSubscriptionType();
            }
            String gender = "";
            if (user.getGender() != null) {
                if (user.getGender().equals("1")) {
                    gender = "Male";
                } else {
                    gender = "Female";
                }
            }
            String snsGoalType = "";
            if (user.getSelectedGoal() != null) {
                // The "Rallenix.BL.Entity." prefix is removed, so "Rallenix.BL.Entity.X" is sent as
                // "X". Analytics in trackScreen receives the unstripped value.
                snsGoalType = user.getSelectedGoal().replace(
                        "Rallenix.BL.Entity.", "");
            }
            int goalSteps = 0;
            if (user.getDailyStepGoal() != null) {
                goalSteps = user.getDailyStepGoal();
            }
            int goalWater = 0;
            if (user.getDailyWaterGoal() != null) {
                goalWater = user.getDailyWaterGoal();
            }
            int currentSteps = 0;
            if (user.getDailyStepLog() != null) {
                currentSteps = user.getDailyStepLog();
            }
            int currentWater = 0;
            if (user.getDailyWaterLog() != null) {
                currentWater = user.getDailyWaterLog();
            }
            // When no register date is stored, the current time is sent as the sign-up date.
            Date registerDate = new Date();
            if (user.getRegisterDate() != null) {
                registerDate = DateUtils.parseDate(user.getRegisterDate());
            }
            int score = 0;
            if (user.getPoints() != null) {
                score = user.getPoints();
            }
            // A missing BMI is sent as 0.0, so a user with no BMI and a user with a zero BMI look
            // the same in Intercom.
            Double bmi = 0.0;
            if (user.getBmi() != null) {
                bmi = user.getBmi();
            }
            // The percentage needs a log and a goal that are both non-null and a goal that is not
            // zero.
            int calorieGoalPercent = 0;
            if (user.getDailyCalorieGoal() != null
                    && user.getDailyCalorieLog() != null
                    && user.getDailyCalorieGoal() != 0) {
                // This uses integer division, so the percentage is rounded down. A log of 1500
                // against a goal of 2000 gives 75, and a goal of 0 leaves the percentage at 0.
                calorieGoalPercent = user.getDailyCalorieLog() * 100
                        / user.getDailyCalorieGoal();
            }
            // This stays null when no goal date exists, and "Goal Time" is then sent with a null
            // value.
            Date weightGoalDate = null;
            if (user.getWeightGoalDate() != null) {
                weightGoalDate = DateUtils.parseDate(user.getWeightGoalDate());
            }
            String loginType = AppPreferences.getInstance().getLoginType(this);
            int birthYearNUmber = DateUtils.getYearOf(user.getBirthDate());
            // The name is built by concatenation, so a null first or last name shows up as the
            // text "null" in the Intercom name.
            UserAttributes userAttributes = new UserAttributes.Builder()
                    .withName(user.getFirstName() + " " + user.getLastName())
                    .withEmail(user.getEmail()).withUserId(user.getId())
                    .withSignedUpAt(registerDate)
                    .withLanguageOverride(user.getCulture())
                    .withCustomAttribute("User Type", userType)
                    .withCustomAttribute("Premium Subscription Type",
                            premiumSubscriptionType)
                    .withCustomAttribute("Gender", gender)
                    .withCustomAttribute("PushState", notifications)
                    .withCustomAttribute("Weekly Workouts",
                            user.getCompletedWorkoutCountForCurrentWeek())
                    .withCustomAttribute("Body Type", user.getBodyType())
                    .withCustomAttribute("Birth Year", birthYearNUmber)
                    .withCustomAttribute("Goal Type", snsGoalType)
                    .withCustomAttribute("Goal Weight",
                            user.getWeightGoalDisplay())
                    .withCustomAttribute("Current weight",
                            user.getWeightDisplay())
                    .withCustomAttribute("Goal Time", weightGoalDate)
                    .withCustomAttribute("Current steps", currentSteps)
                    .withCustomAttribute("Current water", currentWater)
                    .withCustomAttribute("Goal Steps", goalSteps)
                    .withCustomAttribute("Goal Water", goalWater)
                    .withCustomAttribute("Login Type", loginType)
                    .withCustomAttribute("Rallenix Analysis Completed",
                            user.hasAnalysisScore())
                    .withCustomAttribute("Completed fittest",
                            user.getFitTestComplete())
                    .withCustomAttribute("Has wearable",
                            AppPreferences.getInstance().getHasWear(this))
                    .withCustomAttribute("Rallenix score", score)
                    .withCustomAttribute("BMI", bmi)
                    .withCustomAttribute("Current calorie goal %", calorieGoalPercent)
                    .build();
            // Sends every attribute built above in one update for the user registered in onCreate.
            Intercom.client().updateUser(userAttributes);
        }
    }

    /**
     * Sets one custom Intercom attribute. It sends nothing until a user with an id is loaded.
     */
    public final void setIntercomAttribute(String key, Object value) {
        if (user != null && user.getId() != null) {
            UserAttributes userAttributes = new UserAttributes.Builder()
                    .withCustomAttribute(key, value).build();
            Intercom.client().updateUser(userAttributes);
        }
    }

    /**
     * Sends the event to Intercom only when isDemoFlavor returns true; in every other build the
     * call does nothing.
     */
    public final void logIntercomEvent(String value) {
        if (RalleNixApplication.isDemoFlavor()) {
            Intercom.client().logEvent(value);
        }
    }

    /**
     * Wraps data in a one-entry map under a fixed key and logs it with the event name. This also
     * only happens when isDemoFlavor is true.
     */
    public final void logIntercomEventWithData(String value, Object data) {
        if (RalleNixApplication.isDemoFlavor()) {
            Map<String, Object> eventMap = new HashMap<String, Object>();
            eventMap.put("", data);
            Intercom.client().logEvent(value, eventMap);
        }
    }

    /**
     * Returns whether the Wear companion app seems to be installed. It scans installed
     * applications for its package name and, if that scan throws, asks which activities resolve an
     * intent with that name as its action.
     */
    public final boolean hasWearable() {
        boolean hasWearable = false;

        // The result of a successful scan is stored only when the app is found. When it is
        // missing, the stored flag is left as it was.
        try {
            // Use Installed apps to check if the wearable app is installed.

            final PackageManager packageManager = getPackageManager();

            // GET_META_DATA loads each application's metadata, even though the loop below only
            // reads the package name.
            List<ApplicationInfo> packages = packageManager.getInstalledApplications(PackageManager.GET_META_DATA);

            for (ApplicationInfo packageInfo : packages) {
                if (packageInfo.packageName.equals("com.google.android.wearable.app")) {
                    hasWearable = true;
                    break;
                }
            }
            // Returns before the preference write, so a device without the app never stores false
            // on this path.
            if (!hasWearable) {
                return false;
            }
            // Reached only after a match, so the stored flag is set to true.
            Log.i("haswear", "true");
            AppPreferences.getInstance().setHasWear(this, true);
        } catch (Exception e) {
            // Use Intents to query the app.
            final Intent intent = new Intent("com.google.android.wearable.app");
            // Fallback when the scan throws. The package name is used as an intent action, and any
            // resolved activity counts as a match; the flag is stored either way.
            List<ResolveInfo> resolvedActivities = getPackageManager()
                    .queryIntentActivities(intent, 0);

            if (resolvedActivities.size() > 0) {
                hasWearable = true;
            }
            // On this fallback path the stored flag always matches the returned value, true or
            // false.
            AppPreferences.getInstance().setHasWear(this, resolvedActivities.size() > 0);

        }


        return hasWearable;
    }

    /**
     * Requests the user summary only while the wear client is connected. On devices without a wear
     * client this method does nothing.
     */
    public final void fetchUserSummary() {
        // onConnected calls this method, so the whole wear sync chain starts from each new
        // connection.
        if (googleApiClient != null && googleApiClient.isConnected()) {
            if (webService == null) {
                webService = WebServiceClient.createWebService(this);
            }
            String authHeader = "Bearer "
                    + BearerStore.getInstance().getBearerId();
            webService.getUserSummary(authHeader, userSummaryCallback);
        }
    }

    /**
     * Saves the summary, then branches on premium. Free users get the workout list and a step
     * update; premium users get the meal plan, which fetches the workout list itself. A failure
     * does nothing, so the chain stops there.
     */
    private retrofit.Callback<UserSummary> userSummaryCallback = new retrofit.Callback<UserSummary>() {
        public void success(UserSummary summary, Response response) {
            // The summary is saved before branching because the workout callback and the data
            // senders read it back through loadSummary instead of receiving it.
            summary.saveSummary(RalleNixBaseActivity.this);
            if (!summary.getPremium()) {
                fetchWorkoutList();
                // With a count of 0 this pushes no step data. It can only start a connection when
                // the client has dropped, because it sends only when the count is above zero.
                sendStepData(0);
            } else {
                // For premium users the workout list is fetched inside mealPlanCallback, so the
                // meal lists are filled before the workout callback reads them.
                fetchMealPlan();
            }
        }

        // Errors are not logged or retried; the next connection repeats the fetch through
        // onConnected.
        public void failure(RetrofitError e) {
        }

    };


    /**
     * Requests the workout list with a freshly read bearer. workoutListCallback handles the
     * result, sorting the list and choosing which payload goes to the watch.
     */
    private void fetchWorkoutList() {
        if (webService == null) {
            webService = WebServiceClient.createWebService(this);
        }
        String authHeader = "Bearer "
                + BearerStore.getInstance().getBearerId();
        webService.getWorkoutListItems(authHeader, workoutListCallback);
    }

    /**
     * Public field. It splits the workouts into free, locked and fit-test groups, builds one of
     * three name lists depending on the fit test and premium state, and sends the matching data
     * item to the watch.
     */
    public retrofit.Callback<List<Workout>> workoutListCallback = new retrofit.Callback<List<Workout>>() {
        public void success(List<Workout> list, Response resp) {
            // All three output lists are replaced on each response, so items from an earlier
            // response never carry over.
            workoutItems = new ArrayList<>();
            noWorkoutItems = new ArrayList<>();
            workoutFitItems = new ArrayList<>();
            List<Workout> freeList = new ArrayList<Workout>();
            List<Workout> lockedList = new ArrayList<Workout>();
            List<Workout> finalList = new ArrayList<Workout>();
            List<Workout> fitList = new ArrayList<Workout>();
            // A null list leaves every group empty. Later steps still run and can send empty
            // lists.
            if (list != null) {
                for (Workout w : list) {
                    // Fit-test workouts are kept out of the free and locked groups entirely, so
                    // they never appear in the normal workout names.
                    if (!w.getIsFitTest()) {
                        if (w.isLocked()) {
                            lockedList.add(w);
                        } else {
                            freeList.add(w);
                        }

                    } else {
                        // Only the first fit test workout is added. So at most one fit test is
                        // kept, and workouts after it in the server list are still sorted.
                        if (fitList.isEmpty()) {
                            fitList.add(w);
                        }
                    }

                }
            }
            // Both groups are sorted by ascending order value. With free orders 3 and 1 and a
            // locked order of 2, the final list is 1, 3, 2, because the free group always comes
            // before the locked group.
            Collections.sort(lockedList, mealComparator);
            Collections.sort(freeList, mealComparator);
            finalList.addAll(freeList);
            finalList.addAll(lockedList);
            // The user is reloaded here to read the latest fit-test state.
            user = UserProfile.loadSavedUser(RalleNixBaseActivity.this);
            UserSummary summary = UserSummary
                    .loadSummary(RalleNixBaseActivity.this);
            // Without a saved summary nothing is sent to the watch at all.
            if (summary != null) {
                // A null user falls through to the else branch, so it is treated like a user whose
                // fit test is complete.
                if (user != null && !user.getFitTestComplete()) {
                    for (Workout w : fitList) {
                        if (w.getIsFitTest()) {
                            String title = w.getName();
                            workoutFitItems.add(title);
                        }
                    }

                } else {
                    // Fit-test entries are already filtered out of this list, so the check below
                    // always passes here.
                    for (Workout w : finalList) {
                        if (!w.getIsFitTest()) {
                            // The premium flag comes from the saved summary, not from the user
                            // profile.
                            if (summary.getPremium()) {
                                String title = w.getName();
                                if (w.getIsPrimary()) {
                                    // A primary workout adds its part description at index 0. With
                                    // two primary workouts, the one that comes later in sorted
                                    // order ends up first.
                                    workoutItems.add(0, w.getPartDescription());

                                } else {
                                    workoutItems.add(title);
                                }
                            } else {
                                // For free users, locked and primary workouts are both skipped, so
                                // only plain unlocked workouts are sent.
                                if (!w.isLocked()) {
                                    if (!w.getIsPrimary()) {
                                        String title = w.getName();
                                        noWorkoutItems.add(title);
                                    }
                                }
                            }
                        }
                    }
                }
                // This uses the same fit-test test as above. An incomplete fit test sends the fit
                // list even when it is empty, ahead of the premium and free choices.
                if (user != null && !user.getFitTestComplete() && workoutFitItems != null) {
                    sendFitTestData(summary, workoutFitItems);
                } else if (summary.getPremium()) {
                    // Passes the meal list fields as last filled by mealPlanCallback; in the
                    // premium flow that callback runs before this workout fetch.
                    sendDataBreakfast(breakfastMeals, breakfastSnackMeals, lunchMeals, lunchSnackMeals, dinnerMeals, workoutItems);
                } else {
                    // Free users get the summary values along with the names of their unlocked
                    // workouts.
                    sendCompleteData(summary, noWorkoutItems);
                }
            }
        }

        // Failures are ignored, so no workout payload is sent for that sync.
        public void failure(RetrofitError e) {
        }
    };

    /**
     * Pushes the "/wearable_data" item with the summary values and free workout names. When the
     * client is not connected, it starts a connection and drops this payload; onConnected then
     * fetches the summary again and rebuilds it.
     */
    private void sendCompleteData(UserSummary summary, ArrayList<String> noWorkout) {
        // With no wear client this does nothing at all.
        if (googleApiClient != null) {
            if (!googleApiClient.isConnected()) {
                if (!googleApiClient.isConnecting()) {
                    googleApiClient.connect();
                }
            } else {
                // All listed summary fields must be non-null. If any is missing, the payload is
                // not sent, so the values below never contain the text "null".
                if (summary == null || summary.getId() == null || summary.getDailyStepGoal() == null || summary.getDailyStepLog() == null || summary.getDailyCalorieGoal() == null || summary.getDailyCalorieLog() == null || summary.getDailyWaterGoal() == null || summary.getDailyWaterLog() == null) {

                } else {
                    PutDataMapRequest dataMapRequest = PutDataMapRequest.create("/wearable_data");
                    dataMapRequest.getDataMap().putString("loginType", "true");
                    // The current time makes each payload differ from the last one sent on the
                    // same path.
                    dataMapRequest.getDataMap().putLong("time", new Date().getTime());
                    dataMapRequest.getDataMap().putString("userId", summary.getId());
                    dataMapRequest.getDataMap().putBoolean("userNHC", summary.getNutritionHabitsComplete());
                    // The values are sent as "log / goal" text, so 5 glasses of water against a
                    // goal of 8 are sent as "5 / 8".
                    dataMapRequest.getDataMap().putString("water",
                            summary.getDailyWaterLog() + " / " + summary.getDailyWaterGoal());
                    dataMapRequest.getDataMap().putString("calorie",
                            summary.getDailyCalorieLog() + " / " + summary.getDailyCalorieGoal());
                    dataMapRequest.getDataMap().putString("steps",
                            summary.getDailyStepLog() + " / " + summary.getDailyStepGoal());
                    dataMapRequest.getDataMap().putBoolean("premium",summary.getPremium());
                    dataMapRequest.getDataMap().putStringArrayList("workoutNo",noWorkout);

                    // "stepOpenClose" is true when either the device step counter or the Google
                    // Fit step counter is enabled in preferences.
                    if (AppPreferences.getInstance().getEnableStepCounter(RalleNixBaseActivity.this) ||
                            AppPreferences.getInstance().getEnableGoogleFitStepCounter(RalleNixBaseActivity.this)) {
                        dataMapRequest.getDataMap().putBoolean("stepOpenClose", true);

                    } else {

                        dataMapRequest.getDataMap().putBoolean("stepOpenClose", false);
                    }

                    PutDataRequest putDataRequest = dataMapRequest.asPutDataRequest();
                    // The put runs asynchronously. Its result is only logged, and the log text
                    // says image whatever the payload is.
                    Wearable.DataApi.putDataItem(googleApiClient, putDataRequest)
                            .setResultCallback(new ResultCallback<DataApi.DataItemResult>() {
                                @Override
                                public void onResult(DataApi.DataItemResult dataItemResult) {
                                    Log.d(tag, "Sending image was successful: " + dataItemResult.getStatus()
                                            .isSuccess());
                                }
                            });
                }
            }
        }

    }

    /**
     * Same flow as sendCompleteData, but on the "/wearable_fittest" path with the fit-test names
     * under "workoutFit" in place of the free workout list.
     */
    private void sendFitTestData(UserSummary summary, ArrayList<String> workoutFit) {
        if (googleApiClient != null) {
            if (!googleApiClient.isConnected()) {
                if (!googleApiClient.isConnecting()) {
                    googleApiClient.connect();
                }
            } else {
                if (summary == null || summary.getId() == null || summary.getDailyStepGoal() == null || summary.getDailyStepLog() == null || summary.getDailyCalorieGoal() == null || summary.getDailyCalorieLog() == null || summary.getDailyWaterGoal() == null || summary.getDailyWaterLog() == null) {

                } else {

                    // A separate path lets the watch tell a pending fit test apart from the
                    // regular daily data.
                    PutDataMapRequest dataMapRequest = PutDataMapRequest.create("/wearable_fittest");
                    dataMapRequest.getDataMap().putString("loginType", "true");
                    dataMapRequest.getDataMap().putLong("time", new Date().getTime());
                    dataMapRequest.getDataMap().putString("userId", summary.getId());
                    dataMapRequest.getDataMap().putBoolean("userNHC", summary.getNutritionHabitsComplete());
                    dataMapRequest.getDataMap().putString("water",
                            summary.getDailyWaterLog() + " / " + summary.getDailyWaterGoal());
                    dataMapRequest.getDataMap().putString("calorie",
                            summary.getDailyCalorieLog() + " / " + summary.getDailyCalorieGoal());
                    dataMapRequest.getDataMap().putString("steps",
                            summary.getDailyStepLog() + " / " + summary.getDailyStepGoal());
                    dataMapRequest.getDataMap().putBoolean("premium",summary.getPremium());
                    dataMapRequest.getDataMap().putStringArrayList("workoutFit",workoutFit);

                    if (AppPreferences.getInstance().getEnableStepCounter(RalleNixBaseActivity.this)||
                            AppPreferences.getInstance().getEnableGoogleFitStepCounter(RalleNixBaseActivity.this)) {
                        dataMapRequest.getDataMap().putBoolean("stepOpenClose", true);

                    } else {

                        dataMapRequest.getDataMap().putBoolean("stepOpenClose", false);
                    }
                    PutDataRequest putDataRequest = dataMapRequest.asPutDataRequest();
                    Wearable.DataApi.putDataItem(googleApiClient, putDataRequest)
                            .setResultCallback(new ResultCallback<DataApi.DataItemResult>() {
                                @Override
                                public void onResult(DataApi.DataItemResult dataItemResult) {
                                    Log.d(tag, "Sending image was successful: " + dataItemResult.getStatus()
                                            .isSuccess());
                                }
                            });
                }
            }
        }

    }

    /**
     * Pushes the saved step log plus stepCount as "total / goal". If the client is disconnected,
     * it only starts a connection and sends nothing.
     */
    public final void sendStepData(int stepCount) {
        if (googleApiClient != null) {
            if (!googleApiClient.isConnected()) {
                if (!googleApiClient.isConnecting()) {
                    googleApiClient.connect();
                }
            } else {
                // Zero or negative counts send nothing, which is why the summary callbacks can
                // call this with 0.
                if (stepCount > 0) {
                    UserSummary summary = UserSummary
                            .loadSummary(RalleNixBaseActivity.this);
                    // The goal and log must both be stored; otherwise no step item is sent.
                    if (summary != null && summary.getDailyStepGoal() != null && summary.getDailyStepLog() != null) {
                        // The new steps are added to the saved log. A stored log of 4000, a goal
                        // of 10000 and a stepCount of 250 give "4250 / 10000".
                        stepCount += summary.getDailyStepLog();

                        PutDataMapRequest dataMapRequest = PutDataMapRequest.create("/wearable_step_data");
                        dataMapRequest.getDataMap().putString("stepsData",
                                stepCount + " / " + summary.getDailyStepGoal());
                        PutDataRequest putDataRequest = dataMapRequest.asPutDataRequest();

                        Wearable.DataApi.putDataItem(googleApiClient, putDataRequest)
                                .setResultCallback(new ResultCallback<DataApi.DataItemResult>() {
                                    @Override
                                    public void onResult(DataApi.DataItemResult dataItemResult) {
                                        Log.d(tag, "Sending image was successful: " + dataItemResult.getStatus()
                                                .isSuccess());
                                    }
                                });
                    }

                }
            }
        }
    }

    /**
     * Requests the meal plan for the current moment. Unlike fetchUserSummary, it does not check
     * the wear connection first.
     */
    public final void fetchMealPlan() {
        if (webService == null) {
            webService = WebServiceClient.createWebService(this);
        }
        // The current time is formatted as an ISO date-time string, the form the meal plan request
        // is given.
        String date = DateUtils.toIsoDateTime(new Date().getTime());
        String authHeader = "Bearer "
                + BearerStore.getInstance().getBearerId();
        webService.getMealPlan(authHeader, date, mealPlanCallback);


    }

    /**
     * Rebuilds the five meal lists from the plan, then fetches the workout list so that premium
     * users can be sent the meals and workouts together.
     */
    private retrofit.Callback<List<SuggestedMeal>> mealPlanCallback = new retrofit.Callback<List<SuggestedMeal>>() {
        public void success(java.util.List<SuggestedMeal> meals,
                            Response response) {
            // All five lists are replaced before parsing, so a plan with no meals clears what an
            // earlier plan left.
            breakfastMeals = new ArrayList<>();
            breakfastSnackMeals = new ArrayList<>();
            lunchMeals = new ArrayList<>();
            lunchSnackMeals = new ArrayList<>();
            dinnerMeals = new ArrayList<>();
            if (meals != null) {
                for (SuggestedMeal meal : meals) {
                    // Each food in a meal becomes its own entry in the list for that meal's type.
                    for (FoodNutrition nutrition : meal.getFoods()) {
                        // The cast drops the fraction, so an amount of 1.7 is shown as 1 and 0.5
                        // is shown as 0.
                        int portionAmount = (int) nutrition.getAmount();
                        String foodName = nutrition.getFoodName();
                        String portionSubtitle = portionAmount
                                + " "
                                + nutrition.getPortionName()
                                + ", "
                                + nutrition.getCalories()
                                + " "
                                + getString(R.string.my_meal_plan_cal);
                        // An entry looks like "Oats__-__1 bowl, 150 " followed by the localized
                        // calorie text. The "__-__" marker sits between the food name and its
                        // subtitle.
                        String str = foodName + "__-__" + portionSubtitle;

                        // Only meal types 0 to 4 are kept; foods of any other type are dropped.
                        if (meal.getMealType() == 0) {
                            breakfastMeals.add(str);
                            Log.i("breakMap", "breakMap" + breakfastMeals.size());
                        } else if (meal.getMealType() == 1) {
                            breakfastSnackMeals.add(str);
                            Log.i("breakfastSnackArray", "breakfastSnackArray" + breakfastSnackMeals.size());
                        } else if (meal.getMealType() == 2) {
                            lunchMeals.add(str);
                            Log.i("lunchArray", "lunchArray" + lunchMeals.size());
                        } else if (meal.getMealType() == 3) {
                            lunchSnackMeals.add(str);
                            Log.i("lunchSnackArray", "lunchSnackArray" + lunchSnackMeals.size());
                        } else if (meal.getMealType() == 4) {
                            dinnerMeals.add(str);
                            Log.i("dinnerArray", "dinnerArray" + dinnerMeals.size());
                        }

                    }

                }
                // Skipped when the plan is null, so a null plan never leads to the premium payload
                // from this callback.
                fetchWorkoutList();
            }
            // Runs whether or not the plan was null. As in the summary callback, a count of 0
            // sends no step data.
            sendStepData(0);

        }

        // Failures are ignored, and neither the meal lists nor the workout fetch is updated.
        public void failure(RetrofitError error) {
        }


    };

    /**
     * Orders workouts by ascending getOrder. Despite its name, only workout lists are sorted with
     * it.
     */
    private Comparator<Workout> mealComparator = new Comparator<Workout>() {
        public int compare(Workout c1, Workout c2) {
            int x = c1.getOrder();
            int y = c2.getOrder();
            // Compares directly instead of subtracting, so large order values can't overflow.
            // Orders 2 and 5 return -1, and equal orders return 0.
            return (x == y ? 0 : (x > y ? 1 : -1));

        }
    };


    /**
     * Fetches the summary like fetchUserSummary, but sends the result to wearUserSummaryCallback,
     * which messages the water and calorie totals to each node and does not run the workout chain.
     */
    public final void fetchWearUserSummary() {

        if (googleApiClient != null && googleApiClient.isConnected()) {
            if (webService == null) {
                webService = WebServiceClient.createWebService(this);
            }
            String authHeader = "Bearer "
                    + BearerStore.getInstance().getBearerId();
            webService.getUserSummary(authHeader, wearUserSummaryCallback);


        }
    }

    /**
     * Saves the summary, then sends each connected node one message whose path carries the water
     * and calorie totals. Failures are ignored.
     */
    private retrofit.Callback<UserSummary> wearUserSummaryCallback = new retrofit.Callback<UserSummary>() {
        public void success(final UserSummary summary, Response response) {


            // Saved before messaging so that the other senders, which reload the summary, see the
            // same totals.
            summary.saveSummary(RalleNixBaseActivity.this);


            // The connection is checked again because the request may finish after onStop has
            // disconnected the client.
            if (googleApiClient != null && googleApiClient.isConnected()) {
                // Runs on the thread-pool executor, so the node lookup is not queued behind tasks
                // started with plain execute().
                new AsyncTask<Void, Void, List>() {
                    @Override
                    protected List doInBackground(Void... voids) {
                        List<Node> nodesList = null;
                        if (googleApiClient != null) {
                            nodesList = new ArrayList<Node>();

                            NodeApi.GetConnectedNodesResult rawNodeList =
                                    Wearable.NodeApi.getConnectedNodes(googleApiClient).await();
                            for (Node node : rawNodeList.getNodes()) {
                                nodesList.add(node);
                            }
                        }
                        return nodesList;
                    }

                    @Override
                    protected void onPostExecute(List nodeList) {
                        // The raw List is cast back to Node elements; null or empty results, such
                        // as no wear client, send nothing.
                        if (nodeList != null && nodeList.size() > 0) {
                            for (Node node : (List<Node>) nodeList) {
                                Log.v("RalleNixBaseActivity", "telling " + node.getId() + " i am watermeal");

                                // Each node is skipped if any of the four totals is missing.
                                if (summary.getDailyWaterLog() != null &&
                                        summary.getDailyWaterGoal() != null && summary.getDailyCalorieLog() != null
                                        && summary.getDailyCalorieGoal() != null) {
                                    String d1 = summary.getDailyWaterLog() + " / " + summary.getDailyWaterGoal();
                                    String d2 = summary.getDailyCalorieLog() + " / " + summary.getDailyCalorieGoal();
                                    // The data is in the path and the payload is null. A water
                                    // total of 3 of 8 and a calorie total of 1200 of 2000 give
                                    // "/wearable_water_meal_datawateradd3 / 8mealdd1200 / 2000".
                                    Wearable.MessageApi.sendMessage(googleApiClient,
                                            node.getId(),
                                            "/wearable_water_meal_datawateradd" + d1 + "mealdd" + d2,
                                            null)
                                            .setResultCallback(new ResultCallback<MessageApi.SendMessageResult>() {
                                                @Override
                                                public void onResult(MessageApi.SendMessageResult sendMessageResult) {
                                                    Log.v("RalleNixBaseActivity", "Phone: "
                                                            + sendMessageResult.getStatus().getStatusMessage());
                                                }
                                            });

                                }
                            }
                        }
                    }
                }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

            }

        }

        // Errors leave the watch without an update until the next fetch.
        public void failure(RetrofitError e) {
        }


    };


    /**
     * Pushes the "/wearable_breakfast_meal" item with the five meal lists and the premium workout
     * labels. The summary values are added only when every listed field is present.
     */
    private void sendDataBreakfast(ArrayList<String> breakfastMeals, ArrayList<String> breakfastSnackMeals,
                                   ArrayList<String> lunchMeals, ArrayList<String> lunchSnackMeals, ArrayList<String> dinnerMeals, ArrayList<String> itemsLabels) {
        Log.i("sendDataBreakfast", "sendDataBreakfast");
        // Unlike the other data senders, there is no connect branch here; the item is put with
        // whatever the client state is.
        PutDataMapRequest dataMapRequest = PutDataMapRequest.create("/wearable_breakfast_meal");
        dataMapRequest.getDataMap().putStringArrayList("mealBreakfast", breakfastMeals);
        dataMapRequest.getDataMap().putStringArrayList("mealBreakfastSnack", breakfastSnackMeals);
        dataMapRequest.getDataMap().putStringArrayList("mealLunch", lunchMeals);
        dataMapRequest.getDataMap().putStringArrayList("mealLunchSnack", lunchSnackMeals);
        dataMapRequest.getDataMap().putStringArrayList("mealDinner", dinnerMeals);
        dataMapRequest.getDataMap().putStringArrayList("workout", itemsLabels);
        UserSummary summary = null;
        summary = UserSummary
                .loadSummary(RalleNixBaseActivity.this);
        // When a summary field is missing, the request still goes out below, but it carries only
        // the six lists.
        if (summary == null || summary.getId() == null || summary.getDailyStepGoal() == null || summary.getDailyStepLog() == null || summary.getDailyCalorieGoal() == null || summary.getDailyCalorieLog() == null || summary.getDailyWaterGoal() == null || summary.getDailyWaterLog() == null) {

        } else {
            dataMapRequest.getDataMap().putString("loginType", "true");
            dataMapRequest.getDataMap().putLong("time", new Date().getTime());
            dataMapRequest.getDataMap().putString("userId", summary.getId());
            // The meal times are turned into text with + "", so a missing time is sent as "null".
            dataMapRequest.getDataMap().putString("userBT", summary.getBreakfastTime() + "");
            dataMapRequest.getDataMap().putString("userLT", summary.getLunchTime() + "");
            dataMapRequest.getDataMap().putString("userDT", summary.getDinnerTime() + "");
            dataMapRequest.getDataMap().putBoolean("userNHC", summary.getNutritionHabitsComplete());
            dataMapRequest.getDataMap().putString("water",
                    summary.getDailyWaterLog() + " / " + summary.getDailyWaterGoal());
            dataMapRequest.getDataMap().putString("calorie",
                    summary.getDailyCalorieLog() + " / " + summary.getDailyCalorieGoal());
            dataMapRequest.getDataMap().putString("steps",
                    summary.getDailyStepLog() + " / " + summary.getDailyStepGoal());
            dataMapRequest.getDataMap().putBoolean("premium",summary.getPremium());
            if (AppPreferences.getInstance().getEnableStepCounter(RalleNixBaseActivity.this) ||
                    AppPreferences.getInstance().getEnableGoogleFitStepCounter(RalleNixBaseActivity.this)) {
                dataMapRequest.getDataMap().putBoolean("stepOpenClose", true);

            } else {

                dataMapRequest.getDataMap().putBoolean("stepOpenClose", false);
            }
        }

        PutDataRequest request = dataMapRequest.asPutDataRequest();
        // The put happens outside the summary check, so it runs on both branches.
        Wearable.DataApi.putDataItem(googleApiClient, request).setResultCallback(new ResultCallback<DataApi.DataItemResult>() {
            @Override
            public void onResult(final DataApi.DataItemResult result) {
                Log.d(tag, "Sending breakfast was successful: " + result.getStatus()
                        .isSuccess());
            }
        });
    }

    /**
     * Tells each connected node that the workout has finished. It runs only while the client is
     * connected, and the task uses AsyncTask's serial executor through execute().
     */
    public final void sendWorkoutFinishMessage() {
        if (googleApiClient != null && googleApiClient.isConnected()) {
            new AsyncTask<Void, Void, List>() {
                @Override
                protected List doInBackground(Void... args) {
                    List<Node> nodesList = null;
                    if (googleApiClient != null) {
                        nodesList = new ArrayList<Node>();

                        NodeApi.GetConnectedNodesResult rawNodeList =
                                Wearable.NodeApi.getConnectedNodes(googleApiClient).await();
                        for (Node node : rawNodeList.getNodes()) {
                            nodesList.add(node);
                        }
                    }
                    return nodesList;
                }

                @Override
                protected void onPostExecute(List nodeList) {
                    if (nodeList != null && nodeList.size() > 0) {
                        for (Node node : (List<Node>) nodeList) {
                            Log.v("RalleNixBaseActivity", "telling " + node.getId() + " i am ");
                            Wearable.MessageApi.sendMessage(googleApiClient,
                                    node.getId(),
                                    "/wearable_workout_finish_data_workoutdata_",
                                    null)
                                    .setResultCallback(new ResultCallback<MessageApi.SendMessageResult>() {
                                        @Override
                                        public void onResult(MessageApi.SendMessageResult sendMessageResult) {
                                            Log.v("RalleNixBaseActivity", "Phone: "
                                                    + sendMessageResult.getStatus().getStatusMessage());
                                        }
                                    });

                        }
                    }
                }
            }.execute();

        }
    }

    /**
     * Sends "/wearable_workout_program_data" to each connected node when the client is connected.
     * Like the finish message, it is queued on the serial executor.
     */
    public final void sendProgramMessage() {
        if (googleApiClient != null && googleApiClient.isConnected()) {
            new AsyncTask<Void, Void, List>() {
                @Override
                protected List doInBackground(Void... args) {
                    List<Node> nodesList = null;
                    if (googleApiClient != null) {
                        nodesList = new ArrayList<Node>();

                        NodeApi.GetConnectedNodesResult rawNodeList =
                                Wearable.NodeApi.getConnectedNodes(googleApiClient).await();
                        for (Node node : rawNodeList.getNodes()) {
                            nodesList.add(node);
                        }
                    }
                    return nodesList;
                }

                @Override
                protected void onPostExecute(List nodeList) {
                    if (nodeList != null && nodeList.size() > 0) {
                        for (Node node : (List<Node>) nodeList) {
                            Log.v("RalleNixBaseActivity", "telling " + node.getId() + " i am program");
                            Wearable.MessageApi.sendMessage(googleApiClient,
                                    node.getId(),
                                    "/wearable_workout_program_data",
                                    null)
                                    .setResultCallback(new ResultCallback<MessageApi.SendMessageResult>() {
                                        @Override
                                        public void onResult(MessageApi.SendMessageResult sendMessageResult) {
                                            Log.v("RalleNixBaseActivity", "Phone: "
                                                    + sendMessageResult.getStatus().getStatusMessage());
                                        }
                                    });

                        }
                    }
                }
            }.execute();

        }
    }

    /**
     * Sends the exercise-start message to each node on the thread-pool executor, so it can overlap
     * the other parallel tasks.
     */
    public final void sendStartMessage() {
        if (googleApiClient != null && googleApiClient.isConnected()) {
            new AsyncTask<Void, Void, List>() {
                @Override
                protected List doInBackground(Void... args) {
                    List<Node> nodesList = null;
                    if (googleApiClient != null) {
                        nodesList = new ArrayList<Node>();

                        NodeApi.GetConnectedNodesResult rawNodeList =
                                Wearable.NodeApi.getConnectedNodes(googleApiClient).await();
                        for (Node node : rawNodeList.getNodes()) {
                            nodesList.add(node);
                        }
                    }
                    return nodesList;
                }

                @Override
                protected void onPostExecute(List nodeList) {
                    if (nodeList != null && nodeList.size() > 0) {
                        for (Node node : (List<Node>) nodeList) {
                            Log.v("RalleNixBaseActivity", "telling " + node.getId() + " i am start");
                            Wearable.MessageApi.sendMessage(googleApiClient,
                                    node.getId(),
                                    "/wearable_workout_exercise_start_data",
                                    null)
                                    .setResultCallback(new ResultCallback<MessageApi.SendMessageResult>() {
                                        @Override
                                        public void onResult(MessageApi.SendMessageResult sendMessageResult) {
                                            Log.v("RalleNixBaseActivity", "Phone: "
                                                    + sendMessageResult.getStatus().getStatusMessage());
                                        }
                                    });

                        }
                    }
                }
            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        }
    }

    /**
     * Appends data to the path, so "45" sends a path ending in "_percentage_45". It runs only
     * while connected, on the thread-pool executor.
     */
    public final void sendDownloadProgress(final String data) {
        if (googleApiClient != null && googleApiClient.isConnected()) {
            new AsyncTask<Void, Void, List>() {
                @Override
                protected List doInBackground(Void... args) {
                    List<Node> nodesList = null;
                    if (googleApiClient != null) {
                        nodesList = new ArrayList<Node>();

                        NodeApi.GetConnectedNodesResult rawNodeList =
                                Wearable.NodeApi.getConnectedNodes(googleApiClient).await();
                        for (Node node : rawNodeList.getNodes()) {
                            nodesList.add(node);
                        }
                    }
                    return nodesList;
                }

                @Override
                protected void onPostExecute(List nodeList) {
                    if (nodeList != null && nodeList.size() > 0) {
                        for (Node node : (List<Node>) nodeList) {
                            Log.v("RalleNixBaseActivity", "telling " + node.getId() + " i am " + data);
                            Wearable.MessageApi.sendMessage(googleApiClient,
                                    node.getId(),
                                    "/wearable_workout_downloading_data_percentage_" + data,
                                    null)
                                    .setResultCallback(new ResultCallback<MessageApi.SendMessageResult>() {
                                        @Override
                                        public void onResult(MessageApi.SendMessageResult sendMessageResult) {
                                            Log.v("RalleNixBaseActivity", "Phone: "
                                                    + sendMessageResult.getStatus().getStatusMessage());
                                        }
                                    });

                        }
                    }
                }
            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        }

    }

    /**
     * Sends "/wearable_continue_question_data" to each connected node on the thread-pool executor,
     * only while the client is connected.
     */
    public final void sendContinueMessage() {
        if (googleApiClient != null && googleApiClient.isConnected()) {
            new AsyncTask<Void, Void, List>() {
                @Override
                protected List doInBackground(Void... args) {
                    List<Node> nodesList = null;
                    if (googleApiClient != null) {
                        nodesList = new ArrayList<Node>();

                        NodeApi.GetConnectedNodesResult rawNodeList =
                                Wearable.NodeApi.getConnectedNodes(googleApiClient).await();
                        for (Node node : rawNodeList.getNodes()) {
                            nodesList.add(node);
                        }
                    }
                    return nodesList;
                }

                @Override
                protected void onPostExecute(List nodeList) {
                    if (nodeList != null && nodeList.size() > 0) {
                        for (Node node : (List<Node>) nodeList) {
                            Log.v("RalleNixBaseActivity", "telling " + node.getId() + " i am continue");
                            Wearable.MessageApi.sendMessage(googleApiClient,
                                    node.getId(),
                                    "/wearable_continue_question_data",
                                    null)
                                    .setResultCallback(new ResultCallback<MessageApi.SendMessageResult>() {
                                        @Override
                                        public void onResult(MessageApi.SendMessageResult sendMessageResult) {
                                            Log.v("RalleNixBaseActivity", "Phone: "
                                                    + sendMessageResult.getStatus().getStatusMessage());
                                        }
                                    });

                        }
                    }
                }
            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        }

    }

    /**
     * Sends the current workout label and one-based positions. Unlike the connected-only senders,
     * it starts without checking the connection; without a wear client, doInBackground returns
     * null and nothing is sent.
     */
    public final void sendWorkoutDataMessage(final String label, final int currentExercise, final int currentPreset) {
        new AsyncTask<Void, Void, List>() {
            @Override
            protected List doInBackground(Void... args) {
                List<Node> nodesList = null;
                if (googleApiClient != null) {
                    nodesList = new ArrayList<Node>();

                    NodeApi.GetConnectedNodesResult rawNodeList =
                            Wearable.NodeApi.getConnectedNodes(googleApiClient).await();
                    for (Node node : rawNodeList.getNodes()) {
                        nodesList.add(node);
                    }
                }
                return nodesList;
            }

            @Override
            protected void onPostExecute(List nodeList) {
                if (nodeList != null && nodeList.size() > 0) {
                    for (Node node : (List<Node>) nodeList) {
                        Log.v("RalleNixBaseActivity", "telling " + node.getId() + " i am " + label);
                        // The zero-based indexes become one-based counts: label "Squat" with
                        // exercise 0 and preset 4 gives "..._Squat_exerciseCount_1_totalCount_5".
                        int a = currentExercise + 1;
                        int b = currentPreset + 1;
                        Wearable.MessageApi.sendMessage(googleApiClient,
                                node.getId(),
                                "/wearable_workout_data_workoutdata_" + label + "_exerciseCount_" + a
                                        + "_totalCount_" + b,
                                null)
                                .setResultCallback(new ResultCallback<MessageApi.SendMessageResult>() {
                                    @Override
                                    public void onResult(MessageApi.SendMessageResult sendMessageResult) {
                                        Log.v("RalleNixBaseActivity", "Phone: "
                                                + sendMessageResult.getStatus().getStatusMessage());
                                    }
                                });

                    }
                }
            }
        }.execute();

    }

    /**
     * Sends "/wearable_workout_pause_to_play_data_workoutdata_" to each node. It does not check
     * the connection and runs on the serial executor.
     */
    public final void sendPauseToPlayMessage() {
        new AsyncTask<Void, Void, List>() {
            @Override
            protected List doInBackground(Void... args) {
                List<Node> nodesList = null;
                if (googleApiClient != null) {
                    nodesList = new ArrayList<Node>();

                    NodeApi.GetConnectedNodesResult rawNodeList =
                            Wearable.NodeApi.getConnectedNodes(googleApiClient).await();
                    for (Node node : rawNodeList.getNodes()) {
                        nodesList.add(node);
                    }
                }
                return nodesList;
            }

            @Override
            protected void onPostExecute(List nodeList) {
                if (nodeList != null && nodeList.size() > 0) {
                    for (Node node : (List<Node>) nodeList) {
                        Log.v("RalleNixBaseActivity", "telling " + node.getId() + " i am ");
                        Wearable.MessageApi.sendMessage(googleApiClient,
                                node.getId(),
                                "/wearable_workout_pause_to_play_data_workoutdata_",
                                null)
                                .setResultCallback(new ResultCallback<MessageApi.SendMessageResult>() {
                                    @Override
                                    public void onResult(MessageApi.SendMessageResult sendMessageResult) {
                                        Log.v("RalleNixBaseActivity", "Phone: "
                                                + sendMessageResult.getStatus().getStatusMessage());
                                    }
                                });

                    }
                }
            }
        }.execute();
    }

    /**
     * Sends the path "/wearable_workout_quit_data_workoutdata_" to each node, with no connection
     * check, on the serial executor.
     */
    public final void sendPlayToPauseMessage() {
        new AsyncTask<Void, Void, List>() {
            @Override
            protected List doInBackground(Void... args) {
                List<Node> nodesList = null;
                if (googleApiClient != null) {
                    nodesList = new ArrayList<Node>();

                    NodeApi.GetConnectedNodesResult rawNodeList =
                            Wearable.NodeApi.getConnectedNodes(googleApiClient).await();
                    for (Node node : rawNodeList.getNodes()) {
                        nodesList.add(node);
                    }
                }
                return nodesList;
            }

            @Override
            protected void onPostExecute(List nodeList) {
                if (nodeList != null && nodeList.size() > 0) {
                    for (Node node : (List<Node>) nodeList) {
                        Log.v("RalleNixBaseActivity", "telling " + node.getId() + " i am ");
                        Wearable.MessageApi.sendMessage(googleApiClient,
                                node.getId(),
                                "/wearable_workout_quit_data_workoutdata_",
                                null)
                                .setResultCallback(new ResultCallback<MessageApi.SendMessageResult>() {
                                    @Override
                                    public void onResult(MessageApi.SendMessageResult sendMessageResult) {
                                        Log.v("RalleNixBaseActivity", "Phone: "
                                                + sendMessageResult.getStatus().getStatusMessage());
                                    }
                                });

                    }
                }
            }
        }.execute();
    }

    /**
     * Sends the path "/wearable_workout_play_to_pause_data_workoutdata_" to each node, with no
     * connection check, on the serial executor.
     */
    public final void sendLeaveMessage() {
        new AsyncTask<Void, Void, List>() {
            @Override
            protected List doInBackground(Void... args) {
                List<Node> nodesList = null;
                if (googleApiClient != null) {
                    nodesList = new ArrayList<Node>();

                    NodeApi.GetConnectedNodesResult rawNodeList =
                            Wearable.NodeApi.getConnectedNodes(googleApiClient).await();
                    for (Node node : rawNodeList.getNodes()) {
                        nodesList.add(node);
                    }
                }
                return nodesList;
            }

            @Override
            protected void onPostExecute(List nodeList) {
                if (nodeList != null && nodeList.size() > 0) {
                    for (Node node : (List<Node>) nodeList) {
                        Log.v("RalleNixBaseActivity", "telling " + node.getId() + " i am ");
                        Wearable.MessageApi.sendMessage(googleApiClient,
                                node.getId(),
                                "/wearable_workout_play_to_pause_data_workoutdata_",
                                null)
                                .setResultCallback(new ResultCallback<MessageApi.SendMessageResult>() {
                                    @Override
                                    public void onResult(MessageApi.SendMessageResult sendMessageResult) {
                                        Log.v("RalleNixBaseActivity", "Phone: "
                                                + sendMessageResult.getStatus().getStatusMessage());
                                    }
                                });

                    }
                }
            }
        }.execute();
    }

    /**
     * Same form as sendWorkoutDataMessage but on the "next" path, with the indexes again shifted
     * to one-based counts.
     */
    public final void sendNextExerciseMessage(final String label, final int currentExercise, final int currentPreset) {
        new AsyncTask<Void, Void, List>() {
            @Override
            protected List doInBackground(Void... args) {
                List<Node> nodesList = null;
                if (googleApiClient != null) {
                    nodesList = new ArrayList<Node>();

                    NodeApi.GetConnectedNodesResult rawNodeList =
                            Wearable.NodeApi.getConnectedNodes(googleApiClient).await();
                    for (Node node : rawNodeList.getNodes()) {
                        nodesList.add(node);
                    }
                }
                return nodesList;
            }

            @Override
            protected void onPostExecute(List nodeList) {
                if (nodeList != null && nodeList.size() > 0) {
                    for (Node node : (List<Node>) nodeList) {
                        Log.v("RalleNixBaseActivity", "telling " + node.getId() + " i am " + label);
                        int a = currentExercise + 1;
                        int b = currentPreset + 1;
                        Wearable.MessageApi.sendMessage(googleApiClient,
                                node.getId(),
                                "/wearable_workout_next_data_workoutdata_" + label + "_exerciseCount_" + a
                                        + "_totalCount_" + b,
                                null)
                                .setResultCallback(new ResultCallback<MessageApi.SendMessageResult>() {
                                    @Override
                                    public void onResult(MessageApi.SendMessageResult sendMessageResult) {
                                        Log.v("RalleNixBaseActivity", "Phone: "
                                                + sendMessageResult.getStatus().getStatusMessage());
                                    }
                                });

                    }
                }
            }
        }.execute();

    }

    /**
     * Sends the feedback flag and a count, with no connection check, on the serial executor.
     */
    public final void sendFeedbackMessage(final boolean feedback, final int count) {
        new AsyncTask<Void, Void, List>() {
            @Override
            protected List doInBackground(Void... args) {
                List<Node> nodesList = null;
                if (googleApiClient != null) {
                    nodesList = new ArrayList<Node>();

                    NodeApi.GetConnectedNodesResult rawNodeList =
                            Wearable.NodeApi.getConnectedNodes(googleApiClient).await();
                    for (Node node : rawNodeList.getNodes()) {
                        nodesList.add(node);
                    }
                }
                return nodesList;
            }

            @Override
            protected void onPostExecute(List nodeList) {
                if (nodeList != null && nodeList.size() > 0) {
                    for (Node node : (List<Node>) nodeList) {
                        Log.v("RalleNixBaseActivity", "telling " + node.getId() + " i am ");
                        // The boolean prints as "true" or "false", so feedback true with a count
                        // of 3 gives "/wearable_workout_feedback_data_workoutdata_true_count_3".
                        Wearable.MessageApi.sendMessage(googleApiClient,
                                node.getId(),
                                "/wearable_workout_feedback_data_workoutdata_" + feedback + "_count_" + count,
                                null)
                                .setResultCallback(new ResultCallback<MessageApi.SendMessageResult>() {
                                    @Override
                                    public void onResult(MessageApi.SendMessageResult sendMessageResult) {
                                        Log.v("RalleNixBaseActivity", "Phone: "
                                                + sendMessageResult.getStatus().getStatusMessage());
                                    }
                                });

                    }
                }
            }
        }.execute();


    }

    /**
     * Sends the path "/wearable_workout_leave_data_workoutdata_" to each node, only while the
     * client is connected.
     */
    public final void sendQuitMessage() {
        if (googleApiClient != null && googleApiClient.isConnected()) {
            new AsyncTask<Void, Void, List>() {
                @Override
                protected List doInBackground(Void... args) {
                    List<Node> nodesList = null;
                    if (googleApiClient != null) {
                        nodesList = new ArrayList<Node>();

                        NodeApi.GetConnectedNodesResult rawNodeList =
                                Wearable.NodeApi.getConnectedNodes(googleApiClient).await();
                        for (Node node : rawNodeList.getNodes()) {
                            nodesList.add(node);
                        }
                    }
                    return nodesList;
                }

                @Override
                protected void onPostExecute(List nodeList) {
                    if (nodeList != null && nodeList.size() > 0) {
                        for (Node node : (List<Node>) nodeList) {
                            Log.v("RalleNixBaseActivity", "telling " + node.getId() + " i am ");
                            Wearable.MessageApi.sendMessage(googleApiClient,
                                    node.getId(),
                                    "/wearable_workout_leave_data_workoutdata_",
                                    null)
                                    .setResultCallback(new ResultCallback<MessageApi.SendMessageResult>() {
                                        @Override
                                        public void onResult(MessageApi.SendMessageResult sendMessageResult) {
                                            Log.v("RalleNixBaseActivity", "Phone: "
                                                    + sendMessageResult.getStatus().getStatusMessage());
                                        }
                                    });

                        }
                    }
                }
            }.execute();

        }
    }

    /**
     * Called when the client is connected.
     */
    @Override
    public void onConnected(Bundle connectionHint) {
        // Each new connection, including the one made on every onStart, starts the summary fetch
        // and the sync chain behind it.
        Log.v("myApp", "OnConnected entered");
        fetchUserSummary();
    }

    /**
     * Called when the client is temporarily in a disconnected state.
     */
    @Override
    public void onConnectionSuspended(int cause) {
    }

    /**
     * Called when the client is in a failed connection state.
     */
    @Override
    public void onConnectionFailed(ConnectionResult result) {
    }

    /**
     * Stores the language code, then has the application apply the locale to the base context's
     * configuration. Only the language part of the locale is stored.
     */
    public final void setLocale(Locale locale) {
        String lang = locale.getLanguage();
        AppPreferences.getInstance().setLanguage(this, lang);
        ((RalleNixApplication) getApplication()).applyLocale(getBaseContext()
                .getResources().getConfiguration(), locale);
    }

    /**
     * Applies the stored language, connects the wear client when one exists, and starts Google
     * Analytics activity reporting.
     */
    @Override
    protected void onStart() {
        super.onStart();
        // Only "tr", compared without regard to case, selects Turkish; any other stored value
        // falls back to English.
        if (AppPreferences.getInstance().getLanguage2(this)
                .compareToIgnoreCase("tr") == 0) {
            Locale locale = new Locale("tr");
            Configuration config = new Configuration();
            setLocale(locale);
        } else {
            Locale locale = new Locale("en");
            Configuration config = new Configuration();
            setLocale(locale);
        }
        // The scan runs again on each start, but a client only exists if onCreate found the app,
        // so an app installed later needs a new activity before it can connect.
        if (hasWearable()) {
            // Connecting is skipped while a connection is in progress or already made, so repeated
            // starts don't stack connection attempts.
            if (googleApiClient != null && !googleApiClient.isConnected() && !googleApiClient.isConnecting()) {
                googleApiClient.connect();
            }
        }
        // Pairs with reportActivityStop in onStop so that Google Analytics can measure time spent
        // on each screen.
        GoogleAnalytics.getInstance(this).reportActivityStart(this);
    }

    /**
     * Disconnects the wear client and stops activity reporting before the superclass stop.
     */
    @Override
    protected void onStop() {
        // Disconnecting here means the next onStart reconnects, and onConnected then fetches the
        // summary and pushes fresh data to the watch.
        if (googleApiClient != null && googleApiClient.isConnected()) {
            googleApiClient.disconnect();
        }
        // Stop the analytics tracking
        GoogleAnalytics.getInstance(this).reportActivityStop(this);
        super.onStop();
    }
}
