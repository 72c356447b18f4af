/*
 * Links the app to the remote editor by owning the editor socket, the screenshot helper and the
 * PreviewManager, and routes sends and activity lifecycle events through them. initialize must run
 * before the PreviewManager or the Screenshot is used, because it builds both. setupEditMode
 * builds the socket, registers handlers keyed by message name, connects, and then blocks on a
 * class scan. The send methods report failure by logging and returning false, and an
 * IllegalStateException from the socket also returns Optimizely to NORMAL mode and stops it.
 * Resumed activities whose intent data uses the scheme "optly" plus the project id enter edit or
 * preview mode.
 */
package com.optimizely;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.google.gson.JsonObject;
import com.optimizely.Network.EditorSocket;
import com.optimizely.Network.Screenshot;
import com.optimizely.Network.socket.handlers.ChangeVariationHandler;
import com.optimizely.Network.socket.handlers.ClearChangesHandler;
import com.optimizely.Network.socket.handlers.CodeTestsHandler;
import com.optimizely.Network.socket.handlers.EditorDisconnectedHandler;
import com.optimizely.Network.socket.handlers.EditorStateHandler;
import com.optimizely.Network.socket.handlers.GetViewHandler;
import com.optimizely.Network.socket.handlers.HighlightViewHandler;
import com.optimizely.Network.socket.handlers.ProjectInfoHandler;
import com.optimizely.Network.socket.handlers.ScreenshotHandler;
import com.optimizely.Network.socket.handlers.SetCodeTestHandler;
import com.optimizely.Network.socket.handlers.SetVariableHandler;
import com.optimizely.Network.socket.handlers.SetViewPropertyHandler;
import com.optimizely.Network.socket.handlers.StartPreviewHandler;
import com.optimizely.Network.socket.handlers.VariablesHandler;
import com.optimizely.Network.socket.handlers.ViewInfoHandler;
import com.optimizely.Network.socket.handlers.ViewTreeHandler;
import com.optimizely.core.ViewTracker;
import com.optimizely.data.SocketConfig;
import com.optimizely.gesture.GestureHelper;
import com.optimizely.integration.ClassLoaderTask;
import com.optimizely.ui.ActivityMonitor;
import com.optimizely.editor.PreviewManager;
import com.optimizely.util.BackgroundExecutor;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutionException;

public class OptimizelyEditorModule implements EditorModule {

    Optimizely optimizely;
    /**
     * Null until setupEditMode creates it; every send and batch method checks for null before
     * using it.
     */
    EditorSocket socket;
    /**
     * Built only by initialize, and only when a view bridge was set first; otherwise it stays
     * null.
     */
    Screenshot screenshot;
    /**
     * Created by initialize; stays null if initialize returned early because there is no
     * application.
     */
    PreviewManager previewManager;

    private ViewBridge viewModule;

    /**
     * Process-wide module handed out by sharedInstance(Optimizely).
     */
    static OptimizelyEditorModule sharedInstance;

    /**
     * The restart intent is stored right away, but showPreviewExps is posted to the main looper,
     * so it runs on the UI thread whichever thread calls this.
     */
    public void launchPreviewActivity(final PendingIntent pendingIntent) {
        previewManager.setRestartIntent(pendingIntent);
        Handler h = new Handler(Looper.getMainLooper());
        h.post(new Runnable() {
            public void run() {
                OptimizelyEditorModule.this.getPreviewManager().showPreviewExps();
            }
        });
    }

    OptimizelyEditorModule(Optimizely optimizely) {
        this.optimizely = optimizely;
    }

    /**
     * Synchronized so concurrent first calls build only one module. Later calls reuse it without
     * changing its optimizely field (setOptimizely does that) but still point the given
     * Optimizely's editorModule at it.
     */
    static synchronized OptimizelyEditorModule sharedInstance(Optimizely optimizely) {
        if (sharedInstance == null) {
            sharedInstance = new OptimizelyEditorModule(optimizely);
        }
        optimizely.editorModule = sharedInstance;
        return sharedInstance;
    }

    /**
     * Writes the static base address kept on EditorSocket rather than anything on this instance.
     */
    private static void setSocketHost(String baseURL) {
        EditorSocket.socketBase = baseURL;
    }

    public void setOptimizely(Optimizely optimizely) {
        this.optimizely = optimizely;
    }

    public ViewBridge getViewModule() {
        return viewModule;
    }

    @Override
    public void setViewModule(ViewBridge viewModule) {
        this.viewModule = viewModule;
    }


    @Override
    public void initialize(boolean debug) {
        // Without an application nothing is built, so previewManager and screenshot stay null.
        if(optimizely.application==null) {
            return;
        }

        if (viewModule != null) {
            screenshot = new Screenshot(optimizely, this, viewModule);
        }

        // Built even when viewModule is null, in which case the PreviewManager receives null.
        previewManager = new PreviewManager(optimizely, this, viewModule, debug);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void start() {
    }

    @Override
    public boolean sendMap(Map<String, Object> message) {
        // Returns false when there is no socket or when sendMessage throws a NullPointerException
        // or IllegalStateException; any other runtime exception is not caught here.
        if (socket == null) {
            optimizely.logMessage(true, "Optimizely Logging", "Tried to send message when the socket is not ready. Check your network connection and try entering edit mode again.");
            return false;
        }
        try {
            socket.sendMessage(message);
        }
        catch (NullPointerException e) {
            optimizely.logMessage(true, "Optimizely Logging", "Tried to send message when the socket is not ready. Check your network connection and try entering edit mode again.");
            return false;
        }
        catch (IllegalStateException e) {
            optimizely.logMessage(true, "Optimizely Logging", "Socket closed due to inactivity. Restart your app and" +
                    "re-enter edit mode when you're ready to continue editing.");
            // Mode is reset to NORMAL before stop() is called.
            optimizely.mode = OptimizelyMode.NORMAL;
            optimizely.stop();
            return false;
        }

        return true;
    }

    /**
     * Same checks and error handling as sendMap, but sends a JsonObject through sendObject.
     */
    public boolean sendObjectImmediate(JsonObject message) {
        if (socket == null) {
            optimizely.logMessage(true, "Optimizely Logging", "Tried to send message when the socket is not ready. Check your network connection and try entering edit mode again.");
            return false;
        }
        try {
            socket.sendObject(message);
        }
        catch (NullPointerException e) {
            optimizely.logMessage(true, "Optimizely Logging", "Tried to send message when the socket is not ready. Check your network connection and try entering edit mode again.");
            return false;
        }
        catch (IllegalStateException e) {
            optimizely.logMessage(true, "Optimizely Logging", "Socket closed due to inactivity. Restart your app and" +
                    "re-enter edit mode when you're ready to continue editing.");
            optimizely.mode = OptimizelyMode.NORMAL;
            optimizely.stop();
            return false;
        }

        return true;
    }

    @Override
    public void socketBatchBegin() {
        // Unlike the send methods, this returns nothing, so callers cannot tell that a batch was
        // not started.
        if (socket == null) {
            optimizely.logMessage(true, "Optimizely Logging", "Tried to send message on null socket");
        }
        else {
            socket.beginBatch();
        }
    }

    @Override
    public void socketBatchEnd() {
        if (socket == null) {
            optimizely.logMessage(true, "Optimizely Logging", "Tried to send message when the socket is not ready. Check your network connection and try entering edit mode again.");
            return;
        }

        // An IOException from endBatch is only logged. NullPointerException and
        // IllegalStateException are handled as in sendMap, and no result is returned in any case.
        try {
            socket.endBatch();
        }
        catch (IOException e) {
            optimizely.logMessage(true, "Optimizely Logging", "Error sending messages " + e.getLocalizedMessage());
            return;
        }
        catch (NullPointerException e) {
            optimizely.logMessage(true, "Optimizely Logging", "Tried to send message when the socket is not ready. Check your network connection and try entering edit mode again.");

        }
        catch (IllegalStateException e) {
            optimizely.logMessage(true, "Optimizely Logging", "Socket closed due to inactivity. Restart your app and" +
                    "re-enter edit mode when you're ready to continue editing.");
            optimizely.mode = OptimizelyMode.NORMAL;
            optimizely.stop();
        }
    }

    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void setupEditMode() {
        // Activity tracking is set up before the socket exists.
        ActivityMonitor.setup(optimizely, viewModule, this);

        // set up socket
        socket = new EditorSocket(optimizely.apiToken, SocketConfig.get(), optimizely);

        // setup listeners
        socket.registerHandler("getAll", new ProjectInfoHandler(optimizely, this));
        // The view tree, screenshot, view property and highlight handlers are registered only with
        // event tracking on. Several handlers share the "getAll" key, so one message name can map
        // to more than one handler.
        if (optimizely.isEventTrackingEnabled()) {
            socket.registerHandler("getAll", new ClearChangesHandler(optimizely, this, viewModule));
            socket.registerHandler("getAll", new ViewTreeHandler(optimizely, viewModule, this));
            if (screenshot != null) {
                socket.registerHandler("getAll", new ScreenshotHandler(screenshot));
            }
            socket.registerHandler("getView", new GetViewHandler(optimizely, viewModule, this));
            socket.registerHandler("setViewProperty", new SetViewPropertyHandler(optimizely, viewModule));
            socket.registerHandler("getScreenshot", new ScreenshotHandler(screenshot));
            socket.registerHandler("highlightView", new HighlightViewHandler());
            socket.registerHandler("getAll", new EditorStateHandler(this, viewModule));
            socket.registerHandler("getAll", new ViewInfoHandler(viewModule));
        }
        // Everything from here on is registered whether or not event tracking is enabled.
        socket.registerHandler("clearChanges", new ClearChangesHandler(optimizely, this, viewModule));
        socket.registerHandler("changeVariation", new ChangeVariationHandler(optimizely, viewModule, optimizely.eventManager, optimizely.variationManager));
        socket.registerHandler("getAll", new CodeTestsHandler(optimizely.eventManager));
        socket.registerHandler("getAll", new VariablesHandler(optimizely.variationManager));
        socket.registerHandler("setCodeTest", new SetCodeTestHandler(optimizely.eventManager, optimizely));
        socket.registerHandler("setVariable", new SetVariableHandler(optimizely.variationManager, optimizely));
        socket.registerHandler("startPreview", new StartPreviewHandler(optimizely, this));
        socket.registerHandler("editorDisconnected", new EditorDisconnectedHandler(this));
        // Called only after every registerHandler call above, so the handler set is complete when
        // the connection is opened.
        socket.connect();

        // Scans integrations and then classes on the background executor; get() then blocks the
        // calling thread until that task ends.
        AsyncTask<Void, Void, Void> task = new ClassLoaderTask(optimizely).scanIntegrations().scanClasses().executeOnExecutor(BackgroundExecutor.get());

        // block until the class loader task has finished
        try {
            task.get();
        } catch (InterruptedException e) {
            // Either failure is reported as non-fatal and setup goes on to notify the integration
            // manager anyway.
            optimizely.reportError(false, ClassLoaderTask.class.getSimpleName(), e.getClass().getSimpleName(), "Unable to finish class loader task when starting edit mode");
        } catch (ExecutionException e) {
            optimizely.reportError(false, ClassLoaderTask.class.getSimpleName(), e.getClass().getSimpleName(), "Unable to finish class loader task when starting edit mode");
        }

        optimizely.integrationManager.onEditModeStarted();
    }

    /**
     * The socket field keeps its reference after close().
     */
    public void tearDownEditMode() {
        if (socket!=null) {
            socket.close();
        }
    }

    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void setupPreviewMode() {
        // Preview mode swaps in the default logger and opens no editor socket.
        optimizely.logger = new com.optimizely.util.DefaultLogger();

        // The scan starts before ActivityMonitor.setup, so setup runs while the background task is
        // already going; its order is classes and then integrations.
        AsyncTask<Void, Void, Void> task = new ClassLoaderTask(optimizely).scanClasses().scanIntegrations().executeOnExecutor(BackgroundExecutor.get());
        ActivityMonitor.setup(optimizely, viewModule, this);

        try {
            task.get();
        }catch (InterruptedException e) {
            optimizely.reportError(false, ClassLoaderTask.class.getSimpleName(), e.getClass().getSimpleName(), "Unable to finish class loader task when starting preview");
        } catch (ExecutionException e) {
            optimizely.reportError(false, ClassLoaderTask.class.getSimpleName(), e.getClass().getSimpleName(), "Unable to finish class loader task when starting preview");
        }
    }

    @Override
    public void sendScreenShotToEditor() {
        // Relies on initialize having built the Screenshot, which happens only when a view bridge
        // was set.
        screenshot.sendToEditor();
    }

    @Override
    public void enableGesture(View v) {
        // Without a view bridge this does nothing.
        if (viewModule != null) {
            GestureHelper.enableGesture(v, optimizely, this, viewModule);
        }
    }

    public void onActivityCreated(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // The monitor is updated on every resume, whether or not the intent is a deep link.
        ActivityMonitor.activityResumed(activity);
        Intent intent = activity.getIntent();
        Optimizely optimizely = this.optimizely;
        if (intent != null) {
            Uri uri = intent.getData();
            // For project id 123 the accepted scheme is "optly123"; any other scheme, or no data,
            // is ignored.
            if (uri != null && String.format("optly%s", optimizely.getProjectId()).equals(uri.getScheme())) {
                PreviewManager previewManager = getPreviewManager();

                // Only the hosts "edit" and "preview" act; any other host under the right scheme
                // is ignored.
                if ("edit".equals(uri.getHost())) {
                    previewManager.enterEditMode();
                }
                else if ("preview".equals(uri.getHost())) {
                    Map<String, String> settings = new HashMap<String, String>();
                    String path = uri.getLastPathSegment();
                    if (path == null) {
                        // With no path segment nothing is saved, but preview mode is still entered
                        // below with whatever settings were saved before.
                        optimizely.logMessage(true, "LinkHandler", "Malformed preview URI: %s", uri.toString());
                    }
                    else {
                        String[] fields = path.split("&");
                        for (String field : fields) {
                            String[] tokens = field.split("=");
                            settings.put(tokens[0], tokens.length > 1 ? tokens[1] : "");
                        }

                        getPreviewManager().savePreviewSettings(settings);
                    }

                    previewManager.enterPreviewMode();
                }
            }
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        ActivityMonitor.activityPaused(activity);
    }

    public PreviewManager getPreviewManager() {
        return previewManager;
    }

    public EditorSocket getSocket() {
        return socket;
    }

    public Screenshot getScreenshot() {
        return screenshot;
    }

    public Map<String, String> getPreviewSettings() {
        // Requires initialize to have created the PreviewManager.
        return getPreviewManager().loadPreviewSettings();
    }

    @Override
    public void replayPreviewSettings() {
        // Clears the experiment state before the saved settings are applied again.
        ViewTracker experimentManager = optimizely.experimentManager;
        experimentManager.reset();
        for (Map.Entry<String, String> setting : getPreviewSettings().entrySet()) {
            // Each entry's value is passed as the first argument and its key as the second.
            Optimizely.setUserAttribute(setting.getValue(), setting.getKey());
        }
    }

}
