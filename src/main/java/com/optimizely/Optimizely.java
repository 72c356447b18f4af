/*
 * Single shared SDK core. initialize checks a "prefix~projectId" token, loads the optional view
 * and editor modules on a background executor while waiting for each, then builds the HTTP client
 * and the event, log, storage and sync helpers. It then registers lifecycle callbacks and
 * downloads the data file. The download result comes back through OptimizelyStartCallback into
 * handleStartResult. That method sets STARTED when experiments are running, or stops the SDK when
 * the download failed. A Handler loop refreshes the data file every refreshIntervalMs while in
 * normal mode and not paused, and stop() cancels it. The static entry points all go through
 * getInstance(), so every caller shares one object's mode, state and user ID.
 */
package com.optimizely;

import android.annotation.TargetApi;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.util.Log;

import com.optimizely.JSON.OptimizelyExperiment;
import com.optimizely.LogAndEvent.EventStorage;
import com.optimizely.LogAndEvent.EventsManager;
import com.optimizely.LogAndEvent.LogPoster;
import com.optimizely.LogAndEvent.PendingResult;
import com.optimizely.LogAndEvent.SessionTimer;
import com.optimizely.Network.ActionEndpointChecker;
import com.optimizely.Network.LoggingInterceptor;
import com.optimizely.Network.NetworkCallback;
import com.optimizely.Network.NetworkManager;
import com.optimizely.core.ActivityMonitor;
import com.optimizely.core.AppChecks;
import com.optimizely.core.DataStores;
import com.optimizely.core.LifecycleCallbacks;
import com.optimizely.core.OptimizelyDataStore;
import com.optimizely.core.StorageHelper;
import com.optimizely.core.ViewTracker;
import com.optimizely.events.EventManager;
import com.optimizely.integration.ActiveExperiment;
import com.optimizely.integration.EventHelper;
import com.optimizely.integration.Integration;
import com.optimizely.integration.IntegrationManager;
import com.optimizely.integration.ModuleLoader;
import com.optimizely.startup.AutoInitializer;
import com.optimizely.storage.DataStore;
import com.optimizely.storage.SyncManager;
import com.optimizely.storage.SyncWorker;
import com.optimizely.util.BackgroundExecutor;
import com.optimizely.util.CrashStore;
import com.optimizely.util.LogCollector;
import com.optimizely.util.VersionChecker;
import com.optimizely.variations.VariationManager;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutionException;
import java.util.logging.Level;
import java.util.logging.Logger;

import okhttp3.OkHttpClient;
import okhttp3.Protocol;

/**
 * Primary class for the Optimizely SDK.  Use this class to initialize the SDK and to query
 * its state.
 */

public class Optimizely {

    /**
     * Created lazily by getInstance under the class lock. The field is not final and is
     * package-visible.
     */
    static Optimizely instance;
    /**
     * java.util.logging mirror of logMessage output, written only when isTestEnvironment detects
     * Robolectric.
     */
    private static Logger LOGGER = Logger.getLogger("Optimizely Logging");
    /**
     * When true, a first (non-restart) initialize runs AutoInitializer once the data store and
     * sync manager exist.
     */
    private static boolean autoInit = true;
    /**
     * Cache for isTestEnvironment, so the class lookup runs at most once per process.
     */
    private static boolean robolectricChecked = false;
    private static boolean isRobolectric = false;
    /**
     * When set before initialize, it is appended to the HTTP client and the DUMP_NETWORK flag is
     * stored as true.
     */
    private LoggingInterceptor networkInterceptor;
    /**
     * Created on the first scheduleDataFileRefresh call. new Handler() binds to the calling
     * thread's Looper, so that thread must have one.
     */
    private Handler handler;

    /**
     * Gate checked by resumeIoServices; startIoServices does not consult it.
     */
    boolean ioEnabled = true;
    /**
     * Application, used to register the activity lifecycle callbacks
     */
    public Application application;
    /**
     * Time between refreshes of the data file in milliseconds.  Defaults to 2 minutes.
     */
    private long refreshIntervalMs = 2 * 60 * 1000;

    /**
     * Number of events to hold for writing in a single batch.  Defaults to 2000.
     */
    private int maxBatchSize = 2000;

    /**
     * Whether queued events will be automatically flushed
     */
    private boolean autoFlush = true;

    /**
     * When set, the data file refresh stops being rescheduled.
     *
     * @see #isPaused()
     * @see #setPaused(boolean)
     */
    private boolean paused = false;

    /**
     * Controls analytics opt out
     */
    private boolean killSwitchEnabled = false;

    /**
     * Tracks whether event tracking will function when no experiments are running.
     * True by default.
     */
    private boolean eventTracking = true;

    /**
     * Tracks whether the action endpoint check has completed yet.
     */
    private boolean actionEndpointChecked = false;

    /**
     * If still null when initialize builds components, a client speaking HTTP/2 and HTTP/1.1 is
     * created. A preset client is kept and only gains the interceptor.
     */
    OkHttpClient httpClient;
    /**
     * When false, logMessage discards every message unless the mode is PREVIEW. Its value is also
     * persisted at initialize.
     */
    boolean verboseLogging;

    private boolean pendingStart = false;
    /**
     * The Application passed to initialize. While it is null, startIoServices does nothing.
     */
    Context context;
    /**
     * Whether to include snapshots, enabled by default.
     */
    private boolean snapshotsEnabled = true;

    private boolean ioStarted = true;

    /**
     * Event log and service
     */
    EventStorage eventLogger;
    /**
     * Session timer built in initialize on the shared EventStorage. It produces the session
     * intents that are started as services in normal mode.
     */
    SessionTimer intentFactory;
    NetworkManager networkManager;

    /**
     * Experiment manager
     */
    ViewTracker experimentManager;

    /**
     * Event manager
     */
    EventManager eventManager;

    /**
     * Built eagerly in the constructor; it receives the editor module when one loads.
     */
    VariationManager variationManager;

    /**
     * Manages third-party integrations
     */
    IntegrationManager integrationManager;

    /**
     * Mode
     */
    OptimizelyMode mode = OptimizelyMode.NORMAL;

    /**
     * Apis
     */
    String projectId;
    /**
     * Whole token as passed, while projectId keeps only the part after "~".
     */
    String apiToken;
    /**
     * Cached user ID returned by getUserId. It is cleared in initialize when the experiment
     * tracker asks for a reset.
     */
    String userId;

    /**
     * Android Modules
     */
    ViewBridge viewModule;
    /**
     * Stays null when the editor module fails to load, and every editor call is guarded by that
     * check.
     */
    EditorModule editorModule;
    /**
     * Created in the constructor and shared with the ViewTracker. initialize hands it the view and
     * editor modules.
     */
    private ActivityMonitor moduleLoader;

    /**
     * Errors
     */
    LogPoster errorIntentFactory;

    /**
     * Lifecycle callbacks
     */
    Application.ActivityLifecycleCallbacks lifecycleCallbacks;

    /**
     * Null until initialize. startIoServices skips the events service while it is null.
     */
    EventsManager eventDispatcher;

    /**
     * When non-null, it receives error lines from logMessage and debug lines from logDebug.
     */
    LogCollector logger;

    /**
     * Built in initialize, or earlier by getDataStore. The initialize build replaces any earlier
     * one.
     */
    DataStore dataStore;
    SyncManager syncManager;
    StorageHelper storageHelper;

    /**
     * Built in the constructor. handleStartResult calls onStart and then flushQueued once the SDK
     * has started.
     */
    private EventHelper eventHelper;

    /**
     * Possible states of the SDK.
     */
    public enum SdkState {
        /**
         * Initial state. Also restored after a crash-based disable, so a later initialize can run
         * again.
         */
        NOT_STARTED,
        /**
         * Set by initialize on a normal start. It stays in this state while the data file loads,
         * or when no experiments are running.
         */
        STARTING,
        /**
         * Reached after a successful download with running experiments, or directly at the end of
         * a restart.
         */
        STARTED,
        /**
         * Set by stop(). initialize ignores calls in this state, and the refresh loop and
         * resumeIoServices stop.
         */
        STOPPED,
        /**
         * Lets initialize run again while skipping module loading and component construction.
         */
        RESTARTING
    }

    /**
     * Moved by initialize, handleStartResult and stop(), or set directly through setState.
     */
    SdkState state = SdkState.NOT_STARTED;

    /**
     * Starts the logs and sync services. The events service is started only in normal mode and
     * only after initialize has created eventDispatcher.
     */
    public static void startIoServices() {
        Optimizely optimizely = getInstance();
        Context c = optimizely.context;
        if (c != null) {
            c.startService(OptlyIoService.getLogsIntent(c));
            c.startService(OptlyIoService.getSyncIntent(c));
            if (Optimizely.getInstance().mode == OptimizelyMode.NORMAL && optimizely.eventDispatcher != null) {
                c.startService(OptlyIoService.getEventsIntent(c));
            }
        }
    }

    /**
     * Read through the singleton. The mode chosen before initialize decides between the edit,
     * preview and normal start paths.
     */
    public static OptimizelyMode getMode() {
        return getInstance().mode;
    }

    public final void setMode(OptimizelyMode modes) {
        mode = modes;
    }


    /**
     * Returns the current state of the SDK.
     */
    public static SdkState getState() {
        // getInstance creates the singleton if it is missing, so this returns NOT_STARTED before
        // any initialize.
        Optimizely optimizely = Optimizely.getInstance();
        return optimizely.state;
    }



    /**
     * Assigns the state directly, without the checks initialize performs.
     */
    public final void setState(SdkState state) {
        this.state = state;
    }



    /**
     * @return a singleton instance of the Optimizely manager
     */
    static synchronized Optimizely getInstance() {
        // Synchronized so concurrent first calls still create only one instance.
        if (instance != null) {
            return instance;
        }
        instance = new Optimizely();
        return instance;
    }

    /**
     * Builds only the pieces that need no Context. Network, storage and event components wait for
     * initialize. ActivityMonitor comes first because ViewTracker takes it.
     */
    Optimizely() {
        moduleLoader = new ActivityMonitor(this);
        experimentManager = new ViewTracker(this, moduleLoader);
        eventManager = new EventManager(this);
        variationManager = new VariationManager(this);
        integrationManager = new IntegrationManager(this);
        eventHelper = new EventHelper(this);
    }

    /**
     * Initializes the SDK with the API token ("prefix~projectId") and the application.
     *
     * @param APItoken API token from Optimizely
     * @param application Application that is being invoked
     */
    public static void initialize(String APItoken, Application application) {
        // The application and context are stored before the API check, so getContext works even on
        // an unsupported device.
        Optimizely optimizely = Optimizely.getInstance();
        optimizely.application = application;
        optimizely.context = application;
        if (!isApiSupported()) {
            Log.e("Optimizely Logging", "Not initializing OptimizelySDK as this Android API Version is not supported.");
            return;
        }
        // Only NOT_STARTED or RESTARTING proceed. A repeat call while STARTING, STARTED or STOPPED
        // does nothing.
        if (optimizely.state == SdkState.NOT_STARTED || optimizely.state == SdkState.RESTARTING) {
            // Validate the API token
            String[] APITokenArray = APItoken.split("~");
            boolean apiTokenValid = true;
            if (APITokenArray.length != 2) {
                optimizely.logInfo("Optimizely Logging", "Invalid Optimizely API Token");
                apiTokenValid = false;
            }
            if (apiTokenValid) {
                optimizely.apiToken = APItoken;
                optimizely.projectId = APITokenArray[1];
                // The verbose flag and project ID are persisted before any module or component is
                // built.
                DataStores.get(optimizely.context).put("com.optimizely.VERBOSE_LOGGING", optimizely.verboseLogging);
                DataStores.get(optimizely.context).put("com.optimizely.PROJECT_ID", optimizely.projectId);
                // A restart reuses the modules and components from the first start and skips
                // straight to the mode handling below.
                if (optimizely.state != SdkState.RESTARTING) {
                    // Try to load the View module
                    AsyncTask<Void, Void, Void> moduleLoader = new ModuleLoader(optimizely).loadViewModule()
                            .executeOnExecutor(BackgroundExecutor.get());
                    // A load failure is logged and start continues without the view module.
                    try {
                        moduleLoader.get();
                    } catch(InterruptedException | ExecutionException exception){
                        optimizely.logMessage(false, "Optimizely Logging", "Unable to load view module");
                    }
                    // The activity monitor and the experiment tracker both need the view module
                    // before any activity callbacks arrive.
                    if (optimizely.viewModule != null) {
                        optimizely.moduleLoader.setViewModule(optimizely.viewModule);
                        optimizely.experimentManager.setViewModule(optimizely.viewModule);
                    }
                    // Try to load the Editor module
                    AsyncTask<Void, Void, Void> editModuleLoader = new ModuleLoader(optimizely).loadEditorModule()
                            .executeOnExecutor(BackgroundExecutor.get());
                    // The editor load is awaited the same way. Failure leaves editorModule null,
                    // and edit or preview setup is then skipped.
                    try {
                        editModuleLoader.get();
                    } catch (InterruptedException | ExecutionException exception) {
                        optimizely.logMessage(false, "Optimizely Logging", "Unable to load editor module");
                    }
                    if (optimizely.editorModule != null) {
                        // The editor is handed to the event, variation and activity managers
                        // before start() runs. initialize(snapshotsEnabled) follows only after
                        // networking exists.
                        optimizely.eventManager.setEditorModule(optimizely.editorModule);
                        optimizely.variationManager.setEditorModule(optimizely.editorModule);
                        optimizely.moduleLoader.setEditorModule(optimizely.editorModule);
                        optimizely.editorModule.start();
                    }
                    // The two modules are cross-linked only when both loaded.
                    if (optimizely.editorModule != null && optimizely.viewModule != null) {
                        optimizely.viewModule.setEditorModule(optimizely.editorModule);
                        optimizely.editorModule.setViewModule(optimizely.viewModule);
                    }
                    if (optimizely.httpClient == null) {
                        optimizely.httpClient = new OkHttpClient.Builder().
                                protocols(Arrays.asList(Protocol.HTTP_2, Protocol.HTTP_1_1)).build();
                    }
                    // newBuilder copies the existing client's settings, so the interceptor is
                    // added on top of the protocol setup above.
                    if (optimizely.networkInterceptor != null) {
                        DataStores.get(optimizely.context).put("com.optimizely.DUMP_NETWORK",
                                true);
                        optimizely.httpClient = optimizely.httpClient.newBuilder().addInterceptor(optimizely.networkInterceptor).build();
                    }
                    // EventStorage comes first because the session timer, events manager and log
                    // poster built next all share it.
                    optimizely.eventLogger = new EventStorage(optimizely);
                    optimizely.networkManager = new NetworkManager(optimizely);
                    // init SessionTimer
                    optimizely.intentFactory = new SessionTimer(optimizely, optimizely.eventLogger);
                    optimizely.eventDispatcher = new EventsManager(optimizely, optimizely.eventLogger);
                    optimizely.errorIntentFactory = new LogPoster(optimizely, optimizely.eventLogger);
                    if (optimizely.editorModule != null) {
                        optimizely.editorModule.initialize(optimizely.snapshotsEnabled);
                    }

                    // The view module gets the final client, including any interceptor.
                    if (optimizely.viewModule != null) {
                        optimizely.viewModule.initialize(optimizely.httpClient);
                    }

                    // init state
                    optimizely.dataStore = new DataStore(optimizely,
                            DataStores.get(optimizely.context),
                            optimizely.getStorageHelper());

                    optimizely.syncManager = new SyncManager(optimizely, new SyncWorker(optimizely));

                    // Runs after every component above exists, since AutoInitializer receives the
                    // fully built instance.
                    if (autoInit) {
                        AutoInitializer.run(optimizely);
                    }
                }

                // Preview settings are replayed on both the first start and a restart.
                if (optimizely.mode == OptimizelyMode.PREVIEW && optimizely.editorModule != null) {
                    optimizely.editorModule.replayPreviewSettings();
                }
                // A restart reloads experiments, re-enters edit or preview setup, and goes
                // straight to STARTED with no data file download, callback registration or I/O
                // scheduling.
                if(optimizely.state == SdkState.RESTARTING) {
                    optimizely.experimentManager.reload();
                    if (optimizely.mode == OptimizelyMode.EDIT && optimizely.editorModule != null) {
                        optimizely.editorModule.setupEditMode();
                    } else if (optimizely.mode == OptimizelyMode.PREVIEW && optimizely.editorModule != null) {
                        optimizely.editorModule.setupPreviewMode();
                    }
                    optimizely.state = SdkState.STARTED;
                } else {
                    // From here isStarted() is true, so reportError begins sending service
                    // intents.
                    optimizely.state = SdkState.STARTING;
                    optimizely.lifecycleCallbacks =
                            new LifecycleCallbacks(optimizely,
                                    optimizely.editorModule, optimizely.viewModule);
                    // stop() unregisters this same callbacks object.
                    application.registerActivityLifecycleCallbacks(optimizely.lifecycleCallbacks);
                    // The version check runs with the project ID just set, unless AppChecks marks
                    // the application exempt.
                    if (!AppChecks.isExempt(application)) {
                        VersionChecker.check(optimizely.getProjectId(), SdkVersion.get(), optimizely);
                    }
                    // Start up normally
                    if (optimizely.mode == OptimizelyMode.EDIT && optimizely.editorModule != null) {
                        // Edit mode skips user ID reset, the refresh timer and the download. It
                        // still schedules the I/O service below and leaves the state at STARTING.
                        optimizely.editorModule.setupEditMode();
                    } else {
                        if (optimizely.mode == OptimizelyMode.PREVIEW && optimizely.editorModule != null) {
                            optimizely.editorModule.setupPreviewMode();
                        } else {
                            // Reached in normal mode, and in edit or preview mode when no editor
                            // module loaded. Unlike the view and editor loads, this task is not
                            // awaited.
                            new ModuleLoader(optimizely)
                                    .loadNotificationModule()
                                    .executeOnExecutor(BackgroundExecutor.get());
                        }

                        // Clearing both the cache and the stored value means the next getUserId
                        // returns the stored PPID, or else a fresh UUID.
                        if (Optimizely.getInstance().experimentManager.shouldResetUserId()) {
                            Optimizely.getInstance().userId = null;
                            DataStores.get(optimizely.context).remove("OptimizelyUserId");
                        }

                        // Start up timers
                        optimizely.scheduleDataFileRefresh();

                        // OptimizelyStartCallback subtracts this from the success time to record
                        // the data file wait, in normal mode only.
                        Long startTime = System.currentTimeMillis();
                        // Start continues if the endpoint check was already done or
                        // ActionEndpointChecker allows it. Otherwise it is cancelled below.
                        boolean continueStart = optimizely.actionEndpointChecked;
                        if (!optimizely.actionEndpointChecked) {
                            if (ActionEndpointChecker.shouldStart(optimizely)) {
                                continueStart = true;
                            }
                        }

                        if (continueStart) {
                            // stop() clears the refresh just queued. Resetting to NOT_STARTED lets
                            // a later initialize try again, and the return skips scheduling the
                            // I/O service.
                            if (AppChecks.isDisabledAfterCrash(optimizely, new CrashStore(optimizely))) {
                                optimizely.stop();
                                optimizely.state = SdkState.NOT_STARTED;
                                optimizely.logMessage(true, "Optimizely Logging", "Optimizely is disabled for this version on this device because of a crash.");
                                return;
                            }
                            ViewTracker experimentManager = optimizely.experimentManager;
                            // Attempt to refresh the data file now
                            final OptimizelyMode currentMode = OptimizelyMode.PREVIEW;
                            // The same PendingResult goes to the tracker and the callback.
                            // onFailure reads isSet() on it to decide whether a failed download
                            // still counts as success.
                            final PendingResult<Void> done =
                                    new PendingResult<Void>();
                            experimentManager.setStartResult(done);
                            // The outcome reaches handleStartResult through the callback, possibly
                            // after initialize has returned.
                            experimentManager.downloadDataFile(done,
                                    new OptimizelyStartCallback(optimizely, startTime, done),
                                    true);
                        } else {
                            // Cancelled start: stop() sets STOPPED, unregisters callbacks and
                            // drops the queued refresh. Integrations are told, and the I/O service
                            // is not scheduled.
                            optimizely.logMessage(false, "Optimizely Logging",
                                    "Start was cancelled by action endpoint check");
                            optimizely.stop();
                            // Error back to integrators
                            String errorMsg = "Optimizely start was cancelled by the kill switch";
                            optimizely.integrationManager.onStartFailed(errorMsg);
                            return;
                        }
                    }

                    // Actually start the service
                    optimizely.context.startService(
                            OptlyIoService.getScheduleIntent(optimizely.context));
                    // Reached in edit mode and after the download is dispatched; the download may
                    // still be in progress here.
                    optimizely.logMessage(false, "Optimizely Logging", "Scheduled Optly I/O service");
                }
            }
        }
    }

    /**
     * Returns the active experiments that are not disabled, keyed by experiment id.
     */
    public static Map<String, ActiveExperiment> getActiveExperiments(){
        // Returns an empty map when there is no tracker or no qualifying experiment.
        Map<String, ActiveExperiment> results = new HashMap<>();
        final ViewTracker experimentManager = Optimizely.getInstance().experimentManager;
        if(experimentManager != null) {
            Map<String, OptimizelyExperiment> experiments = experimentManager.getExperiments();
            // Each key is looked up again, and null entries are skipped.
            for(String expId : experiments.keySet()) {
                OptimizelyExperiment exp = experiments.get(expId);
                if(exp != null) {
                    ActiveExperiment integrationExperiment = IntegrationManager.createActiveExperiment(experimentManager, exp);
                    // An experiment is kept only when it is active and its state string is not the
                    // disabled marker.
                    if(integrationExperiment.active &&
                            !integrationExperiment.state.equals("optimizelyExperimentDataStateDisabled")) {
                        results.put(expId, integrationExperiment);
                    }
                }
            }
        }
        return results;
    }

    /**
     * Sets an attribute for the visitor.  Only applied in normal or preview mode, before
     * the SDK has started or while it is restarting.
     *
     * @param key   string containing the attribute for a visitor
     * @param value given value for a particular attribute
     */
    public static void setUserAttribute(String key, String value) {
        // Attributes must be set before initialize, or during a restart. In edit mode, or once
        // STARTING or STARTED, the call is ignored without a log.
        if ((Optimizely.getInstance().mode == OptimizelyMode.NORMAL ||
                Optimizely.getInstance().mode == OptimizelyMode.PREVIEW) &&
                (Optimizely.getInstance().state == SdkState.NOT_STARTED ||
                        Optimizely.getInstance().state == SdkState.RESTARTING)) {
            Optimizely.getInstance().experimentManager.setUserAttribute(key, value);
        }
    }

    /**
     * Unlike setUserAttribute, this checks neither mode nor state and passes the override straight
     * to the tracker.
     */
    public static void setVariationOverride(String experimentId, String variationId) {
        Optimizely eventManager = Optimizely.getInstance();
        if(eventManager.experimentManager != null)
            eventManager.experimentManager.setVariationOverride(experimentId, variationId);
    }

    /**
     * Registers a third-party integration.
     * @param integration the integration to add
     */
    public static void addIntegration(Integration integration){
        // IntegrationManager later receives onStarted or onStartFailed from the start flow.
        Optimizely.getInstance().integrationManager.addIntegration(integration);
    }

    /**
     * Track a goal based on the view id
     * @param viewId the id of the view, e.g. R.id.my_button
     */
    public static void trackViewGoal(String viewId) {
        // Requires STARTED, so calls made while the data file is still loading (STARTING) are
        // dropped with a log.
        Optimizely manager = Optimizely.getInstance();
        if(!manager.getState().equals(Optimizely.SdkState.STARTED)){
            manager.logMessage(false, "Optimizely Logging", "Trying to track view goal before starting optimizely.");
            return;
        }
        if(manager.viewModule != null) {
            manager.viewModule.trackViewGoal(viewId);
        } else {
            manager.logMessage(false, "Optimizely Logging", "Are you using selective modules? Tried to track View goal without editor and view modules included.");
        }
    }

    /**
     * Checks once whether Robolectric is on the class path; the result is cached.
     * @return true if this is running inside Robolectric tests
     */
    private static boolean isTestEnvironment() {
        // Class.forName with initialize=false only checks that the class is present and does not
        // run its static setup. It uses the system class loader.
        if (robolectricChecked) {
            return isRobolectric;
        }
        try {
            Class.forName("org.robolectric.Robolectric", false, ClassLoader.getSystemClassLoader());
            isRobolectric = true;
        } catch (ClassNotFoundException exception) {
            isRobolectric = false;
        }
        robolectricChecked = true;
        return isRobolectric;
    }

    /**
     * Read by the refresh task each time it fires.
     */
    public static boolean isPaused() {
        Optimizely optimizely = getInstance();
        return optimizely.paused;
    }

    /**
     * Sets the paused flag; turning it off schedules a data file refresh.
     *
     * @param paused boolean for setting the paused flag.
     */
    public static void setPaused(boolean paused) {
        // For example, true to false schedules a refresh; false to false does not, which avoids a
        // second queued loop; false to true only sets the flag, and the next firing does not
        // repost.
        Optimizely optimizely = Optimizely.getInstance();
        // A refresh is scheduled only when going from paused to unpaused, because the refresh task
        // reposts itself only while not paused.
        boolean doScheduleDataFileRefresh = optimizely.paused && !paused;
        optimizely.paused = paused;
        if (doScheduleDataFileRefresh) {
            optimizely.scheduleDataFileRefresh();
        }
    }

    /**
     * Returns a unique ID for this user: the cached ID, else the stored PPID, else a stored
     * or newly created UUID.
     *
     * @param context the context (used for persistence)
     * @return string User ID
     */
    public static String getUserId(Context context) {
        // Order of lookup: the cached ID, then the stored PPID, then the stored or newly created
        // UUID. The result is cached for the rest of the process. A null context returns null and
        // caches nothing.
        Optimizely optimizely = getInstance();
        if (context == null) {
            optimizely.logMessage(true, "User ID", "Context can't be null.");
            return null;
        }

        if (optimizely.userId != null) {
            return optimizely.userId;
        }

        optimizely.userId = optimizely.getPpid(context);
        if (optimizely.userId == null) {
            // Create a new user ID.
            optimizely.userId = optimizely.getOrCreateUserId(context);
        }

        return optimizely.userId;
    }

    public final EventManager getEventManager() {
        return eventManager;
    }

    public final VariationManager getVariationManager() {
        return variationManager;
    }

    /**
     * Reports the message to the error and session services while the SDK is started,
     * then logs it as an error.
     */
    public void reportError(boolean isError, String type, String message, String format, Object... args) {
        // For example, type "Net", format "code %d" and args 5 give "[Net] code 5". Services are
        // started only while isStarted(), which covers STARTING, STARTED and RESTARTING. The
        // session error intent is sent in normal mode only.
        String formattedMessage = String.format("[%1$s] %2$s", type, String.format(format, args));
        if (isStarted()) {
            if (errorIntentFactory != null) {
                Intent errorIntent = errorIntentFactory.createErrorIntent(message, formattedMessage, isError);
                if (errorIntent != null) {
                    context.startService(errorIntent);
                }
            }
            if (mode == OptimizelyMode.NORMAL) {
                Intent errorIntent = intentFactory.createIntent(SessionTimer.EventType.ERROR_OCCURRED);
                if (errorIntent != null) {
                    context.startService(errorIntent);
                }
            }
        }
        // The final log goes through logMessage, so it is dropped unless verbose or previewing.
        // The prefix is added to the format, so it appears once in the output.
        logMessage(true, type, "(ERROR) " + format, args);
    }
    /**
     * Debug lines reach the collector whatever the verbose flag is, then go to logMessage, which
     * may discard them.
     */
    public void logDebug(String TAG, String format, Object... args) {
        String formattedMessage = String.format(format, args);
        if (this.logger != null) {
            this.logger.addDebug(String.format("[%s] %s", TAG, formattedMessage));
        }
        logMessage(false, TAG, format, args);
    }

    public void logInfo(String type, String format, Object... args) {
        logMessage(false, type, format, args);
    }

    /**
     * Formats as "[type] message". Errors go to Log.e and the collector; other messages go only to
     * Log.d. Both are mirrored to LOGGER under Robolectric.
     */
    public void logMessage(boolean isError, String type, String format, Object... args) {
        // getInstance().mode and this.mode are the same field, since there is one instance.
        if (!verboseLogging && getInstance().mode != OptimizelyMode.PREVIEW) {
            // Don't log unless we're in verbose mode or previewing
            return;
        }
        String formattedMessage
                = String.format("[%1$s] %2$s", type,
                String.format(format, args));
        if (isError) {
            Log.e("Optimizely Logging", formattedMessage);
            if (isTestEnvironment()) {
                LOGGER.log(Level.SEVERE, formattedMessage);
            }
            if (logger != null) {
                logger.addError(formattedMessage);
            }
        } else {
            Log.d("Optimizely Logging", formattedMessage);
            if (isTestEnvironment()) {
                LOGGER.log(Level.INFO, formattedMessage);
            }
        }
    }

    /**
     * Called once the data file download during start has finished, successfully or not.
     */
    final void handleStartResult(boolean ok) {
        // Three outcomes. With running experiments, the state becomes STARTED and integrations and
        // queued events proceed. With none, the state stays STARTING and integrations get a
        // failure. On failure, a retry is fired and stop() sets STOPPED.
        experimentManager.onStartFinished();
        boolean isNormalMode = mode == OptimizelyMode.NORMAL;
        if (ok) {
            boolean viewExperiments = experimentManager.hasRunningExperiments();
            if (!viewExperiments) {
                if (isNormalMode) {
                    Intent startFail = intentFactory.createIntent(SessionTimer.EventType.NO_RUNNING_EXP);
                    if (startFail != null) {
                        context.startService(startFail);
                    }
                }
                this.logInfo("Optimizely Logging", "Optimizely is not starting because there are no running experiments.");
                this.integrationManager.onStartFailed("Optimizely is not starting because there are no running experiments.");
                // logVerboseHint goes through logMessage, so with verbose off it shows only in
                // preview mode.
                if (!this.verboseLogging) {
                    logVerboseHint();
                }
            } else {
                // The SDK has successfully loaded
                state = SdkState.STARTED;
                logInfo("Optimizely Logging", "Optimizely SDK version "
                        + SdkVersion.get()
                        + " started");
                logInfo("Optimizely Logging", String.format("Running in %s mode.", this.mode));
                if (!verboseLogging) {
                    logInfo("Optimizely Logging", "Set verboseLogging(true) to see debug output");
                }
                if (isNormalMode) {
                    Intent msg = intentFactory.createIntent(SessionTimer.EventType.START_SUCCESS);
                    if (msg != null) {
                        context.startService(msg);
                    }
                }

                // Integrations are told first, then the event helper starts and flushes events
                // queued before start.
                integrationManager.onStarted();
                eventHelper.onStart();
                eventHelper.flushQueued();
            }
        } else {
            // Start failed
            if (isNormalMode) {
                Intent startFail = intentFactory.createIntent(SessionTimer.EventType.START_FAILED);
                if (startFail != null) {
                    context.startService(startFail);
                }
            }
            this.logMessage(true, "Optimizely Logging", "Optimizely failed to start because it could not download the data file.");
            this.integrationManager.onStartFailed("Optimizely failed to start because it could not download the data file.");
            if (!verboseLogging) {
                logVerboseHint();
            }
            // The extra download has no callback, so its result never re-enters handleStartResult.
            experimentManager.downloadDataFile((NetworkCallback) null);
            stop();
        }
    }

    /**
     * Logged as an error, so it also reaches the collector when it passes the verbose/preview
     * gate.
     */
    private void logVerboseHint() {
        this.logMessage(true, "Optimizely Logging", "Set verboseLogging(true) to see debug output");
    }

    /**
     * API 14 is the first level with Application.registerActivityLifecycleCallbacks, which
     * initialize depends on.
     */
    private static boolean isApiSupported() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                return true;
            }
        } catch (Exception e) {
            // Safety catch, in this case we drop back to false
        }
        return false;
    }

    /**
     * Marks the SDK as stopped, unregisters the lifecycle callbacks and cancels the
     * scheduled data file refresh.
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public final void stop() {
        // Services and modules are left running. STOPPED blocks scheduleDataFileRefresh and
        // resumeIoServices, and makes isStarted false.
        state = SdkState.STOPPED;
        if (application != null) {
            application.unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
        }
        if (handler != null) {
            // A null token removes every pending post on this handler, including the refresh
            // runnable.
            handler.removeCallbacksAndMessages(null);
        }
    }


    /**
     * The first call must run on a thread with a Looper, since the handler is created here.
     */
    private void scheduleDataFileRefresh() {
        if (handler == null) {
            handler = new Handler();
        }
        // An interval of zero or less disables the refresh. The default fires every 120000
        // ms.
        if (refreshIntervalMs > 0 && !getInstance().state.equals(SdkState.STOPPED)) {
            // A firing in non-normal mode or while paused ends the loop without reposting;
            // setPaused(false) starts a new one. The STOPPED check happens only here, and stop()
            // clears pending posts.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Downloads only in normal mode and while not paused. It then reposts, after
                    // clearing pending posts so a single refresh stays queued.
                    if (Optimizely.getMode() == OptimizelyMode.NORMAL && !Optimizely.isPaused()) {
                        logMessage(false, "Optimizely Network Timer", "Downloading data file from CDN");
                        experimentManager.downloadDataFile((NetworkCallback) null);
                        handler.removeCallbacksAndMessages(null);
                        handler.postDelayed(this, refreshIntervalMs);
                    }
                }
            }, refreshIntervalMs);
        }
    }

    /**
     * Unlike startIoServices, this requires ioEnabled and a state other than STOPPED, and it does
     * not check eventDispatcher. Unpaused normal mode with autoFlush also reloads experiments.
     */
    public final void resumeIoServices() {
        if (ioEnabled && !Optimizely.getState().equals(Optimizely.SdkState.STOPPED)) {
            Context context1 = context;
            context1.startService(OptlyIoService.getLogsIntent(context1));
            context1.startService(OptlyIoService.getSyncIntent(context1));
            if (Optimizely.getInstance().mode == OptimizelyMode.NORMAL) {
                context1.startService(OptlyIoService.getEventsIntent(context1));
                if (!paused && autoFlush) {
                    final Optimizely manager = Optimizely.getInstance();
                    if (manager.experimentManager != null) {
                        manager.experimentManager.reload();
                    }
                }
            }
        }
    }

    /**
     * Before a valid token is set, it logs an error and returns an empty placeholder.
     */
    public final String getProjectId() {
        if (projectId == null) {
            logMessage(true, "Optimizely Logging", "Tried to access project ID while Optimizely was not initialized. Returning dummy id");
            return "";
        } else {
            return projectId;
        }
    }

    /**
     * Same placeholder rule as getProjectId, for the whole token.
     */
    public final String getApiToken() {
        if (apiToken == null) {
            logMessage(true, "Optimizely Logging", "Tried to access API token while Optimizely was not initialized. Returning dummy token");
            return "";
        } else {
            return apiToken;
        }
    }

    public final ViewTracker getExperimentManager() {
        return experimentManager;
    }

    public final SessionTimer getIntentFactory() {
        return intentFactory;
    }

    public final EventsManager getEventDispatcher() {
        return eventDispatcher;
    }

    public final IntegrationManager getIntegrationManager() {
        return integrationManager;
    }

    /**
     * The (Optimizely) PPID is returned here.
     */
    public final String getPpid(Context context) {
        // Returns null when no PPID is stored, so getUserId falls back to a UUID.
        if (context == null) {
            logMessage(true, "PPID", "Context can't be null.");
            return null;
        }
        return DataStores.get(context).getString("OptimizelyPPID", null);
    }

    /**
     * Returns the stored user ID, creating and storing a random UUID if none exists.
     *
     * @param context the context (used for persistence)
     * @return UUID
     */
    public final String getOrCreateUserId(final Context context) {
        // The UUID is persisted, so it survives process restarts until initialize removes it on a
        // user ID reset.
        if (context == null) {
            logMessage(true, "User ID", "Context can't be null.");
            return null;
        }
        final OptimizelyDataStore sharedPreferences = DataStores.get(context);
        String uuid = sharedPreferences.getString("OptimizelyUserId", null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            sharedPreferences.put("OptimizelyUserId", uuid);
        }
        return uuid;
    }

    /**
     * The context is used only when the store is first built; later calls ignore it.
     */
    public final DataStore getDataStore(Context context) {
        if (dataStore == null) {
            dataStore = new DataStore(this,
                    DataStores.get(context),
                    getStorageHelper());
        }
        return dataStore;
    }


    /**
     * Shared by both DataStore construction paths, so they use one helper.
     */
    private StorageHelper getStorageHelper() {
        if (storageHelper == null) {
            storageHelper = new StorageHelper(this);
        }
        return storageHelper;
    }

    public final Context getContext() {
        return context;
    }

    /**
     * Returns a boxed Boolean built from the mode comparison.
     */
    public final Boolean isEditMode() {
        return this.mode == OptimizelyMode.EDIT;
    }


    /**
     * The kill switch counts only for applications AppChecks does not exempt.
     */
    public final boolean isAnalyticsDisabled() {
        return killSwitchEnabled && !AppChecks.isExempt(context);
    }

    public final boolean isEventTrackingEnabled() {
        return eventTracking;
    }

    public final int getMaxBatchSize() {
        return maxBatchSize;
    }

    /**
     * True for STARTING, STARTED and RESTARTING.
     */
    public final boolean isStarted() {
        return state != SdkState.NOT_STARTED && state != SdkState.STOPPED;
    }

    public final NetworkManager getNetworkClient() {
        return networkManager;
    }

    public final OkHttpClient getHttpClient() {
        return httpClient;
    }

    public final EventHelper getEventHelper() {
        return eventHelper;
    }

    public final SyncManager getSyncManager() {
        return syncManager;
    }
}
