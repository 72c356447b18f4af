/*
 * Part of the replacement back end (see BackendServer): /notificationRead, a GET that marks the
 * notification with the given id as read, or all of the user's notifications without one.
 */
package tr.com.rallenix.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class NotificationReadResource extends Resource {
    @Override
    JsonElement get(Request request) throws Failure {
        String id = request.query.get("id");
        if (id != null) {
            return markRead(NotificationResource.find(store, request, id));
        }
        JsonArray all = store.notifications(request.user());
        for (JsonElement notification : all) {
            markRead(notification.getAsJsonObject());
        }
        return all;
    }

    private static JsonObject markRead(JsonObject notification) {
        if (notification.get("ReadTime").isJsonNull()) {
            notification.addProperty("ReadTime", Store.now());
        }
        return notification;
    }
}
