/* Stand-in for the Optimizely SDK's TimedEvent (not served here): a snapshot event with a start time
   and a duration, both in seconds. */
package com.optimizely.LogAndEvent.events;

import com.optimizely.Optimizely;

public class TimedEvent extends SnapshotEvent {

    public TimedEvent(Optimizely optimizely, String goalId, String event, long startSeconds, long durationSeconds) {
        super(optimizely, goalId, event);
        properties.put("start", startSeconds);
        properties.put("duration", durationSeconds);
    }
}
