/* Stand-in for the Optimizely SDK's core.ActivityMonitor (not served here): the view and editor
   modules it served are not loaded here (see ModuleLoader). */
package com.optimizely.core;

import com.optimizely.EditorModule;
import com.optimizely.Optimizely;
import com.optimizely.ViewBridge;

public final class ActivityMonitor {

    public ActivityMonitor(Optimizely optimizely) {
    }

    public void setViewModule(ViewBridge viewModule) {
    }

    public void setEditorModule(EditorModule editorModule) {
    }
}
