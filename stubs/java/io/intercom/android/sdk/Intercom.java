package io.intercom.android.sdk;

import android.app.Application;

import java.util.Map;

import io.intercom.android.sdk.identity.Registration;

/* Stand-in for the Intercom SDK (no support-chat service here): users and events go nowhere. */
public class Intercom {
    private static final Intercom CLIENT = new Intercom();

    public static void initialize(Application application, String apiKey, String appId) {
    }

    public static Intercom client() {
        return CLIENT;
    }

    public void registerIdentifiedUser(Registration registration) {
    }

    public void updateUser(UserAttributes userAttributes) {
    }

    public void logEvent(String eventName) {
    }

    public void logEvent(String eventName, Map<String, ?> metaData) {
    }
}
