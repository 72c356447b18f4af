package com.crashlytics.android;

import android.util.Log;

import io.fabric.sdk.android.Kit;

/* Stand-in for the Crashlytics SDK (no crash-report service here): log lines and exceptions go to logcat; keys and
 * user details are not kept. */
public class Crashlytics extends Kit {

    public static void log(int priority, String tag, String msg) {
        Log.println(priority, tag, msg);
    }

    public static void logException(Throwable throwable) {
        Log.w("Crashlytics", throwable);
    }

    public static void setString(String key, String value) {
    }

    public static void setBool(String key, boolean value) {
    }

    public static void setUserEmail(String email) {
    }

    public static void setUserIdentifier(String identifier) {
    }

    public static void setUserName(String name) {
    }
}
