/*
 * Part of the replacement back end (see BackendServer): /notification, the signed-in user's
 * notifications that the store made when something happened to the user, newest first; with an
 * Id, that one notification.
 */
package tr.com.rallenix.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class NotificationResource extends Resource {
    @Override
    JsonElement get(Request request) throws Failure {
        String id = request.query.get("Id");
        return id == null ? store.notifications(request.user()) : find(store, request, id);
    }

    /** The signed-in user's notification with this id, or 404. */
    static JsonObject find(Store store, Request request, String id) throws Failure {
        for (JsonElement notification : store.notifications(request.user())) {
            if (notification.getAsJsonObject().get("Id").getAsString().equals(id)) {
                return notification.getAsJsonObject();
            }
        }
        throw new Failure(404, "There is no such notification.");
    }
}
