/* Stand-in for the Optimizely SDK's AppChecks (not served here): the app is not one of Optimizely's
   exempt apps, and no SDK crash is on record (see CrashStore). */
package com.optimizely.core;

import android.content.Context;

import com.optimizely.Optimizely;
import com.optimizely.util.CrashStore;

public final class AppChecks {

    public static boolean isExempt(Context context) {
        return false;
    }

    public static boolean isDisabledAfterCrash(Optimizely optimizely, CrashStore crashStore) {
        return false;
    }
}
