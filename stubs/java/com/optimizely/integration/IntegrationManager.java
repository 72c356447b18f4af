/* Stand-in for the Optimizely SDK's IntegrationManager (not served here): the app adds no third-party
   integration, so there is no one to tell. */
package com.optimizely.integration;

import com.optimizely.JSON.OptimizelyExperiment;
import com.optimizely.Optimizely;
import com.optimizely.OptimizelyMode;
import com.optimizely.core.ViewTracker;

import java.util.Map;

public final class IntegrationManager {

    public IntegrationManager(Optimizely optimizely) {
    }

    public static ActiveExperiment createActiveExperiment(ViewTracker viewTracker, OptimizelyExperiment experiment) {
        return new ActiveExperiment(experiment.isActive(), String.valueOf(experiment.getState()));
    }

    public void addIntegration(Integration integration) {
    }

    public void onStarted() {
    }

    public void onStartFailed(String message) {
    }

    public void onEditModeStarted() {
    }

    public void onModeChange(OptimizelyMode from, OptimizelyMode to) {
    }

    public void trackEvent(String name, Map<String, Object> properties) {
    }
}
