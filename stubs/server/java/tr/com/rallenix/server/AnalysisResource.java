/*
 * Part of the replacement back end (see BackendServer): /rallenixAnalysis, the user's health
 * analysis. POST keeps the answers and answers with their summary; GET gives the answers (an empty
 * analysis that is not complete until the user has sent one), or with ?returnResultOnly the
 * summary. The summary's score starts at 100 and loses each rule's points of backend-data.json's
 * Analysis that the answers break; each rule adds its comment (type 0 kept, 2 to improve). Blood
 * values in mmol/L (BloodTestMeasurementUnit 1) are turned into mg/dL first.
 */
package tr.com.rallenix.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class AnalysisResource extends Resource {
    /** mg/dL in one mmol/L of cholesterol and of glucose. */
    private static final double CHOLESTEROL_MG = 38.67, GLUCOSE_MG = 18.0;

    @Override
    JsonElement get(Request request) throws Failure {
        JsonObject user = request.user();
        if (Boolean.parseBoolean(request.query.get("returnResultOnly")) && user.has("Analysis")) {
            return summary(user, user.getAsJsonObject("Analysis"));
        }
        JsonObject analysis = user.has("Analysis") ? user.getAsJsonObject("Analysis").deepCopy() : new JsonObject();
        analysis.addProperty("IsAnalysisComplete", user.has("Analysis"));
        return analysis;
    }

    @Override
    JsonElement post(Request request) throws Failure {
        JsonObject user = request.user();
        JsonObject analysis = request.json();
        user.add("Analysis", analysis);
        return summary(user, analysis);
    }

    private JsonObject summary(JsonObject user, JsonObject answers) {
        String language = Store.turkish(user) ? "tr" : "en";
        JsonObject texts = store.data.getAsJsonObject("Analysis");
        int score = 100;
        JsonArray comments = new JsonArray();
        for (JsonElement element : texts.getAsJsonArray("Rules")) {
            JsonObject rule = element.getAsJsonObject();
            Boolean kept = kept(rule.get("Check").getAsString(), answers);
            if (kept == null) {
                continue;
            }
            if (!kept) {
                score -= rule.get("Points").getAsInt();
            }
            JsonObject comment = new JsonObject();
            comment.addProperty("CommentType", kept ? 0 : 2);
            comment.add("Comment", rule.getAsJsonObject(kept ? "Good" : "Bad").get(language));
            comments.add(comment);
        }
        JsonObject summary = new JsonObject();
        for (JsonElement element : texts.getAsJsonArray("Titles")) {
            JsonObject band = element.getAsJsonObject();
            if (score >= band.get("From").getAsInt()) {
                summary.add("Title", band.getAsJsonObject("Title").get(language));
                summary.add("Subtitle", band.getAsJsonObject("Subtitle").get(language));
                break;
            }
        }
        summary.addProperty("Score", Math.max(0, score));
        summary.add("Comments", comments);
        return summary;
    }

    /** Whether the answers keep the rule, or null when they don't tell. */
    private static Boolean kept(String check, JsonObject answers) {
        boolean blood = bool(answers, "HasBloodTestResults");
        boolean mmol = number(answers, "BloodTestMeasurementUnit") == 1;
        switch (check) {
            case "water": return number(answers, "DailyWaterAmount") >= 8;
            case "meals": return number(answers, "DailyMealCount") >= 2;
            case "sleep": return number(answers, "DailySleepHour") >= 7;
            case "caffeine": return number(answers, "DailyTeaCofeeAmount") < 5;
            case "smoking": return !bool(answers, "IsSmoker");
            case "alcohol": return number(answers, "DailyAlcoholAmount") < 2;
            case "cholesterol":
                if (!blood) {
                    return null;
                }
                double scale = mmol ? CHOLESTEROL_MG : 1;
                return number(answers, "TotalCholesterol") * scale < 200 && number(answers, "LdlCholesterol") * scale < 130;
            case "sugar":
                return blood ? number(answers, "BloodSugar") * (mmol ? GLUCOSE_MG : 1) < 100 : null;
            case "pressure":
                return blood ? number(answers, "BigBloodPressure") < 140 && number(answers, "SmallBloodPressure") < 90 : null;
            case "checkups": return bool(answers, "HasRegularCheckups");
            default:
                return bool(answers, "HasGymMembership") || answers.has("SportActivities")
                        && answers.get("SportActivities").isJsonArray() && !answers.getAsJsonArray("SportActivities").isEmpty();
        }
    }

    private static double number(JsonObject answers, String key) {
        return answers.has(key) && !answers.get(key).isJsonNull() ? answers.get(key).getAsDouble() : 0;
    }

    private static boolean bool(JsonObject answers, String key) {
        return answers.has(key) && !answers.get(key).isJsonNull() && answers.get(key).getAsBoolean();
    }
}
