/*
 * Part of the replacement back end (see BackendServer): /rallenixAnalysis, the user's health
 * analysis; until the user has sent one, an empty analysis that is not complete.
 */
package tr.com.rallenix.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class AnalysisResource extends Resource {
    @Override
    JsonElement get(Request request) throws Failure {
        JsonObject user = request.user();
        JsonObject analysis = user.has("Analysis") ? user.getAsJsonObject("Analysis").deepCopy() : new JsonObject();
        analysis.addProperty("IsAnalysisComplete", user.has("Analysis"));
        return analysis;
    }
}
