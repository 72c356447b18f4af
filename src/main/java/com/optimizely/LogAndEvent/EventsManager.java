package com.optimizely.LogAndEvent;

import android.content.Intent;
import android.net.ParseException;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;
import android.util.Pair;

import com.optimizely.JSON.OptimizelyExperiment;
import com.optimizely.JSON.OptimizelyGoal;
import com.optimizely.LogAndEvent.events.ExperimentEvent;
import com.optimizely.LogAndEvent.events.SnapshotEvent;
import com.optimizely.OptlyIoService;
import com.optimizely.Optimizely;
import com.optimizely.OptimizelyMode;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds goal, experiment and session-end intents and uploads stored events. Delayed session-end
 * work runs on its own handler thread.
 */
public final class EventsManager {
    private final Optimizely optimizely;
    private final EventStorage eventStore;
    private final Handler handler;
    private final HandlerThread dispatchThread = new HandlerThread("Events Dispatch");
    private SystemStopwatch sessionStopwatch;
    private Runnable sessionEndRunnable;

    // Timeout duration used to indicate a session has ended
    long sessionTimeout = 30000;

    public enum GoalType {
        CUSTOM_EVENT("CUSTOM_EVENT"),
        MOBILE_TAP("MOBILE_TAP"),
        MOBILE_VIEW("MOBILE_VIEW"),
        REVENUE("REVENUE"),
        MOBILE_SESSION("MOBILE_SESSION");

        private final String label;

        GoalType(String label) {
            this.label = label;
        }

        @Override
        public final String toString() {
            return label;
        }
    }

    public EventsManager(Optimizely optimizely, EventStorage eventStore) {
        this.optimizely = optimizely;
        this.eventStore = eventStore;

        // Thread to schedule and dispatch events
        dispatchThread.start();
        // getLooper needs the thread already started, so dispatchThread.start() must stay before
        // this line.
        this.handler = new Handler(dispatchThread.getLooper());
        this.sessionStopwatch = new SystemStopwatch(optimizely);
    }

    /**
     * Find the goal matching the goalType and element ID that should be considered.
     * <p/>
     * The first matching goal is returned if at least one of its experiments is active;
     * otherwise null is returned.
     *
     * @param elementIdOrEvent {@code elementId} if the goal type is MOBILE_VIEW or MOBILE_TAP,
     *                         {@code event} if the goal type is CUSTOM_EVENT, and ignored
     *                         otherwise.
     * @return Goal
     */
    public OptimizelyGoal findGoal(String elementIdOrEvent, GoalType goalType) {
        List<OptimizelyGoal> goals = optimizely.getExperimentManager().getGoals();
        // No goals loaded means no match, whatever the type.
        if (goals.isEmpty()) {
            return null;
        }

        final String type = goalType.toString();
        for (OptimizelyGoal goal : goals) {
            // Matching uses the type's label, which equals the constant name.
            if (!type.equals(goal.getType())) {
                continue;
            }

            // goals with no elementIds and giving us a non-null elementIdOrEvent don't count
            if (elementIdOrEvent != null && goal.getElementIds().isEmpty()) {
                // A null elementIdOrEvent, as the session lookup passes, skips this filter, so
                // such goals can match whether or not they list element IDs.
                continue;
            }

            // The first goal that passes the type and element checks decides the result. If its
            // experiments are all inactive, null is returned and later goals of that type are not
            // tried.
            switch (goalType) {
                case MOBILE_VIEW:
                case MOBILE_TAP:
                    if (!goal.getElementIds().contains(elementIdOrEvent)) {
                        // continue here skips to the next goal in the loop, not out of the switch.
                        continue;
                    }
                    // fall through
                case MOBILE_SESSION:
                // View and tap goals whose element matched fall through to here.
                case REVENUE:
                    return hasActiveExperiment(goal, elementIdOrEvent) ? goal : null;
                case CUSTOM_EVENT:
                    // Only the first element ID is compared. A non-matching custom goal breaks out
                    // of the switch and the loop moves on.
                    if (goal.getElementIds().get(0).equals(elementIdOrEvent)) {
                        return hasActiveExperiment(goal, elementIdOrEvent) ? goal : null;
                    }
                    break;
                default:
                    optimizely.logMessage(true, "OptimizelyEventsManager", "Tried to retrieve goals data for invalid type %s", type);
            }
        }

        return null;
    }

    /**
     * Returns true if at least one of the experiments associated with this goal is active.
     * Returns false if none of them is active or the goal has no experiments.
     *
     * @return whether the goal has an active experiment
     */
    private boolean hasActiveExperiment(OptimizelyGoal goal, String elementId) {
        // Verify that we have at least one matching *active* experiment
        Map<String, OptimizelyExperiment> experiments =
                optimizely.getExperimentManager().getExperiments();

        // Every missing or inactive experiment before the first active one is logged. An empty
        // experiment list returns false.
        for (String experimentId : goal.getExperimentIds()) {
            OptimizelyExperiment experiment = experiments.get(experimentId);
            if (experiment != null && experiment.isActive()) {
                return true;
            } else if (experiment == null) {
                optimizely.logMessage(true, "OptimizelyEventsManager",
                        "Received goal with non-existent experiment id %1$s", experimentId);
            } else {
                optimizely.logInfo("OptimizelyEventsManager",
                        "Got %1$s goal for elementIdOrEvent %2$s and experiment %3$s but the" +
                                " experiment is not active.",
                        goal.getType(), elementId, experiment.getExperimentId());
            }
        }

        return false;
    }

    /**
     * Creates the intent to be broadcasted when a goal gets triggered.
     *
     * @param goal The goal that was triggered
     * @return A touch event intent
     */
    public Intent createTouchIntent(OptimizelyGoal goal) {
        // Edit mode records no conversions. A null goal or ID yields a null intent, which callers
        // must handle.
        if (Optimizely.getMode() == OptimizelyMode.EDIT ||
                goal == null || goal.getId() == null) {
            return null;
        }

        // The ID is unboxed here; the null check above keeps that from throwing.
        SnapshotEvent eventData = new SnapshotEvent(optimizely,
                Long.toString(goal.getId()),
                goal.getEvent());

        optimizely.logDebug("OptimizelyEventsManager", "Touch event conversion with description: %1$s", goal.getEvent());
        optimizely.getIntegrationManager().trackEvent(String.format("Touch Event: %s", goal.getEvent()),
                eventData.getProperties());
        return OptlyIoService.createIntent(optimizely.getContext(), eventData.getEventData());
    }

    /**
     * Creates the intent to be broadcasted when a view goal is reached.
     *
     * @param currentView The current view object in focus
     * @return A view event intent
     */
    public Intent createViewIntent(String currentView) {
        if (Optimizely.getMode() == OptimizelyMode.EDIT) {
            return null;
        }

        // Looked up only after the edit-mode check, so the editor triggers no goal search.
        OptimizelyGoal goal = findGoal(currentView, GoalType.MOBILE_VIEW);
        if (goal == null || goal.getId() == null) {
            return null;
        }

        SnapshotEvent eventData = new SnapshotEvent(optimizely,
                Long.toString(goal.getId()),
                goal.getEvent());
        optimizely.logDebug("OptimizelyEventsManager", "View event conversion with description: %1$s", goal.getEvent());
        optimizely.getIntegrationManager().trackEvent(String.format("View Event: %s", goal.getEvent()),
                eventData.getProperties());
        return OptlyIoService.createIntent(optimizely.getContext(), eventData.getEventData());
    }

    /**
     * Creates the intent to be broadcasted when a experiment is executed.
     *
     * @param experiment The experiment that was executed
     * @return An experiment intent
     */
    public Intent createExperimentIntent(OptimizelyExperiment experiment) {
        // Unlike touch and view intents, there is no mode check here; an intent is built in every
        // mode.
        ExperimentEvent eventData = new ExperimentEvent(optimizely, experiment);
        return OptlyIoService.createIntent(optimizely.getContext(), eventData.getEventData());
    }

    /**
     * Starts/restarts the session upon telling the session tracker that the current
     * activity has started, resumed, or stopped.
     */
    public void restartSession() {
        // Only normal mode tracks sessions; edit and preview leave the stopwatch untouched.
        if (Optimizely.getMode() == OptimizelyMode.NORMAL) {
            if (!this.sessionStopwatch.isStarted()) {
                this.sessionStopwatch.start();
            } else if (SystemClock.elapsedRealtime() - this.sessionStopwatch.getSplitTimestamp() > sessionTimeout) {
                this.sessionStopwatch.start();
            }

            // remove current scheduled runnables to prevent session end intents from broadcasting
            this.handler.removeCallbacks(sessionEndRunnable);
        }
    }

    /**
     * Creates a session end snapshot event intent based upon the current state of the
     * session tracker. This should be broadcasted when all running activities have stopped.
     */
    public Intent createSessionEndIntent() {
        if (Optimizely.getMode() == OptimizelyMode.NORMAL) {
            // Record split to end session
            this.sessionStopwatch.split();

            // Retrieve necessary data for session end event
            OptimizelyGoal goal = findGoal(null, GoalType.MOBILE_SESSION);
            if (goal != null) {
                try {
                    // Measures from the last start() to the split just taken, both reported in
                    // whole seconds.
                    SnapshotEvent eventData = this.sessionStopwatch.createTimedEvent(goal.getId());
                    return OptlyIoService.createIntent(optimizely.getContext(), eventData.getEventData());
                } catch (Stopwatch.InvalidSplitException ex) {
                    optimizely.logMessage(true, "OptimizelyEventsManager", "Stopwatch didn't have a valid session when getting snapshot");
                } catch (Stopwatch.InvalidStartTimestampException ex) {
                    optimizely.logMessage(true, "OptimizelyEventsManager", "Stopwatch didn't have a valid session start timestamp when getting snapshot");
                }
            }
        }

        // Null in edit or preview mode, with no active session goal, or when the stopwatch state
        // is invalid.
        return null;
    }

    /**
     * Schedules a runnable to broadcast the session end intents after the session timeout
     */
    public void scheduleSessionEnd(final Intent... sessionEndIntents) {
        // This overwrites the stored runnable, so restartSession can cancel only the most recently
        // scheduled one.
        this.sessionEndRunnable = new Runnable() {
            @Override
            public void run() {
                // Mark the end of the session and send it to the server
                optimizely.logInfo("OptimizelyEventsManager", "Session ended event");

                for (Intent intent : sessionEndIntents) {
                    // Runs on the dispatch thread once the timeout passes, using the intents
                    // captured when it was scheduled.
                    optimizely.getContext().startService(intent);
                }
            }
        };

        // Default delay is 30,000 ms, the same value restartSession uses to decide a new session.
        handler.postDelayed(sessionEndRunnable, sessionTimeout);
    }

    /**
     * Attempts to send stored events to the server. Events that were accepted by the server
     * are removed from the local cache.
     *
     * @return false if a network or parse error occurred while sending, true otherwise.
     */
    public boolean flushEvents() {
        List<Pair<Long, String>> pairs = eventStore.getEvents();
        List<Long> sentIds = new ArrayList<Long>();
        try {
            if (pairs.size() > 0) {
                final String endpoint = optimizely.getProjectId();
                // With no project ID, success is reported and the events stay stored for a later
                // flush.
                if (endpoint.equals("")) {
                    return true;
                }

                OkHttpClient client = optimizely.getHttpClient();

                // send retrieved events to the server
                for (Pair<Long, String> pair : pairs) {
                    Uri.Builder uriBuilder = new Uri.Builder();
                    // One GET per stored event, sent to a host named after the project ID.
                    uriBuilder.scheme("https").authority(endpoint + ".log.optimizely.com").appendPath("event");

                    // add the event's fields as query parameters
                    appendEventParams(pair.second, uriBuilder);

                    String url = uriBuilder.build().toString();
                    Request request = new Request.Builder()
                            .url(url)
                            .build();

                    // execute blocks until the response arrives, so flushEvents must run off the
                    // main thread.
                    Response response = client.newCall(request).execute();
                    ResponseBody webResponse = response.body();
                    int responseCode = response.code();
                    // Only 2xx responses count as sent. Other events stay stored and are retried
                    // on the next flush.
                    if (responseCode < HttpURLConnection.HTTP_OK ||
                            responseCode >= HttpURLConnection.HTTP_MULT_CHOICE) {
                        optimizely.logMessage(true, "OptimizelyEventsManager", "Error sending log to server. Got status code %1$d", responseCode);
                    } else {
                        sentIds.add(pair.first);
                    }

                    // Closing the body releases the connection for reuse by the next request.
                    if (webResponse != null) {
                        webResponse.close();
                    }
                }

                // clear events that were successfully sent
                if ((long) eventStore.removeEvents(sentIds) != sentIds.size()) {
                    optimizely.logMessage(true, "OptimizelyEventsManager", "Error clearing events that were sent to the server");
                }

                optimizely.logInfo("OptimizelyEventsManager", "Sent %d events.", sentIds.size());
            }
        } catch (IOException e) {
            // Events the server already accepted before the exception are still removed, so they
            // are not sent again next time.
            if (!sentIds.isEmpty()) {
                eventStore.removeEvents(sentIds);
            }
            optimizely.logMessage(true, "OptimizelyEventsManager", "Error receiving server response while sending event. Please check your network connection: "
                    + e.getLocalizedMessage());
            return false;
        } catch (ParseException e1) {
            optimizely.logMessage(true, "OptimizelyEventsManager", "Error parsing server response while sending event: " + e1.getLocalizedMessage());
            return false;
        }

        return true;
    }

    /**
     * Each top-level JSON field becomes a query parameter, with getString turning non-string
     * values into text. On malformed JSON the error is reported and the request goes out with no
     * event fields.
     */
    private void appendEventParams(String eventString, Uri.Builder builder) {
        try {
            JSONObject eventJson = new JSONObject(eventString);

            // add timestamp of when the event is sent to the server
            eventJson.put("tsent", Long.toString(System.currentTimeMillis() / 1000));

            // append params to builder
            final Iterator<String> itEventParams = eventJson.keys();
            if (itEventParams != null) {
                while (itEventParams.hasNext()) {
                    final String key = itEventParams.next();
                    builder.appendQueryParameter(key, eventJson.getString(key));
                }
            }
        } catch (JSONException e) {
            optimizely.reportError(false, "OptimizelyEventsManager", "JSONException", "Error building query from json %s", eventString);
        }
    }
}
