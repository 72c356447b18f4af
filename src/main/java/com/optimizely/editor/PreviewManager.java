/*
 * Switches the SDK between preview, edit and normal modes, and stores preview settings. Each
 * switch marks the SDK as restarting, records the new mode, tells the integration manager the old
 * and new modes, then asks AppRestarter to relaunch; AppRestarter reads restartIntent back through
 * the editor module. Preview and normal switches tear down edit mode first. Settings are a flat
 * string map kept as one JSON object string under PREVIEW_SETTINGS_KEY, and loading falls back to
 * an empty map.
 */
package com.optimizely.editor;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;

import com.optimizely.EditInfoActivity;
import com.optimizely.OptimizelyEditorModule;
import com.optimizely.OptimizelyMode;
import com.optimizely.Optimizely;
import com.optimizely.PreviewExpsActivity;
import com.optimizely.ViewBridge;
import com.optimizely.storage.EditInfo;
import com.optimizely.storage.EditInfoFactory;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class PreviewManager {

    /**
     * Single key that save writes, load reads and clear removes.
     */
    public static final String PREVIEW_SETTINGS_KEY = "com.optimizely.PREVIEW_SETTINGS";

    private final Optimizely optimizely;
    private final OptimizelyEditorModule editorModule;
    private final EditInfo settingsStore;
    private final AppRestarter appRestarter;
    private final boolean editEnabled;

    private ViewBridge activityProvider;
    /**
     * Null until setRestartIntent is called; while null, AppRestarter skips the alarm and kill and
     * only starts the launch activity.
     */
    private PendingIntent restartIntent;

    public PreviewManager(Optimizely optimizely, OptimizelyEditorModule editorModule, ViewBridge activityProvider, boolean editEnabled) {
        this.optimizely = optimizely;
        this.editorModule = editorModule;
        this.activityProvider = activityProvider;
        // Built from the SDK context, so optimizely.getContext() must already be usable when this
        // constructor runs.
        this.settingsStore = EditInfoFactory.create(this.optimizely.getContext());
        this.appRestarter = new AppRestarter(optimizely, editorModule, "OptimizelyPreview");
        this.editEnabled = editEnabled;
    }

    /**
     * Set PendingIntent to be launched when the app is restarted.
     */
    public final void setRestartIntent(PendingIntent intent) {
        this.restartIntent = intent;
    }

    public final PendingIntent getRestartIntent() {
        return restartIntent;
    }

    public final void enterPreviewMode() {
        // The mode check runs before setMode changes the mode, so edit mode is torn down only when
        // leaving it; unlike enterEditMode, this runs even if already in PREVIEW.
        if (Optimizely.getMode() == OptimizelyMode.EDIT) {
            editorModule.tearDownEditMode();
        }
        optimizely.setState(Optimizely.SdkState.RESTARTING);
        // Captured before setMode so integrations see the transition, e.g. EDIT to PREVIEW.
        OptimizelyMode oldMode = Optimizely.getMode();
        optimizely.setMode(OptimizelyMode.PREVIEW);
        optimizely.getIntegrationManager().onModeChange(oldMode, OptimizelyMode.PREVIEW);
        appRestarter.restartApp();
    }

    public final void enterEditMode() {
        // Skipped entirely when the SDK isn't started or is already in edit mode, so no state
        // change or restart happens then.
        if (optimizely.isStarted() && !optimizely.isEditMode()) {
            optimizely.setState(Optimizely.SdkState.RESTARTING);
            OptimizelyMode oldMode = Optimizely.getMode();
            optimizely.setMode(OptimizelyMode.EDIT);
            optimizely.getIntegrationManager().onModeChange(oldMode, OptimizelyMode.EDIT);
            appRestarter.restartApp();
        }
    }

    public final void enterNormalMode() {
        if (Optimizely.getMode() == OptimizelyMode.EDIT) {
            editorModule.tearDownEditMode();
        }
        optimizely.setState(Optimizely.SdkState.RESTARTING);
        OptimizelyMode oldMode = Optimizely.getMode();
        optimizely.setMode(OptimizelyMode.NORMAL);
        optimizely.getIntegrationManager().onModeChange(oldMode, OptimizelyMode.NORMAL);
        appRestarter.restartApp();
    }

    /**
     * Persists experiment settings.
     */
    public final boolean savePreviewSettings(Map<String, String> settings) {
        // Stops at the first entry JSONObject rejects, logs it and returns false without writing,
        // so the stored settings stay as they were; an empty map stores "{}". Example: {exp1=var2}
        // is written as {"exp1":"var2"}.
        boolean success = true;
        JSONObject json = new JSONObject();
        for (Map.Entry<String, String> e : settings.entrySet()) {
            try {
                json.put(e.getKey(), e.getValue());
            } catch (JSONException ex) {
                optimizely.logInfo(PreviewExpsActivity.class.getSimpleName(), "Unable to preview exp: %s var: %s", e.getKey(), e.getValue());
                success = false;
                break;
            }
        }
        if (success) {
            settingsStore.putString(PREVIEW_SETTINGS_KEY, json.toString());
        }
        return success;
    }

    /**
     * Clears out experiment settings.
     */
    public final boolean clearPreviewSettings() {
        // Returns true unconditionally; later loads fall back to the "{}" default and yield an
        // empty map.
        settingsStore.remove(PREVIEW_SETTINGS_KEY);
        return true;
    }

    public final void showPreviewExps() {
        // No-op when there is no provider or no foreground activity; starting from an Activity
        // needs no NEW_TASK flag.
        Activity topActivity = activityProvider == null ? null : activityProvider.getForegroundActivity();
        if (topActivity != null) {
            topActivity.startActivity(new Intent(topActivity, PreviewExpsActivity.class));
        }
    }

    public final void showEditInfo() {
        Activity topActivity = activityProvider == null ? null : activityProvider.getForegroundActivity();
        if (topActivity != null) {
            topActivity.startActivity(new Intent(topActivity, EditInfoActivity.class));
        }
    }

    public final Map<String, String> loadPreviewSettings() {
        // The "{}" default makes a missing entry parse to an empty map rather than failing.
        return parseSettings(settingsStore.getString(PREVIEW_SETTINGS_KEY, "{}"));
    }

    private static Map<String, String> parseSettings(String settingsStr) {
        try {
            JSONObject json = new JSONObject(settingsStr);
            Iterator<String> keyItr = json.keys();
            Map<String, String> settings = new HashMap<String, String>(json.length());
            while (keyItr.hasNext()) {
                String key = keyItr.next();
                // getString coerces non-string values, e.g. a stored number 3 comes back as "3".
                settings.put(key, json.getString(key));
            }
            return settings;
        } catch (JSONException e) {
            // Any parse failure, even on one key, discards all entries and returns an empty map
            // instead of throwing.
            return new HashMap<String, String>();
        }
    }

    /**
     * Fixed at construction; nothing here changes it.
     */
    public final boolean isEditEnabled() {
        return editEnabled;
    }
}
