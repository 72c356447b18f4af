package io.intercom.android.sdk.push;

import android.app.Application;

import java.util.Map;

/* Stand-in for Intercom's push client (no support-chat service here): it recognises Intercom pushes and drops them. */
public class IntercomPushClient {

    public boolean isIntercomPush(Map<String, String> message) {
        return "intercom_sdk".equals(message.get("receiver"));
    }

    public void handlePush(Application application, Map<String, String> message) {
    }

    public void sendTokenToIntercom(Application application, String token) {
    }
}
