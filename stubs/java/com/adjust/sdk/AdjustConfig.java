package com.adjust.sdk;

import android.content.Context;

/* Stand-in for the Adjust SDK's AdjustConfig (no attribution service here). */
public class AdjustConfig {

    public AdjustConfig(Context context, String appToken, String environment) {
    }
}
