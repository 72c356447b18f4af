/* Stand-in for the Optimizely SDK's EventHelper (not served here): it queues no events. */
package com.optimizely.integration;

import com.optimizely.Optimizely;

public final class EventHelper {

    public EventHelper(Optimizely optimizely) {
    }

    public void onStart() {
    }

    public void flushQueued() {
    }
}
