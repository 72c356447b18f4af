/* Stand-in for the Optimizely SDK's SessionTimer (not served here): start and session events are not
   sent to Optimizely, so there is no intent and no timing to keep. */
package com.optimizely.LogAndEvent;

import android.content.Intent;

import com.optimizely.Optimizely;

public final class SessionTimer {

    public enum EventType {
        WAIT_FOR_DATA_FILE,
        START_SUCCESS,
        START_FAILED,
        NO_RUNNING_EXP,
        ERROR_OCCURRED
    }

    public SessionTimer(Optimizely optimizely, EventStorage eventStorage) {
    }

    public Intent createIntent(EventType type) {
        return null;
    }

    public void recordTiming(EventType type, long elapsedMillis) {
    }
}
