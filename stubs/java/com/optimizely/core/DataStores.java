/* Stand-in for the Optimizely SDK's DataStores (not served here). */
package com.optimizely.core;

import android.content.Context;

public final class DataStores {

    public static OptimizelyDataStore get(Context context) {
        return new OptimizelyDataStore(context);
    }
}
