/* Stand-in for the Optimizely SDK's storage.DataStore (not served here). */
package com.optimizely.storage;

import com.optimizely.Optimizely;
import com.optimizely.core.OptimizelyDataStore;
import com.optimizely.core.StorageHelper;

public final class DataStore {

    public DataStore(Optimizely optimizely, OptimizelyDataStore store, StorageHelper storageHelper) {
    }
}
