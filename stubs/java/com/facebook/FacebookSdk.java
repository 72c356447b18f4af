package com.facebook;

import android.content.Context;

/* Stand-in for the Facebook Android SDK's FacebookSdk (Facebook can't be reached here): there is nothing to set up. */
public final class FacebookSdk {

    public static void sdkInitialize(Context applicationContext) {
    }
}
