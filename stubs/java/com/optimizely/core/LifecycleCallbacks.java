/* Stand-in for the Optimizely SDK's LifecycleCallbacks (not served here): the view and editor modules
   it fed are not loaded here and no session events are sent, so it does nothing. */
package com.optimizely.core;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.optimizely.EditorModule;
import com.optimizely.Optimizely;
import com.optimizely.ViewBridge;

public final class LifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    public LifecycleCallbacks(Optimizely optimizely, EditorModule editorModule, ViewBridge viewModule) {
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
