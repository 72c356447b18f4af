package com.google.android.gms.analytics;

import java.util.Map;

/* Stand-in for Google Analytics' Tracker (no analytics service here): hits are built by the app and sent nowhere. */
public class Tracker {

    Tracker() {
    }

    public void set(String key, String value) {
    }

    public void setScreenName(String screenName) {
    }

    public void enableAdvertisingIdCollection(boolean enabled) {
    }

    public void send(Map<String, String> hit) {
    }
}
