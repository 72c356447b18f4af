/*
 * Part of the replacement back end (see BackendServer): everything the app has sent, kept in
 * memory and, when a file is given, written to it as JSON after each call (uploaded media go to a
 * folder beside it). The data that the app only reads (sign-in accounts of the stand-ins,
 * notification texts, ...) comes from backend-data.json.
 */
package tr.com.rallenix.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.Map;
import java.util.UUID;
import java.util.function.ToDoubleFunction;

public final class Store {
    static final Gson GSON = new GsonBuilder().serializeNulls().setPrettyPrinting().create();
    /** Kilograms in one kilogram, pound and stone: the weight units by MeasurementUnitType. */
    private static final double[] KILOGRAMS = {1, 0.45359237, 6.35029318};

    /** What the app only reads. */
    final JsonObject data;
    /** The foods that food search finds (foods.json), with their servings. */
    final JsonArray foods;
    /**
     * What the app sent: users, passwords, tokens, settings, devices, requests, notifications,
     * transaction instruments by id.
     */
    final JsonObject state;
    private final File file;
    /** Uploaded files by path under /media/ when there is no store file. */
    private final Map<String, byte[]> media = new HashMap<>();

    private Store(JsonObject state, File file) {
        this.state = state;
        this.file = file;
        try (Reader in = new InputStreamReader(Store.class.getResourceAsStream("/backend-data.json"),
                StandardCharsets.UTF_8);
             Reader foodsIn = new InputStreamReader(Store.class.getResourceAsStream("/foods.json"), StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(in).getAsJsonObject();
            foods = JsonParser.parseReader(foodsIn).getAsJsonArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        for (String part : new String[] {"Users", "Passwords", "Tokens", "SocialLogins", "Settings",
                "Devices", "PasswordResets", "Notifications", "ProfileImages", "WaterLog", "WeightLog", "ActivityLog",
                "MealLog", "Interactions", "Calendar", "CardActions", "FavoriteFood", "MealPlans",
                "WorkoutLog", "ExerciseLog", "WorkoutReview", "StepLog", "TransactionInstruments", "Purchases"}) {
            if (!state.has(part)) {
                state.add(part, part.equals("PasswordResets") ? new JsonArray() : new JsonObject());
            }
        }
    }

    /** An empty store that lives in memory only. */
    public static Store inMemory() {
        return new Store(new JsonObject(), null);
    }

    /** The store kept in the file, new if the file doesn't exist yet. */
    public static Store open(File file) throws IOException {
        JsonObject state = file.exists()
                ? JsonParser.parseString(Files.readString(file.toPath())).getAsJsonObject() : new JsonObject();
        return new Store(state, file);
    }

    synchronized void save() {
        if (file != null) {
            try {
                file.getAbsoluteFile().getParentFile().mkdirs();
                Files.writeString(file.toPath(), GSON.toJson(state));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    JsonObject part(String name) {
        return state.getAsJsonObject(name);
    }

    public synchronized JsonObject userByEmail(String email) {
        for (var entry : part("Users").entrySet()) {
            JsonObject user = entry.getValue().getAsJsonObject();
            if (user.get("Email").getAsString().equalsIgnoreCase(email.trim())) {
                return user;
            }
        }
        return null;
    }

    synchronized JsonObject userByToken(String token) {
        JsonElement id = token == null ? null : part("Tokens").get(token);
        return id == null ? null : part("Users").getAsJsonObject(id.getAsString());
    }

    /** A new user with the profile fields the app sends at sign-up. */
    public synchronized JsonObject addUser(JsonObject fields, String password) {
        JsonObject user = new JsonObject();
        String id = UUID.randomUUID().toString();
        user.addProperty("Id", id);
        // A name without a middle part has an empty one.
        user.addProperty("MiddleName", "");
        for (String key : new String[] {"Email", "FirstName", "MiddleName", "LastName", "Culture",
                "MeasurementUnitType", "CountryCode"}) {
            if (fields.has(key)) {
                user.add(key, fields.get(key));
            }
        }
        user.addProperty("RegisterDate", now());
        user.addProperty("IsPremium", false);
        user.addProperty("IsAssesmentCompleted", false);
        user.addProperty("IsNutritionHabitsComplete", false);
        user.addProperty("IsFitTestComplete", false);
        for (String count : new String[] {"WeeklyWorkoutCount", "BodyType", "WeeklyWorkoutGoal",
                "CompletedWorkoutCountForCurrentWeek"}) {
            user.addProperty(count, 0);
        }
        user.addProperty("Points", 0);
        user.addProperty("Gender", "0");
        part("Users").add(id, user);
        if (password != null) {
            part("Passwords").addProperty(id, hash(password));
        }
        notify(user, "Welcome");
        return user;
    }

    /**
     * The user's logs of one kind (WaterLog, WeightLog, ActivityLog, MealLog, StepLog), marked cards
     * (Interactions), scheduled workouts (Calendar), card actions (CardActions), favourite foods
     * (FavoriteFood), meal swaps by day (MealPlans), workout sessions (WorkoutLog), the exercises
     * done in them (ExerciseLog), their ratings (WorkoutReview) or purchases (Purchases), oldest first.
     */
    public synchronized JsonArray logs(JsonObject user, String kind) {
        String id = user.get("Id").getAsString();
        if (!part(kind).has(id)) {
            part(kind).add(id, new JsonArray());
        }
        return part(kind).getAsJsonArray(id);
    }

    /** The user's settings, the defaults of backend-data.json until the user changes them. */
    public synchronized JsonObject settings(JsonObject user) {
        String id = user.get("Id").getAsString();
        if (!part("Settings").has(id)) {
            part("Settings").add(id, data.getAsJsonObject("DefaultSettings").deepCopy());
        }
        return part("Settings").getAsJsonObject(id);
    }

    /** The sum of an amount over the user's logs of one kind on a day (yyyy-MM-dd). */
    synchronized double total(JsonObject user, String kind, String day, ToDoubleFunction<JsonObject> amount) {
        double sum = 0;
        for (JsonElement entry : logs(user, kind)) {
            if (entry.getAsJsonObject().get("LogDate").getAsString().startsWith(day)) {
                sum += amount.applyAsDouble(entry.getAsJsonObject());
            }
        }
        return sum;
    }

    /** A weight in the user's unit (MeasurementUnitType 1 pounds, 2 stones, else kilograms) in kilograms. */
    static double toKilograms(JsonObject user, double weight) {
        return weight * KILOGRAMS[unit(user)];
    }

    /** A weight in kilograms in the user's unit, to two decimals. */
    static double inUserUnit(JsonObject user, double kilograms) {
        return Math.round(kilograms / KILOGRAMS[unit(user)] * 100) / 100.0;
    }

    /** The user's height (inches with MeasurementUnitType 1, else centimetres) in centimetres. */
    static double centimetres(JsonObject user) {
        return user.get("Height").getAsDouble() * (unit(user) == 1 ? 2.54 : 1);
    }

    /**
     * The user's height, weight and weight goal in the new unit, when the user changes the
     * measurement unit.
     */
    static void changeUnit(JsonObject user, int unitType) {
        Double height = user.has("Height") ? centimetres(user) : null;
        Double[] weights = new Double[2];
        String[] names = {"Weight", "WeightGoal"};
        for (int i = 0; i < names.length; i++) {
            weights[i] = user.has(names[i]) ? toKilograms(user, user.get(names[i]).getAsDouble()) : null;
        }
        user.addProperty("MeasurementUnitType", unitType);
        if (height != null) {
            user.addProperty("Height", Math.round(height / (unit(user) == 1 ? 2.54 : 1)));
        }
        for (int i = 0; i < names.length; i++) {
            if (weights[i] != null) {
                user.addProperty(names[i], Math.round(inUserUnit(user, weights[i]) * 10) / 10.0);
            }
        }
    }

    /** The name of the user's weight unit. */
    static String unitName(JsonObject user) {
        return new String[] {"kg", "lbs", "st"}[unit(user)];
    }

    private static int unit(JsonObject user) {
        int unit = user.has("MeasurementUnitType") ? user.get("MeasurementUnitType").getAsInt() : 0;
        return unit == 1 || unit == 2 ? unit : 0;
    }

    /** The calories of a logged meal: those of its foods. */
    static double mealCalories(JsonObject meal) {
        double sum = 0;
        if (meal.has("Foods") && meal.get("Foods").isJsonArray()) {
            for (JsonElement food : meal.getAsJsonArray("Foods")) {
                sum += food.getAsJsonObject().has("Calories") ? food.getAsJsonObject().get("Calories").getAsDouble() : 0;
            }
        }
        return sum;
    }

    /** The phones the user signed in on, by device id, with their push tokens. */
    public synchronized JsonObject devices(JsonObject user) {
        String id = user.get("Id").getAsString();
        if (!part("Devices").has(id)) {
            part("Devices").add(id, new JsonObject());
        }
        return part("Devices").getAsJsonObject(id);
    }

    /** The user's notifications, newest first. */
    public synchronized JsonArray notifications(JsonObject user) {
        String id = user.get("Id").getAsString();
        if (!part("Notifications").has(id)) {
            part("Notifications").add(id, new JsonArray());
        }
        return part("Notifications").getAsJsonArray(id);
    }

    /**
     * A new unread notification for the user from a template, in the user's language; its id is its
     * number among the user's.
     */
    synchronized JsonObject notify(JsonObject user, String template) {
        JsonObject texts = data.getAsJsonObject("NotificationTemplates").getAsJsonObject(template);
        String language = turkish(user) ? "tr" : "en";
        JsonObject notification = new JsonObject();
        notification.addProperty("Id", String.valueOf(notifications(user).size() + 1));
        notification.add("Title", texts.getAsJsonObject("Title").get(language));
        notification.add("Message", texts.getAsJsonObject("Message").get(language));
        notification.add("NotificationType", texts.get("NotificationType"));
        notification.add("Deeplink", texts.get("Deeplink"));
        notification.add("Sound", texts.get("Sound"));
        notification.addProperty("SentTime", now());
        notification.add("ReadTime", null);
        JsonArray all = new JsonArray();
        all.add(notification);
        all.addAll(notifications(user));
        part("Notifications").add(user.get("Id").getAsString(), all);
        return notification;
    }

    /** Keeps an upload of the user's as the next profile image; its path under /media/. */
    synchronized String addProfileImage(JsonObject user, byte[] bytes) throws IOException {
        String id = user.get("Id").getAsString();
        JsonElement count = part("ProfileImages").get(id);
        int n = count == null ? 1 : count.getAsInt() + 1;
        part("ProfileImages").addProperty(id, n);
        String path = "profile/" + id + "/" + n + ".jpg";
        if (file == null) {
            media.put(path, bytes);
        } else {
            File target = new File(file.getAbsoluteFile().getParentFile(), "media/" + path);
            target.getParentFile().mkdirs();
            Files.write(target.toPath(), bytes);
        }
        return path;
    }

    /** An uploaded file by its path under /media/, else one of backend-data's (media/), or null. */
    synchronized byte[] media(String path) throws IOException {
        byte[] bytes = file == null ? media.get(path) : null;
        File stored = file == null ? null : new File(file.getAbsoluteFile().getParentFile(), "media/" + path);
        if (stored != null && !path.contains("..") && stored.isFile()) {
            bytes = Files.readAllBytes(stored.toPath());
        }
        if (bytes == null && !path.contains("..")) {
            try (InputStream in = Store.class.getResourceAsStream("/media/" + path)) {
                bytes = in == null ? null : in.readAllBytes();
            }
        }
        return bytes;
    }

    static String now() {
        return LocalDateTime.now().withNano(0).format(DateTimeFormatter.ISO_LOCAL_DATE_TIME);
    }

    public synchronized JsonArray passwordResets() {
        return state.getAsJsonArray("PasswordResets");
    }

    synchronized boolean checkPassword(JsonObject user, String password) {
        JsonElement stored = part("Passwords").get(user.get("Id").getAsString());
        return stored != null && password != null && stored.getAsString().equals(hash(password));
    }

    synchronized void setPassword(JsonObject user, String password) {
        part("Passwords").addProperty(user.get("Id").getAsString(), hash(password));
    }

    /** A new bearer token for the user. */
    synchronized String issueToken(JsonObject user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        part("Tokens").addProperty(token, user.get("Id").getAsString());
        return token;
    }

    /**
     * The user behind a sign-in token of Facebook or Google: the account the sign-in service
     * knows under that token, created here at its first login in the app's language.
     */
    synchronized JsonObject userBySocialToken(String provider, String token, String culture) {
        String key = provider + ":" + token;
        JsonElement id = part("SocialLogins").get(key);
        if (id != null) {
            return part("Users").getAsJsonObject(id.getAsString());
        }
        for (JsonElement e : data.getAsJsonArray("SocialAccounts")) {
            JsonObject account = e.getAsJsonObject();
            if (account.get("Provider").getAsString().equals(provider)
                    && account.get("Token").getAsString().equals(token)) {
                JsonObject user = userByEmail(account.get("Email").getAsString());
                if (user == null) {
                    JsonObject fields = account.deepCopy();
                    fields.addProperty("Culture", culture);
                    user = addUser(fields, null);
                }
                part("SocialLogins").addProperty(key, user.get("Id").getAsString());
                return user;
            }
        }
        return null;
    }

    /**
     * The profile as the app reads it: the stored fields, the level its points reach (levels
     * from backend-data.json), the body mass index of the height and weight, and today's water
     * glasses and meal calories from the logs (steps come from the phone, which syncs none here).
     */
    synchronized JsonObject profile(JsonObject user) {
        JsonObject profile = user.deepCopy();
        int points = user.get("Points").getAsInt();
        JsonArray levels = data.getAsJsonArray("Levels");
        int reached = 0;
        while (reached + 1 < levels.size()
                && levels.get(reached + 1).getAsJsonObject().get("Points").getAsInt() <= points) {
            reached++;
        }
        JsonObject level = levels.get(reached).getAsJsonObject();
        JsonObject next = levels.get(Math.min(reached + 1, levels.size() - 1)).getAsJsonObject();
        profile.add("Level", level.get("Name"));
        profile.add("PointsForCurrentLevel", level.get("Points"));
        profile.add("PointsForNextLevel", next.get("Points"));
        if (user.has("Height") && user.has("Weight")) {
            double metres = centimetres(user) / 100;
            double weight = toKilograms(user, user.get("Weight").getAsDouble());
            double bmi = Math.round(weight / (metres * metres) * 10) / 10.0;
            profile.addProperty("BMI", bmi);
            // A healthy body mass index lies between 18.5 and 25.
            profile.addProperty("MinimumIdealWeight", Math.round(inUserUnit(user, 18.5 * metres * metres)));
            profile.addProperty("MaximumIdealWeight", Math.round(inUserUnit(user, 25 * metres * metres)));
            int workouts = user.has("WeeklyWorkoutCount") ? user.get("WeeklyWorkoutCount").getAsInt() : 0;
            profile.addProperty("SuggestedGoal", bmi >= 25 ? "LoseWeightGoal" : bmi < 18.5 ? "GainStrengthGoal"
                    : workouts == 0 ? "BeActiveGoal" : "TakeFormGoal");
            profile.addProperty("MinimumStepGoal", 5000);
            profile.addProperty("MaximumStepGoal", 15000);
            if (!user.has("DailyWaterGoal")) {
                // Glasses of 250 ml: 35 ml a kilogram, to the next glass.
                profile.addProperty("DailyWaterGoal", (int) Math.ceil(weight * 35 / 250));
            }
            if (!user.has("DailyStepGoal")) {
                profile.addProperty("DailyStepGoal", 10000);
            }
            profile.addProperty("DailyCalorieGoal", calories(user, weight, workouts));
            String language = turkish(user) ? "tr" : "en";
            profile.add("BMIStatusText", statusText("BMIStatusText", bmi, language));
            profile.add("WeightStatusText", statusText("WeightStatusText", bmi, language));
            profile.add("ActivityStatusText", statusText("ActivityStatusText", workouts, language));
        }
        // The app sends "en" or "tr" and reads the culture back as a full tag.
        profile.addProperty("Culture", turkish(user) ? "tr-TR" : "en-US");
        String today = now().substring(0, 10);
        profile.addProperty("DailyWaterLog", (int) total(user, "WaterLog", today, entry -> entry.get("Amount").getAsDouble()));
        profile.addProperty("DailyCalorieLog", (int) total(user, "MealLog", today, Store::mealCalories));
        profile.addProperty("DailyStepLog", (int) total(user, "StepLog", today, entry -> entry.get("StepCount").getAsDouble()));
        // Workouts finished since Monday.
        String monday = LocalDate.now().with(DayOfWeek.MONDAY).toString();
        profile.addProperty("CompletedWorkoutCountForCurrentWeek", (int) total(user, "WorkoutLog", "", session ->
                session.has("FinishDate") && session.get("FinishDate").getAsString().compareTo(monday) >= 0 ? 1 : 0));
        return profile;
    }

    /**
     * The day's calories: the resting need (Mifflin-St Jeor) times the activity of the weekly
     * workouts, 500 less when the goal is to lose weight.
     */
    private static long calories(JsonObject user, double weight, int workouts) {
        double height = centimetres(user);
        int age = user.has("BirthDate")
                ? LocalDateTime.now().getYear() - Integer.parseInt(user.get("BirthDate").getAsString().substring(0, 4)) : 30;
        boolean male = user.has("Gender") && user.get("Gender").getAsString().equals("1");
        double rest = 10 * weight + 6.25 * height - 5 * age + (male ? 5 : -161);
        double need = rest * Math.min(1.2 + 0.1 * workouts, 1.9);
        boolean lose = user.has("SelectedGoal") && user.get("SelectedGoal").getAsString().contains("LoseWeight");
        return Math.round(need - (lose ? 500 : 0));
    }

    static boolean turkish(JsonObject user) {
        return user.has("Culture") && !user.get("Culture").isJsonNull()
                && user.get("Culture").getAsString().startsWith("tr");
    }

    /** The text of backend-data.json's StatusTexts for the first range that the value lies below. */
    private JsonElement statusText(String kind, double value, String language) {
        for (JsonElement range : data.getAsJsonObject("StatusTexts").getAsJsonArray(kind)) {
            if (value < range.getAsJsonObject().get("Below").getAsDouble()) {
                return range.getAsJsonObject().get(language);
            }
        }
        return null;
    }

    private static String hash(String password) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            return HexFormat.of().formatHex(digest.digest(password.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
