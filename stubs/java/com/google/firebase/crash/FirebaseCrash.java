package com.google.firebase.crash;

import android.util.Log;

/* Stand-in for Firebase Crash Reporting (no crash-report service here): reported exceptions go to logcat. */
public class FirebaseCrash {

    public static void log(String message) {
    }

    public static void report(Throwable throwable) {
        Log.w("FirebaseCrash", throwable);
    }
}
