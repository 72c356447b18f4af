/* Stand-in for the Optimizely SDK's SyncManager (not served here): nothing is synced with Optimizely. */
package com.optimizely.storage;

import com.optimizely.Optimizely;

public final class SyncManager {

    public SyncManager(Optimizely optimizely, SyncWorker worker) {
    }
}
