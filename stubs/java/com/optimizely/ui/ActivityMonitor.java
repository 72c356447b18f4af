/* Stand-in for the Optimizely SDK's ui.ActivityMonitor (not served here): it fed the editor, which
   can't be reached, so it watches nothing. */
package com.optimizely.ui;

import android.app.Activity;

import com.optimizely.Optimizely;
import com.optimizely.OptimizelyEditorModule;
import com.optimizely.ViewBridge;

public final class ActivityMonitor {

    public static void setup(Optimizely optimizely, ViewBridge viewModule, OptimizelyEditorModule editorModule) {
    }

    public static void activityResumed(Activity activity) {
    }

    public static void activityPaused(Activity activity) {
    }
}
