/*
 * Declares the operations the SDK needs from a view layer: tracking the foreground activity and
 * its root view, measuring, identifying and touch-handling views, loading and handling goals,
 * checking and preparing assets, and sending view hierarchies, fonts and view data to an editor
 * module or socket. It holds only method signatures, so each implementation decides the behaviour.
 */
package com.optimizely;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

import com.optimizely.JSON.OptimizelyExperiment;
import com.optimizely.JSON.OptimizelyGoal;

import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.OkHttpClient;

import org.json.JSONObject;

public interface ViewBridge {
    void resetViewChangeHistory();

    void sendToEditor(EditorModule editorModule);

    /**
     * Goals and experiments come in the shapes EventsManager searches when matching goals to
     * active experiments; changed element IDs arrive as sets keyed by string.
     */
    void loadGoals(List<OptimizelyGoal> goals, Map<String, OptimizelyExperiment> experiments, Map<String, Set<String>> changedElementIds);

    View.OnTouchListener getOnTouchListener(View triggeringView, Optimizely optimizely);

    boolean isAssetCached(Map asset);

    void prepareAssets(Map assets);

    Rect getViewBoundsOnScreen(View view, boolean includePadding, Optimizely optComponent);

    View rootView(Activity activity);

    void sendViewHierarchy(View rootView, Optimizely optimizely, ViewBridge viewBridge, EditorModule em);

    View getCurrentRootView();

    String getAssetName(View view);

    void setForegroundActivity(Activity activity);

    Activity getForegroundActivity();

    String getOptimizelyId(View view);

    void sendFonts();

    Map<String, Object> getFont(TextView textView);

    void initialize(OkHttpClient client);

    void sendViewToSocket(String data, boolean printJSON);

    void handleViewGoal(String x);

    void trackViewGoal(String x);

    boolean isViewOnScreen(View mView, Optimizely optimizely);

    void updateCurrentRootView(Activity currentActivity);

    void setEditorModule(EditorModule editorModule);

    boolean isNormalModeTouchHandler(View.OnTouchListener existingTouchListener);

    void setViewProperty(String id, String property, JSONObject args);
}
