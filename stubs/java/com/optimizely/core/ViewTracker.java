/* Stand-in for the Optimizely SDK's ViewTracker (not served here): the data file can't be downloaded
   from Optimizely, so there are no experiments or goals, and each download ends in a failure. */
package com.optimizely.core;

import com.optimizely.ExperimentsLoadedListener;
import com.optimizely.JSON.OptimizelyExperiment;
import com.optimizely.JSON.OptimizelyGoal;
import com.optimizely.LogAndEvent.PendingResult;
import com.optimizely.Network.NetworkCallback;
import com.optimizely.Optimizely;
import com.optimizely.ViewBridge;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ViewTracker {

    public ViewTracker(Optimizely optimizely, ActivityMonitor activityMonitor) {
    }

    public void setViewModule(ViewBridge viewModule) {
    }

    public Map<String, OptimizelyExperiment> getExperiments() {
        return new HashMap<>();
    }

    public List<OptimizelyGoal> getGoals() {
        return new ArrayList<>();
    }

    public boolean hasRunningExperiments() {
        return false;
    }

    public boolean shouldResetUserId() {
        return false;
    }

    public void setStartResult(PendingResult<Void> result) {
    }

    public void downloadDataFile(NetworkCallback callback) {
        if (callback != null) {
            // 3586: the code Downloader gives when the request can't be made.
            callback.onFailure(3586);
        }
    }

    public void downloadDataFile(PendingResult<Void> result, NetworkCallback callback, boolean start) {
        downloadDataFile(callback);
    }

    public void onStartFinished() {
    }

    public void reload() {
    }

    public void reset() {
    }

    public void loadExperiments(ExperimentsLoadedListener listener) {
        listener.onComplete();
    }

    public void setUserAttribute(String key, String value) {
    }

    public void setVariationOverride(String experimentId, String variationId) {
    }
}
