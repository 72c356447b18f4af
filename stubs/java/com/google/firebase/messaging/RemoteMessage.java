package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/* Stand-in for Firebase's RemoteMessage: reads a push message from the extras Firebase delivers it in ("from",
 * "gcm.notification.*" and the data keys). */
public class RemoteMessage {
    private final Bundle extras;

    public RemoteMessage(Bundle extras) {
        this.extras = extras == null ? new Bundle() : extras;
    }

    public String getFrom() {
        return extras.getString("from");
    }

    public Map<String, String> getData() {
        Map<String, String> data = new HashMap<>();
        for (String key : extras.keySet()) {
            Object value = extras.get(key);
            // Unlike Firebase, "message_type" and "collapse_key" extras stay in the data map.
            if (value instanceof String && !key.equals("from") && !key.startsWith("google.")
                    && !key.startsWith("gcm.")) {
                data.put(key, (String) value);
            }
        }
        return data;
    }

    public Notification getNotification() {
        // Only the body is read, and only the body key's presence makes a notification.
        return extras.containsKey("gcm.notification.body")
                ? new Notification(extras.getString("gcm.notification.body")) : null;
    }

    @Override
    public String toString() {
        return "RemoteMessage" + extras;
    }

    public static class Notification {
        private final String body;

        Notification(String body) {
            this.body = body;
        }

        public String getBody() {
            return body;
        }
    }
}
