/* Stand-in for the Optimizely SDK's SyncWorker (not served here): nothing is synced with Optimizely. */
package com.optimizely.storage;

import com.optimizely.Optimizely;

public final class SyncWorker {

    public SyncWorker(Optimizely optimizely) {
    }
}
