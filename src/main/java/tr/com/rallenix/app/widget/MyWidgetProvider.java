/*
 * Drives a home-screen widget that shows water, calorie and step progress as "log / goal" text,
 * with a plus marker beside any figure whose log exceeds its goal. updateWidgets draws every
 * instance from the profile saved on the device and wires three tap targets that broadcast back to
 * this class. onReceive dispatches those taps (add water, refresh, open the app) and the two
 * in-app actions BROADCAST_UPDATE and LOGOUT_UPDATE. Requests go to the web service with a bearer
 * header, and waterCallback and userCallback redraw all instances when a request finishes;
 * userCallback first saves the fetched profile. Every entry point sets the shared context field
 * before the formatters or callbacks use it, and each formatter reloads the saved profile.
 */
package tr.com.rallenix.app.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.view.View;
import android.widget.RemoteViews;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import tr.com.rallenix.app.RalleNixApplication;
import tr.com.rallenix.app.R;
import tr.com.rallenix.app.activities.ActivityLogin;
import tr.com.rallenix.app.data.IWebServiceQueries;
import tr.com.rallenix.app.data.WebServiceClient;
import tr.com.rallenix.app.model.BearerStore;
import tr.com.rallenix.app.model.UserProfile;
import tr.com.rallenix.app.model.WaterLogEntry;

/**
 * AppWidgetProvider is a broadcast receiver. The tracker field is set only by onEnabled and
 * onUpdate, so the other handlers send analytics events only on an instance where one of those
 * already ran.
 */
public class MyWidgetProvider extends AppWidgetProvider {
    private static final String TAG = MyWidgetProvider.class.getSimpleName();
    private IWebServiceQueries webService;
    private String authHeader;
    private String authToken;
    private UserProfile userInfo;
    /**
     * Read by the formatters, openLogin and both callbacks. Every entry point overwrites it, so it
     * holds whichever context arrived last.
     */
    private Context context;
    private WaterLogEntry waterRequest;
    /**
     * Written by the format methods and also assigned from their results. The drawn text is always
     * recomputed inside updateWidgets, so these fields never feed the views directly.
     */
    private String waterText, mealText, stepText;
    private IntentFilter enabledFilter, logoutFilter;
    /**
     * Id from the last received intent, or 0 when the intent has no EXTRA_APPWIDGET_ID.
     * updateWidgets also sets it to each id while looping.
     */
    private int widgetId;
    private RemoteViews views;

    Tracker tracker;

    /**
     * Static so that whichever instance handles onDisabled can unregister the instance that
     * onEnabled registered with the application context.
     */
    private static MyWidgetProvider registeredReceiver;

    @Override
    public void onEnabled(Context appContext) {
        android.util.Log.i(TAG, "onEnabled()");
        this.context = appContext;
        try {
            if (tracker == null) {
                // If the cast or the lookup throws, the exception is swallowed and tracker stays
                // null. Every later use checks for null first.
                tracker = ((RalleNixApplication) context).getTracker(RalleNixApplication.TrackerId.APP_TRACKER);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Both filters are registered on this same instance. On the second call registeredReceiver
        // is already this, so nothing is unregistered between the two registrations.
        enabledFilter = new IntentFilter();
        enabledFilter.addAction("BROADCAST_UPDATE");
        registerAppReceiver(enabledFilter);
        logoutFilter = new IntentFilter();
        logoutFilter.addAction("LOGOUT_UPDATE");
        registerAppReceiver(logoutFilter);

        //Git bilgileri al
        loadUser();
        // loadUser only starts an asynchronous fetch, so these labels come from the profile saved
        // earlier. userCallback redraws once the fresh profile arrives.
        waterText = formatWaterGoal();
        mealText = formatMealGoal();
        stepText = formatStepGoal();

        // Collects the ids of every placed instance of this provider, so that each one is drawn.
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this.context);
        int[] appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(this.context, MyWidgetProvider.class));
        updateWidgets(this.context, appWidgetManager, appWidgetIds);
    }

    /**
     * Registration goes through the application context, because the context handed to a manifest
     * receiver refuses registerReceiver.
     */
    private void registerAppReceiver(IntentFilter filter) {
        Context appContext = this.context.getApplicationContext();
        // The instance of an earlier onEnabled stops receiving, so broadcasts reach one provider.
        if (registeredReceiver != null && registeredReceiver != this) appContext.unregisterReceiver(registeredReceiver);
        registeredReceiver = this;
        // On API 33 and up, RECEIVER_NOT_EXPORTED admits only broadcasts from this app. Below
        // that, the receiver is registered without a flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            appContext.registerReceiver(this, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            appContext.registerReceiver(this, filter);
        }
    }

    @Override
    public void onDisabled(Context context) {
        android.util.Log.i(TAG, "onDisabled()");
        // Runs when the last instance is removed. It unregisters through the application context,
        // the same one used to register, and clears the static so that a later onEnabled starts
        // fresh.
        if (registeredReceiver != null) context.getApplicationContext().unregisterReceiver(registeredReceiver);
        registeredReceiver = null;
        super.onDisabled(context);
    }

    /**
     * The tracker is set up here as well, because an instance can receive onUpdate without having
     * seen onEnabled.
     */
    @Override
    public void onUpdate(Context ctx, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // The application context is kept so the RalleNixApplication cast below can succeed.
        context = ctx.getApplicationContext();
        try {
            if (tracker == null) {
                tracker = ((RalleNixApplication) context).getTracker(RalleNixApplication.TrackerId.APP_TRACKER);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // updateWidgets replaces the context field with ctx, so after this call the field no
        // longer holds the application context.
        updateWidgets(ctx, appWidgetManager, appWidgetIds);
        super.onUpdate(ctx, appWidgetManager, appWidgetIds);
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        android.util.Log.i(TAG, "onDeleted()");
        super.onDeleted(context, appWidgetIds);
    }

    /**
     * Rebuilds the whole layout for each id, because updateAppWidget with a full RemoteViews
     * replaces what the instance showed before. Each label and plus marker reloads the saved
     * profile, so one instance costs six loads. No network call is made here.
     */
    public final void updateWidgets(Context ctx, AppWidgetManager appWidgetManager, int[] appWidgetIds) {


        for (int i : appWidgetIds) {

            widgetId = i;

            context = ctx;
            views = new RemoteViews(ctx.getPackageName(), R.layout.activity_widget_water_main);

            // Broadcast back to this provider. The UPDATE_WIDGET branch of onReceive handles it
            // and logs water for this id.
            Intent service = new Intent(ctx, MyWidgetProvider.class);
            service.setAction("module.widget.intent.action.UPDATE_WIDGET");
            service.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, i);


            // Update
            String triggerWaterGoalLabel = formatWaterGoal();
            boolean isWaterOverGoal = isWaterOverGoal();
            views.setTextViewText(R.id.water_goal_label, triggerWaterGoalLabel);

            // The marker shows only when the log is strictly above the goal: 9 / 8 shows it, 8 / 8
            // hides it.
            if (isWaterOverGoal) {
                views.setViewVisibility(R.id.water_image_label_plus, View.VISIBLE);
            } else {
                views.setViewVisibility(R.id.water_image_label_plus, View.GONE);
            }

            String triggerMealGoalLabel = formatMealGoal();
            boolean isMealOverGoal = isMealOverGoal();
            views.setTextViewText(R.id.meal_goal_label, triggerMealGoalLabel);

            if (isMealOverGoal) {
                views.setViewVisibility(R.id.meal_image_label_plus, View.VISIBLE);
            } else {
                views.setViewVisibility(R.id.meal_image_label_plus, View.GONE);
            }

            String triggerStepGoalLabel = formatStepGoal();
            boolean isStepOverGoal = isStepOverGoal();
            views.setTextViewText(R.id.step_goal_label, triggerStepGoalLabel);

            if (isStepOverGoal) {
                views.setViewVisibility(R.id.step_image_label_plus, View.VISIBLE);
            } else {
                views.setViewVisibility(R.id.step_image_label_plus, View.GONE);
            }
            // Ends any spinner that the REFRESH_WIDGET branch turned on, since every redraw after
            // a refresh passes through here.
            views.setViewVisibility(R.id.refreshButtonAnim, View.GONE);
            views.setViewVisibility(R.id.refreshButton, View.VISIBLE);

            // Request code i keeps each instance's PendingIntent separate. Extras are ignored when
            // PendingIntents are matched, so without it FLAG_UPDATE_CURRENT would give widgets 5
            // and 7 one shared add-water intent carrying only the last id. FLAG_IMMUTABLE stops
            // the host from altering the intent.
            PendingIntent pending = PendingIntent.getBroadcast(ctx, i,
                    service, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            views.setOnClickPendingIntent(R.id.water_add_button, pending);

            Intent refresh = new Intent(ctx, MyWidgetProvider.class);
            refresh.setAction("module.widget.intent.action.REFRESH_WIDGET");
            refresh.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, i);

            // Shares request code i with the add-water intent but has another action, so it is a
            // distinct PendingIntent.
            PendingIntent pendingRefresh = PendingIntent.getBroadcast(ctx, i,
                    refresh, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            views.setOnClickPendingIntent(R.id.refreshButton, pendingRefresh);

            // No widget id is attached, so the SHOWAPP branch of onReceive reads 0. The layout,
            // image and header targets below all share this one PendingIntent.
            Intent showApp = new Intent(ctx, MyWidgetProvider.class);
            showApp.setAction("module.widget.intent.action.SHOWAPP_WIDGET");

            PendingIntent pendingShowApp = PendingIntent.getBroadcast(ctx, i,
                    showApp, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            views.setOnClickPendingIntent(R.id.layoutsForWidget, pendingShowApp);
            views.setOnClickPendingIntent(R.id.rallenixWidgetImage, pendingShowApp);


            views.setOnClickPendingIntent(R.id.fragmentTimelineHeaderText, pendingShowApp);

            // These views go to this instance only.
            appWidgetManager.updateAppWidget(i, views);
        }
    }

    /**
     * Handles the custom actions first, then hands every intent to super. super dispatches the
     * standard widget broadcasts to onEnabled, onUpdate, onDeleted and onDisabled, and ignores the
     * custom actions.
     */
    @Override
    public void onReceive(Context ctx, Intent intent) {
        String action = intent.getAction();

        android.util.Log.i(TAG, String.format("onRecieve():%s", action));

        if (action.equals("module.widget.intent.action.UPDATE_WIDGET")) {
            RemoteViews remoteViews = new RemoteViews(ctx.getApplicationContext()
                    .getPackageName(), R.layout.activity_widget_water_main);
            context = ctx;
            // Taken from the tapped instance's PendingIntent.
            widgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0);

            // With no stored bearer, the login screen opens instead and no views are pushed.
            authToken = BearerStore.getInstance().getBearerId();
            if (authToken == null) {
                openLogin();
            } else {
                // These views have no text or click handlers set. The filled layout comes later from
                // updateWidgets, once a callback runs, so they are shown only when a request is sent,
                // and before it, so that they cannot replace the answer's views.
                AppWidgetManager.getInstance(ctx).updateAppWidget(widgetId, remoteViews);
                // The header is built from a fresh read of the store, not from authToken.
                authHeader = "Bearer " + BearerStore.getInstance().getBearerId();
                webService = WebServiceClient.createWebService(context);

                if (tracker != null) {
                    tracker.setScreenName("Brightpath Android Widget");
                    tracker.send(new HitBuilders.EventBuilder()
                            .setCategory("Widget")
                            .setAction("Update")
                            .setLabel("Add Water")
                            .build());
                }

                // Built with byte 0 and sent. The reply goes to waterCallback, which refetches the
                // profile and redraws.
                waterRequest = new WaterLogEntry((byte) 0);
                webService.addWater(authHeader, waterRequest, waterCallback);
            }
        } else if (action.equals("BROADCAST_UPDATE")) {
            // Pushes an empty layout to widgetId, which is 0 when the broadcast carries no id, and
            // starts a profile fetch. The labels computed below are only kept in fields; the
            // filled views come from userCallback when the fetch returns.
            RemoteViews remoteViews = new RemoteViews(ctx.getApplicationContext()
                    .getPackageName(), R.layout.activity_widget_water_main);
            context = ctx;
            widgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0);

            loadUser();
            waterText = formatWaterGoal();
            mealText = formatMealGoal();
            stepText = formatStepGoal();

            AppWidgetManager widgetManager = AppWidgetManager.getInstance(ctx);
            widgetManager.updateAppWidget(widgetId, remoteViews);
        } else if (action.equals("LOGOUT_UPDATE")) {
            RemoteViews remoteViews = new RemoteViews(ctx.getApplicationContext()
                    .getPackageName(), R.layout.activity_widget_water_main);
            context = ctx;
            widgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0);

            waterText = "- / -";
            mealText = "- / -";
            stepText = "- / -";

            AppWidgetManager widgetManager = AppWidgetManager.getInstance(ctx);
            widgetManager.updateAppWidget(widgetId, remoteViews);

            //update all widgets
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this.context);
            int[] appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(this.context, MyWidgetProvider.class));
            updateWidgets(this.context, appWidgetManager, appWidgetIds);
        } else if (action.equals("module.widget.intent.action.REFRESH_WIDGET")) {
            RemoteViews remoteViews = new RemoteViews(ctx.getApplicationContext()
                    .getPackageName(), R.layout.activity_widget_water_main);

            remoteViews.setViewVisibility(R.id.refreshButtonAnim, View.VISIBLE);
            remoteViews.setViewVisibility(R.id.refreshButton, View.GONE);

            context = ctx;
            widgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0);

            if (tracker != null) {
                tracker.setScreenName("BrightPath Android Widget");
                tracker.send(new HitBuilders.EventBuilder()
                        .setCategory("Widget")
                        .setAction("Update")
                        .setLabel("Update Widget")
                        .build());
            }

            // Update user. The spinner is shown before the request goes, so that it cannot replace
            // the views that the answer brings.
            authToken = BearerStore.getInstance().getBearerId();
            if (authToken == null) {
                openLogin();
            } else {
                AppWidgetManager.getInstance(ctx).updateAppWidget(widgetId, remoteViews);
                authHeader = "Bearer " + BearerStore.getInstance().getBearerId();
                webService = WebServiceClient.createWebService(context);

                webService.getUser(authHeader, userCallback);
            }

            // These read the saved profile before the reply arrives and are not drawn. They run
            // even when no token was found.
            waterText = formatWaterGoal();
            mealText = formatMealGoal();
            stepText = formatStepGoal();

        } else if (action.equals("module.widget.intent.action.SHOWAPP_WIDGET")) {
            context = ctx;
            widgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0);

            if (tracker != null) {
                tracker.setScreenName("BrightPath Android Widget");
                tracker.send(new HitBuilders.EventBuilder()
                        .setCategory("Widget")
                        .setAction("Update")
                        .setLabel("Open BrightPath Application")
                        .build());
            }

            // FLAG_ACTIVITY_NEW_TASK is required to start an activity from a context that is not
            // an activity.
            Intent mainIntent = new Intent(context, ActivityLogin.class);
            mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(mainIntent);
        }

        super.onReceive(ctx, intent);
    }

    /**
     * Reloads the saved profile on each call; if loading throws, userInfo keeps the profile from
     * the previous load. A log of 5 and a goal of 8 give "5 / 8", while a null profile or either
     * figure null gives "- / -". The result is also written to waterText.
     */
    private String formatWaterGoal() {
        try {
            userInfo = UserProfile.loadSavedUser(context);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (userInfo != null) {
            if (userInfo.getDailyWaterLog() != null && userInfo.getDailyWaterGoal() != null) {
                String text = userInfo.getDailyWaterLog() + " / " + userInfo.getDailyWaterGoal();
                waterText = text;
            } else {
                waterText = "- / -";
            }
        } else {
            waterText = "- / -";
        }

        return waterText;
    }

    /**
     * Reloads the profile the same way and compares both figures as ints. Any null among the
     * profile, the log or the goal counts as not over goal.
     */
    private boolean isWaterOverGoal() {
        try {
            userInfo = UserProfile.loadSavedUser(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        boolean isOverGoal = userInfo != null
                && userInfo.getDailyWaterLog() != null
                && userInfo.getDailyWaterGoal() != null
                && userInfo.getDailyWaterLog().intValue() > userInfo.getDailyWaterGoal().intValue();
        return isOverGoal;
    }

    /**
     * Same as formatWaterGoal, for the calorie log and goal, written to mealText.
     */
    private String formatMealGoal() {
        try {
            userInfo = UserProfile.loadSavedUser(context);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (userInfo != null) {
            if (userInfo.getDailyCalorieLog() != null && userInfo.getDailyCalorieGoal() != null) {
                String text = userInfo.getDailyCalorieLog() + " / " + userInfo.getDailyCalorieGoal();
                mealText = text;
            } else {
                mealText = "- / -";
            }
        } else {
            mealText = "- / -";
        }

        return mealText;
    }

    private boolean isMealOverGoal() {
        try {
            userInfo = UserProfile.loadSavedUser(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        boolean isOverGoal = userInfo != null
                && userInfo.getDailyCalorieLog() != null
                && userInfo.getDailyCalorieGoal() != null
                && userInfo.getDailyCalorieLog().intValue() > userInfo.getDailyCalorieGoal().intValue();
        return isOverGoal;
    }

    /**
     * Same pattern for the step log and goal, written to stepText.
     */
    private String formatStepGoal() {
        try {
            userInfo = UserProfile.loadSavedUser(context);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (userInfo != null) {
            if (userInfo.getDailyStepLog() != null && userInfo.getDailyStepGoal() != null) {
                String text = userInfo.getDailyStepLog() + " / " + userInfo.getDailyStepGoal();
                stepText = text;
            } else {
                stepText = "- / -";
            }
        } else {
            stepText = "- / -";
        }

        return stepText;
    }

    /**
     * Same as isWaterOverGoal, for steps.
     */
    private boolean isStepOverGoal() {
        try {
            userInfo = UserProfile.loadSavedUser(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        boolean isOverGoal = userInfo != null
                && userInfo.getDailyStepLog() != null
                && userInfo.getDailyStepGoal() != null
                && userInfo.getDailyStepLog().intValue() > userInfo.getDailyStepGoal().intValue();
        return isOverGoal;
    }

    /**
     * Starts an asynchronous profile fetch whose result reaches userCallback. Without a stored
     * bearer, it opens the login screen instead.
     */
    private void loadUser() {
        authToken = BearerStore.getInstance().getBearerId();
        if (authToken == null) {
            openLogin();
        } else {
            authHeader = "Bearer " + BearerStore.getInstance().getBearerId();
            webService = WebServiceClient.createWebService(context);
            webService.getUser(authHeader, userCallback);
        }
    }

    /**
     * Sends the analytics event first when a tracker exists, then starts ActivityLogin from the
     * context field, so context must be set before this is called.
     */
    private void openLogin() {
        if (tracker != null) {
            tracker.setScreenName("BrightPath Android Widget");
            tracker.send(new HitBuilders.EventBuilder()
                    .setCategory("Widget")
                    .setAction("Update")
                    .setLabel("Open BrightPath Login")
                    .build());
        }

        Intent mainIntent = new Intent(context, ActivityLogin.class);
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(mainIntent);
    }

    /**
     * Redraws twice: once here from the saved profile, which may not yet include the new entry,
     * and again in userCallback when the fetch started by loadUser returns.
     */
    public Callback<WaterLogEntry> waterCallback = new Callback<WaterLogEntry>() {
        @Override
        public void success(WaterLogEntry waterLogEntry, Response response) {
            // Every entry point sets context before a request is sent; this check skips the redraw
            // while it is still null.
            if (context != null) {

                loadUser();
                waterText = formatWaterGoal();
                mealText = formatMealGoal();
                stepText = formatStepGoal();

                AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
                int[] appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context, MyWidgetProvider.class));
                updateWidgets(context, appWidgetManager, appWidgetIds);
            }
        }

        @Override
        public void failure(RetrofitError error) {
            // The placeholder views of the tap are replaced from the saved profile, as after a
            // failed refresh.
            userCallback.failure(error);
        }
    };
    /**
     * Receives the profile fetched by loadUser or by the refresh tap.
     */
    public Callback<UserProfile> userCallback = new Callback<UserProfile>() {
        @Override
        public void success(UserProfile user, Response response) {

            if (context != null) {
                // Saving comes first because the formatters read the saved copy, not the user
                // argument. In the reverse order, the widget would show the previous profile.
                user.saveUser(context);
                waterText = formatWaterGoal();
                mealText = formatMealGoal();
                stepText = formatStepGoal();

                AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
                int[] appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context, MyWidgetProvider.class));
                updateWidgets(context, appWidgetManager, appWidgetIds);
            }
        }

        // Redraws from the profile saved earlier. This also clears the spinner and replaces the
        // blank views pushed before the request.
        @Override
        public void failure(RetrofitError error) {
            waterText = formatWaterGoal();
            mealText = formatMealGoal();
            stepText = formatStepGoal();

            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            int[] appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context, MyWidgetProvider.class));
            updateWidgets(context, appWidgetManager, appWidgetIds);
        }
    };
}
