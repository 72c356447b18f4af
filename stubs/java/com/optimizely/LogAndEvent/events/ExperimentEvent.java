/* Stand-in for the Optimizely SDK's ExperimentEvent (not served here): an experiment visit as JSON. */
package com.optimizely.LogAndEvent.events;

import com.optimizely.JSON.OptimizelyExperiment;
import com.optimizely.Optimizely;

import java.util.Collections;

import org.json.JSONObject;

public class ExperimentEvent {
    private final String experimentId;

    public ExperimentEvent(Optimizely optimizely, OptimizelyExperiment experiment) {
        this.experimentId = experiment.getExperimentId();
    }

    public String getEventData() {
        return new JSONObject(Collections.singletonMap("experimentId", experimentId)).toString();
    }
}
