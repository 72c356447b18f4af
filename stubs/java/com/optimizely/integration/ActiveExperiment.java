/* Stand-in for the Optimizely SDK's ActiveExperiment (not served here). */
package com.optimizely.integration;

public final class ActiveExperiment {
    public final boolean active;
    public final String state;

    ActiveExperiment(boolean active, String state) {
        this.active = active;
        this.state = state;
    }
}
