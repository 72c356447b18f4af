package com.optimizely.LogAndEvent;

import android.os.SystemClock;

import com.optimizely.LogAndEvent.events.SnapshotEvent;
import com.optimizely.LogAndEvent.events.TimedEvent;
import com.optimizely.Optimizely;

/**
 * The wall clock supplies the reported start time. The monotonic elapsed-realtime clock measures
 * durations, so changing the device clock does not alter session length.
 */
public final class SystemStopwatch extends AbstractStopwatch {
    private final Optimizely optimizely;

    public SystemStopwatch(Optimizely optimizely) {
        this.optimizely = optimizely;
    }

    @Override
    public final long wallClockTime() {
        return System.currentTimeMillis();
    }

    @Override
    public final long elapsedRealtime() {
        return SystemClock.elapsedRealtime();
    }

    /**
     * Creates a timed event from the current split data on the stopwatch
     *
     * @param goalId The ID of the goal associated with this timed event
     * @return A timed event containing the current split's data, with times in seconds
     */
    public final SnapshotEvent createTimedEvent(long goalId) throws InvalidSplitException, InvalidStartTimestampException {
        // Both values are truncated to whole seconds, e.g. a start of 1,700,000,123,999 ms becomes
        // 1,700,000,123 and a 59,999 ms split becomes 59.
        return new TimedEvent(optimizely,
                Long.toString(goalId),
                EventsManager.GoalType.MOBILE_SESSION.toString(),
                convert(getStartTimestamp(), TimeUnit2.SECONDS),
                convert(getSplitDuration(), TimeUnit2.SECONDS));
    }

    // Converts a millisecond value to the given unit
    private static long convert(long millis, TimeUnit2 unit) {
        // With SECONDS as the only constant, the default branch only keeps any future unit in
        // milliseconds.
        switch (unit) {
            case SECONDS:
                return millis / 1000L;
            default:
                return millis;
        }
    }
}
