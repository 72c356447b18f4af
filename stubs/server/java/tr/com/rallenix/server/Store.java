/*
 * Part of the replacement back end (see BackendServer): everything the app has sent, kept in
 * memory and, when a file is given, written to it as JSON after each call. The data that the app
 * only reads (sign-in accounts of the stand-ins, ...) comes from backend-data.json.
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
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.LocalDateTime;
import java.util.HexFormat;
import java.util.UUID;

public final class Store {
    static final Gson GSON = new GsonBuilder().serializeNulls().setPrettyPrinting().create();

    /** What the app only reads. */
    final JsonObject data;
    /** What the app sent: users, passwords, tokens, settings, devices, requests. */
    final JsonObject state;
    private final File file;

    private Store(JsonObject state, File file) {
        this.state = state;
        this.file = file;
        try (Reader in = new InputStreamReader(Store.class.getResourceAsStream("/backend-data.json"),
                StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(in).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        for (String part : new String[] {"Users", "Passwords", "Tokens", "SocialLogins", "Settings",
                "Devices", "PasswordResets"}) {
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
                file.getParentFile().mkdirs();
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
        for (String key : new String[] {"Email", "FirstName", "MiddleName", "LastName", "Culture",
                "MeasurementUnitType", "CountryCode"}) {
            if (fields.has(key)) {
                user.add(key, fields.get(key));
            }
        }
        user.addProperty("RegisterDate", LocalDateTime.now().withNano(0).toString());
        user.addProperty("IsPremium", false);
        user.addProperty("IsAssesmentCompleted", false);
        user.addProperty("Points", 0);
        part("Users").add(id, user);
        if (password != null) {
            part("Passwords").addProperty(id, hash(password));
        }
        return user;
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
     * The profile as the app reads it: the stored fields and today's totals, which stay 0 until
     * the store keeps logs.
     */
    synchronized JsonObject profile(JsonObject user) {
        JsonObject profile = user.deepCopy();
        profile.addProperty("DailyWaterLog", 0);
        profile.addProperty("DailyCalorieLog", 0);
        profile.addProperty("DailyStepLog", 0);
        return profile;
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
