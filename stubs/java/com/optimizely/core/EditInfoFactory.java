/* Stand-in for the Optimizely SDK's core.EditInfoFactory (not served here): it reads the settings
   that Optimizely.initialize writes to DataStores. */
package com.optimizely.core;

import android.content.Context;

public final class EditInfoFactory {

    public static OptimizelyDataStore getInstance(Context context) {
        return DataStores.get(context);
    }
}
