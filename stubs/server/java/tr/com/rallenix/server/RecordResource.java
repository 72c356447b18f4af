/*
 * Part of the replacement back end (see BackendServer): a path whose posts the store keeps as they
 * come and answers with: /MarkAsComplete (a card marked as done or a meal skipped), /Calendar (a
 * workout scheduled for later) and /TimelineCardAction (what the user did with a card).
 */
package tr.com.rallenix.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class RecordResource extends Resource {
    private final String kind;

    RecordResource(String kind) {
        this.kind = kind;
    }

    @Override
    JsonElement post(Request request) throws Failure {
        JsonObject record = request.json();
        store.logs(request.user(), kind).add(record);
        return record;
    }
}
