/* Stand-in for the Optimizely SDK's OptimizelyExperiment (not served here): an experiment as the data
   file describes it. */
package com.optimizely.JSON;

import java.util.ArrayList;
import java.util.List;

public class OptimizelyExperiment {
    private String experimentId;
    private String description;
    private String state;
    private boolean active;
    private List<OptimizelyVariation> variations = new ArrayList<>();

    public String getExperimentId() {
        return experimentId;
    }

    public String getDescription() {
        return description;
    }

    public String getState() {
        return state;
    }

    public boolean isActive() {
        return active;
    }

    public List<OptimizelyVariation> getVariations() {
        return variations;
    }
}
