/*
 * Receives the outcome of the start-time data file download and forwards it to handleStartResult.
 * On success in normal mode, it first records the time since startTime as a WAIT_FOR_DATA_FILE
 * timing.
 */
package com.optimizely;

import com.optimizely.LogAndEvent.PendingResult;
import com.optimizely.LogAndEvent.SessionTimer;
import com.optimizely.Network.NetworkCallback;

final class OptimizelyStartCallback implements NetworkCallback {

    final Optimizely optimizely;
    final Long startTime;
    final PendingResult done;

    OptimizelyStartCallback(Optimizely optimizely, Long startTime, PendingResult done) {
        this.optimizely = optimizely;
        this.startTime = startTime;
        this.done = done;
    }

    @Override
    public void onSuccess(Object response) {
        if (optimizely.mode == OptimizelyMode.NORMAL) {
            long elapsed = System.currentTimeMillis() - startTime;
            optimizely.intentFactory.recordTiming(
                    SessionTimer.EventType.WAIT_FOR_DATA_FILE,
                    elapsed);
        }

        optimizely.handleStartResult(true);
    }

    @Override
    public void onFailure(int status) {
        // A failure still counts as a start when the shared PendingResult is set, unless the
        // status equals 3585.
        optimizely.handleStartResult(done.isSet() && status != 3585);
    }
}
