/* Stand-in for the Optimizely SDK's EventStorage (not served here): no event is stored (the stand-in
   OptlyIoService keeps none), so there is never anything to send. */
package com.optimizely.LogAndEvent;

import android.util.Pair;

import com.optimizely.Optimizely;

import java.util.ArrayList;
import java.util.List;

public final class EventStorage {

    public EventStorage(Optimizely optimizely) {
    }

    public List<Pair<Long, String>> getEvents() {
        return new ArrayList<>();
    }

    public int removeEvents(List<Long> ids) {
        return 0;
    }
}
