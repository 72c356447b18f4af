/* Stand-in for the Optimizely SDK's StorageHelper (not served here). */
package com.optimizely.core;

import com.optimizely.Optimizely;

public final class StorageHelper {

    public StorageHelper(Optimizely optimizely) {
    }
}
