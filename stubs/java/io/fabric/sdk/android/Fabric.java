package io.fabric.sdk.android;

import android.content.Context;

/* Stand-in for the Fabric SDK (not served here): its kits need no set-up. */
public class Fabric {

    public static void with(Context context, Kit... kits) {
    }
}
