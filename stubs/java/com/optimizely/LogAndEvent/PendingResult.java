/* Stand-in for the Optimizely SDK's PendingResult (not served here): no data file is downloaded, so
   the result is never set. */
package com.optimizely.LogAndEvent;

public final class PendingResult<T> {

    public boolean isSet() {
        return false;
    }
}
