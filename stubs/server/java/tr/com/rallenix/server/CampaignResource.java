/*
 * Part of the replacement back end (see BackendServer): /campaign, the campaigns of
 * backend-data.json in the user's language, each a link that opens its page (under /media/) full
 * screen in the app.
 */
package tr.com.rallenix.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

final class CampaignResource extends Resource {
    @Override
    JsonElement get(Request request) throws Failure {
        String language = Store.turkish(request.user()) ? "tr" : "en";
        JsonArray campaigns = new JsonArray();
        for (JsonElement element : store.data.getAsJsonArray("Campaigns")) {
            JsonObject template = element.getAsJsonObject();
            String name = template.getAsJsonObject("Name").get(language).getAsString();
            String page = request.base + "/media/" + template.get("Page").getAsString();
            JsonObject campaign = new JsonObject();
            campaign.addProperty("Name", name);
            campaign.addProperty("Url", "rallenix://openfullscreen?title=" + URLEncoder.encode(name, StandardCharsets.UTF_8)
                    + "&url=" + URLEncoder.encode(page, StandardCharsets.UTF_8));
            campaigns.add(campaign);
        }
        JsonObject answer = new JsonObject();
        answer.add("CampaignList", campaigns);
        return answer;
    }
}
