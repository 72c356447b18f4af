/* Stand-in for the Optimizely SDK's CrashStore (not served here): it records no crash. */
package com.optimizely.util;

import com.optimizely.Optimizely;

public final class CrashStore {

    public CrashStore(Optimizely optimizely) {
    }
}
