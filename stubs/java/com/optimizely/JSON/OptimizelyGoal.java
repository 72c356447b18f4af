/* Stand-in for the Optimizely SDK's OptimizelyGoal (not served here): a goal as the data file
   describes it. */
package com.optimizely.JSON;

import java.util.ArrayList;
import java.util.List;

public class OptimizelyGoal {
    private Long id;
    private String type;
    private String event;
    private List<String> elementIds = new ArrayList<>();
    private List<String> experimentIds = new ArrayList<>();

    public Long getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getEvent() {
        return event;
    }

    public List<String> getElementIds() {
        return elementIds;
    }

    public List<String> getExperimentIds() {
        return experimentIds;
    }
}
