package com.optimizely.LogAndEvent;

/**
 * Keeps two clocks: the start wall time is what gets reported, while start and split elapsed times
 * give the duration.
 */
public abstract class AbstractStopwatch implements Stopwatch {
    private long startWallClock;
    private long startElapsed;
    private long splitTimestamp;
    private boolean started;

    public abstract long wallClockTime();

    public abstract long elapsedRealtime();

    /**
     * Starts the stopwatch. Use this method to initially start the stopwatch or to restart the watch.
     * Restarting resets the wall clock start time.
     */
    public final void start() {
        this.startWallClock = wallClockTime();
        this.startElapsed = elapsedRealtime();
        // Clearing the split makes getSplitDuration throw until split() is called again, since 0
        // is below the start elapsed value whenever it is positive.
        this.splitTimestamp = 0;
        this.started = true;
    }

    /**
     * Records a split for the timed event. Call this method to set the split timestamp.
     */
    public final void split() {
        // Splitting does not stop the watch. Each call moves the split later, and the duration
        // always counts from the last start().
        this.splitTimestamp = elapsedRealtime();
    }

    /**
     * Determines whether or not a stopwatch has been started.
     *
     * @return True if the stopwatch has been started at least once. False otherwise.
     */
    public final boolean isStarted() {
        return this.started;
    }

    /**
     * Retrieves the duration between this stopwatch's start elapsed realtime and its split timestamp.
     *
     * @return The duration between the start timestamp of the stopwatch and its split time in milliseconds.
     * @throws Stopwatch.InvalidSplitException Thrown if the stopwatch has an invalid start/split time.
     */
    public final long getSplitDuration() throws InvalidSplitException {
        // e.g. a start at 5,000 ms and a split at 65,000 ms give 60,000. A never-started watch has
        // every field at 0, passes these checks and reports 0.
        if (!hasValidStart() || (startElapsed < 0 || splitTimestamp < 0 || splitTimestamp < startElapsed)) {
            throw new InvalidSplitException("Tried to get split when watch had invalid state");
        }

        return this.splitTimestamp - this.startElapsed;
    }

    /**
     * Retrieves the start timestamp of the stopwatch.
     *
     * @return This stopwatch's start wall clock time.
     * @throws Stopwatch.InvalidStartTimestampException Thrown if the stopwatch has an invalid start time.
     */
    public final long getStartTimestamp() throws InvalidStartTimestampException {
        if (!hasValidStart()) {
            throw new InvalidStartTimestampException("Start timestamp is invalid");
        }

        return this.startWallClock;
    }

    /**
     * Retrieves the split timestamp of the stopwatch.
     *
     * @return This stopwatch's split time.
     */
    public final long getSplitTimestamp() {
        return this.splitTimestamp;
    }

    private boolean hasValidStart() {
        // Only a negative wall-clock start counts as invalid; zero passes.
        return startWallClock >= 0;
    }
}
