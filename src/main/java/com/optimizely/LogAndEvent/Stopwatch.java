/*
 * Holds the stopwatch contract's nested types: two checked exceptions that AbstractStopwatch
 * throws when its start timestamp or split is invalid, and a unit enum whose only value is
 * SECONDS.
 */
package com.optimizely.LogAndEvent;

public interface Stopwatch {
    public class InvalidStartTimestampException extends Exception {
        public InvalidStartTimestampException() {

        }

        public InvalidStartTimestampException(String message) {
            super(message);
        }
    }

    public static enum TimeUnit2 {
        SECONDS
    }

    public class InvalidSplitException extends Exception {
        public InvalidSplitException() {

        }

        public InvalidSplitException(String message) {
            super(message);
        }
    }
}
