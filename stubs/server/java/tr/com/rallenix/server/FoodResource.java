/*
 * Part of the replacement back end (see BackendServer): /food and /FoodAutoComplete over the foods
 * of foods.json, in the asked culture. /food?Keyword finds the foods whose name holds the keyword,
 * PAGE_SIZE a PageNumber (0 is the first), each with its default serving; /food?fatsecretfoodid
 * gives one food with all its servings; /FoodAutoComplete?keyword gives the first names that hold
 * it.
 */
package tr.com.rallenix.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

final class FoodResource extends Resource {
    private static final int PAGE_SIZE = 20;
    private static final int SUGGESTIONS = 10;
    private final boolean autoComplete;

    FoodResource(boolean autoComplete) {
        this.autoComplete = autoComplete;
    }

    @Override
    JsonElement get(Request request) throws Failure {
        request.user();
        String language = first(request, "Culture", "culture").toLowerCase(Locale.ROOT).startsWith("tr") ? "tr" : "en";
        if (request.query.containsKey("fatsecretfoodid")) {
            for (JsonElement food : store.foods) {
                if (food.getAsJsonObject().get("Id").getAsString().equals(request.query.get("fatsecretfoodid"))) {
                    return details(food.getAsJsonObject(), language);
                }
            }
            throw new Failure(404, "No such food.");
        }
        String keyword = first(request, "Keyword", "keyword").trim().toLowerCase(Locale.ROOT);
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement food : store.foods) {
            String name = food.getAsJsonObject().getAsJsonObject("FoodName").get(language).getAsString();
            if (!keyword.isEmpty() && name.toLowerCase(Locale.ROOT).contains(keyword)) {
                found.add(food.getAsJsonObject());
            }
        }
        JsonArray answer = new JsonArray();
        if (autoComplete) {
            found.stream().limit(SUGGESTIONS).forEach(food -> answer.add(food.getAsJsonObject("FoodName").get(language)));
            return answer;
        }
        int page = Integer.parseInt(request.query.getOrDefault("PageNumber", "0"));
        found.stream().skip((long) page * PAGE_SIZE).limit(PAGE_SIZE).forEach(food -> {
            JsonObject details = details(food, language);
            JsonObject serving = details.getAsJsonArray("ServingInfo").get(0).getAsJsonObject();
            JsonObject result = new JsonObject();
            result.add("FatSecretFoodId", details.get("FatSecretFoodId"));
            result.add("FoodName", details.get("FoodName"));
            result.add("PortionName", serving.get("MeasurementDescription"));
            for (String value : new String[] {"Calories", "Carbohydrate", "Protein", "Fat"}) {
                result.add(value, serving.get(value));
            }
            answer.add(result);
        });
        return answer;
    }

    /** The food with its servings in the language, the default serving first. */
    private static JsonObject details(JsonObject food, String language) {
        JsonObject details = new JsonObject();
        details.add("FatSecretFoodId", food.get("Id"));
        details.add("FoodName", food.getAsJsonObject("FoodName").get(language));
        details.addProperty("FoodType", "Generic");
        JsonArray servings = new JsonArray();
        for (JsonElement element : food.getAsJsonArray("Servings")) {
            JsonObject serving = element.getAsJsonObject().deepCopy();
            serving.add("MeasurementDescription", serving.getAsJsonObject("MeasurementDescription").get(language));
            servings.add(serving);
        }
        details.add("ServingInfo", servings);
        return details;
    }

    private static String first(Request request, String... keys) {
        for (String key : keys) {
            if (request.query.containsKey(key)) {
                return request.query.get(key);
            }
        }
        return "";
    }
}
