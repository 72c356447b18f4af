package io.intercom.android.sdk.identity;

/* Stand-in for Intercom's Registration: the stand-in Intercom keeps no users. */
public class Registration {

    public static Registration create() {
        return new Registration();
    }

    public Registration withUserId(String userId) {
        return this;
    }
}
