/*
 * Has no release(), unlike Play services' buffer.
 */
package com.google.android.gms.wearable;

import java.util.Iterator;
import java.util.List;

/* Stand-in for the Wearable DataEventBuffer. */
public class DataEventBuffer implements Iterable<DataEvent> {
    private final List<DataEvent> events;

    public DataEventBuffer(List<DataEvent> events) {
        this.events = events;
    }

    @Override
    public Iterator<DataEvent> iterator() {
        return events.iterator();
    }
}
