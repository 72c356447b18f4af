/* Stand-in for the Optimizely SDK's SnapshotEvent (not served here): a goal conversion as properties
   and as JSON. */
package com.optimizely.LogAndEvent.events;

import com.optimizely.Optimizely;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SnapshotEvent {
    final Map<String, Object> properties = new HashMap<>();

    public SnapshotEvent(Optimizely optimizely, String goalId, String event) {
        properties.put("goalId", goalId);
        properties.put("event", event);
    }

    public Map<String, Object> getProperties() {
        return properties;
    }

    public String getEventData() {
        return new JSONObject(properties).toString();
    }
}
