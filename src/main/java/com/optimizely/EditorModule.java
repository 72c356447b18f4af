/*
 * Hooks the core calls on the optional editor module. Optimizely.initialize calls start() on load,
 * initialize(snapshotsEnabled) once networking exists, then setupEditMode or setupPreviewMode by
 * mode, and setViewModule when both modules are present.
 */
package com.optimizely;

import android.app.Activity;
import android.view.View;

import java.util.Map;

public interface EditorModule {
    void start();

    void setupPreviewMode();

    void setupEditMode();

    void initialize(boolean snapshot_enabled);

    public void sendScreenShotToEditor();

    boolean sendMap(Map<String,Object> message);

    void socketBatchBegin();

    void socketBatchEnd();

    void enableGesture(View view);

    void onActivityResumed(Activity activity);

    void onActivityPaused(Activity activity);

    void setViewModule(ViewBridge viewModule);

    void replayPreviewSettings();
}
