package com.google.android.gms.gcm;

import android.content.Context;

import java.io.IOException;

/* Stand-in for Google Play services' GoogleCloudMessaging (no push service here): registration gives a fixed local
 * id. */
public class GoogleCloudMessaging {
    public static final String STANDIN_REGISTRATION_ID = "gcm-standin-registration-id";

    private static final GoogleCloudMessaging INSTANCE = new GoogleCloudMessaging();

    public static GoogleCloudMessaging getInstance(Context context) {
        return INSTANCE;
    }

    public String register(String... senderIds) throws IOException {
        return STANDIN_REGISTRATION_ID;
    }
}
