/*
 * Builds the SDK's components once, on the first getInstance call, and relays logging and error
 * reports to the running Optimizely instance. The constructor sets normal mode and the not-started
 * state, creates one EventStorage that the session timer, event dispatcher and log poster all
 * receive, then builds the HTTP client and reads the project ID and verbose flag through
 * EditInfoFactory. Each of the four log methods drops its call unless Optimizely.instance is set
 * and that instance's state is STARTED; nothing is queued for later.
 */
package com.optimizely;

import android.content.Context;

import com.optimizely.LogAndEvent.EventStorage;
import com.optimizely.LogAndEvent.EventsManager;
import com.optimizely.LogAndEvent.LogPoster;
import com.optimizely.LogAndEvent.SessionTimer;
import com.optimizely.Network.LoggingInterceptor;
import com.optimizely.core.ActivityMonitor;
import com.optimizely.core.EditInfoFactory;
import com.optimizely.core.ViewTracker;
import com.optimizely.integration.IntegrationManager;

import java.util.Arrays;

import okhttp3.OkHttpClient;
import okhttp3.Protocol;

/**
 * Singleton that sets up the SDK's components from the manifest meta-data and forwards log calls
 * to the running Optimizely instance.
 */
public final class OptimizelyManager extends Optimizely {
    private static OptimizelyManager instance2;

    /**
     * Only getInstance calls this, so the context kept is the one passed on the first call.
     */
    private OptimizelyManager(Context context) {
        this.context = context;

        // Set default mode
        mode = OptimizelyMode.NORMAL;
        state = SdkState.NOT_STARTED;

        // The same EventStorage goes to all three consumers; EventsManager.flushEvents sends the
        // events it holds and removes those the server accepted.
        eventLogger = new EventStorage(this);
        intentFactory = new SessionTimer(this, eventLogger);
        eventDispatcher = new EventsManager(this, eventLogger);
        integrationManager = new IntegrationManager(this);
        experimentManager = new ViewTracker(this, new ActivityMonitor(this));
        errorIntentFactory = new LogPoster(this, eventLogger);

        // A client already in the field is kept; otherwise the default prefers HTTP/2 with
        // HTTP/1.1 as fallback, and OkHttp rejects a protocol list that lacks HTTP/1.1.
        if (httpClient == null) {
            httpClient = new OkHttpClient.Builder().protocols(Arrays.asList(new
                    Protocol[]{Protocol.HTTP_2, Protocol.HTTP_1_1})).build();
        }

        // Log network traffic when enabled in the manifest meta-data
        if (EditInfoFactory.getInstance(context).getBoolean("com.optimizely.DUMP_NETWORK")) {
            // newBuilder keeps the existing client's settings and adds the logging interceptor on
            // top, replacing the field.
            httpClient = httpClient.newBuilder().addInterceptor(new LoggingInterceptor()).build();
        }

        // The empty default matters downstream: EventsManager.flushEvents returns true without
        // sending anything when the project ID is empty, so stored events stay queued.
        projectId = EditInfoFactory.getInstance(context).getString("com.optimizely.PROJECT_ID", "");
        verboseLogging = EditInfoFactory.getInstance(context).getBoolean("com.optimizely.VERBOSE_LOGGING");
    }

    @Override
    public final void logInfo(String tag, String message, Object... parameters) {
        if (Optimizely.instance != null) {
            Optimizely currentInstance = Optimizely.getInstance();
            if (currentInstance.state == SdkState.STARTED) {
                Optimizely.instance.logInfo(tag, message, parameters);
            }
        }
    }

    @Override
    public final void logMessage(boolean debug, String tag, String message, Object... parameters) {
        if (Optimizely.instance != null) {
            Optimizely currentInstance = Optimizely.getInstance();
            if (currentInstance.state == SdkState.STARTED) {
                Optimizely.instance.logMessage(debug, tag, message, parameters);
            }
        }
    }

    @Override
    public final void logDebug(String tag, String message, Object... parameters) {
        if (Optimizely.instance != null) {
            Optimizely currentInstance = Optimizely.getInstance();
            if (currentInstance.state == SdkState.STARTED) {
                Optimizely.instance.logDebug(tag, message, parameters);
            }
        }
    }

    @Override
    public final void reportError(boolean report, String tag, String logmessage, String errorMessage, Object... parameters) {
        if (Optimizely.instance != null) {
            Optimizely currentInstance = Optimizely.getInstance();
            if (currentInstance.state == SdkState.STARTED) {
                Optimizely.instance.reportError(report, tag, logmessage, errorMessage, parameters);
            }
        }
    }

    /**
     * Singleton for the manager.
     *
     * @param context Context in which the activity is running on.
     * @return The existing Optimizely manager, or a new one created with the given context if there isn't one yet.
     */
    public static OptimizelyManager getInstance(Context context) {
        // Later calls return the existing manager and ignore their context argument.
        if (instance2 == null) {
            instance2 = new OptimizelyManager(context);
        }
        return instance2;
    }
}
