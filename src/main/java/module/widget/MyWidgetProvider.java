/*
 * Runs a home-screen widget that shows the saved user's daily water, calorie and step counts
 * against their goals. A tap on the widget can post a water entry, refresh the user from the
 * server, or open the login screen. Lifecycle callbacks and custom broadcast actions feed into
 * avf, which rebuilds every widget of this provider from the user returned by User.getSavedUser.
 * Network calls go through Retrofit callbacks: getUserCallback saves the fetched user and
 * addWaterCallback records the water entry, and each of them then redraws all widgets through avf.
 * Each entry point must set myContext before the getters or callbacks read it, because they all
 * share it along with bearerCheck, header and webService.
 */
package module.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import data.IWebServiceQueries;
import data.WebServiceHelper;
import data.database.DatabaseManager;

import model.Bearer;
import model.User;
import model.WaterLog;

import module.login.ActivityLogin_;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import tr.com.rallenix.app.RalleNixApplication;
import tr.com.rallenix.app.R;

public class MyWidgetProvider extends AppWidgetProvider {
	private static final String TAG = MyWidgetProvider.class.getSimpleName();

	/**
	 * Holds the last token read from Bearer. A null here means there is no session: doJob,
	 * checkUser and updateUserValues then open login, and onReceive skips its widget push for the
	 * update and refresh actions.
	 */
	private String bearerCheck;
	/**
	 * The three goal strings are overwritten by the matching getters as "log / goal", or as "- /
	 * -" when no user is saved.
	 */
	private String myWaterLogGoal;
	private String myMealLogGoal;
	private String myStepLogGoal;

	/**
	 * Each getter reloads this from storage, so it holds whichever saved user was read last.
	 */
	private User user;

	/**
	 * Taken from the last intent's EXTRA_APPWIDGET_ID, with 0 when the extra is absent, and
	 * overwritten by avf with each id it loops over.
	 */
	private int myWidgetId;
	/**
	 * Every getter, callback and activity launch reads this, so each entry point assigns it first.
	 */
	private Context myContext;

	// RalleNix Application Tracker.
    Tracker tracker;

    private RemoteViews rv;

    /**
     * These three actions ride on the widget's own PendingIntents and come back to onReceive.
     */
    public static final String WIDGET_UPDATE_ACTION =
            "module.widget.intent.action.UPDATE_WIDGET";
    public static final String WIDGET_REFRESH_ACTION =
            "module.widget.intent.action.REFRESH_WIDGET";
    public static final String WIDGET_SHOWAPP_ACTION =
            "module.widget.intent.action.SHOWAPP_WIDGET";

    /**
     * These actions are registered at runtime on the application context in onEnabled.
     */
    public static final String WIDGET_BROADCAST_UPDATE = "BROADCAST_UPDATE";
    public static final String WIDGET_BROADCAST_STEP_UPDATE = "BROADCAST_STEP_UPDATE";
    public static final String WIDGET_LOGOUT_UPDATE = "LOGOUT_UPDATE";

    private IntentFilter filterForWater;
    private IntentFilter filterForLogout;

    /**
     * Kept static so a later onEnabled on a new provider instance can unregister the previous
     * instance; onDisabled unregisters it and clears it.
     */
    private static MyWidgetProvider registeredReceiver;

    @Override
    public void onEnabled(Context context) {
        Log.i(TAG, "onEnabled()");
        this.myContext = context;

        try {
            if (tracker == null) {
                if (((RalleNixApplication) myContext).isProdVersion() || ((RalleNixApplication) myContext).isTestVersion()) {
                    tracker = ((RalleNixApplication) myContext).getTracker(
                            RalleNixApplication.TrackerName.APP_TRACKER);
                }
            }
        } catch (Exception exception) {
        }

        // Register BR.
        filterForWater = new IntentFilter();
        filterForWater.addAction(MyWidgetProvider.WIDGET_BROADCAST_UPDATE);
        // Unregistering the previous instance before registering this one leaves only one provider
        // object listening on the application context.
        if (registeredReceiver != null) {
            myContext.getApplicationContext().unregisterReceiver(registeredReceiver);
        }
        registeredReceiver = this;
        myContext.getApplicationContext().registerReceiver(this, filterForWater);

        // Register BR.
        filterForLogout = new IntentFilter();
        filterForLogout.addAction(MyWidgetProvider.WIDGET_LOGOUT_UPDATE);
        // The same receiver is registered a second time with the logout filter; one
        // unregisterReceiver call removes both filters.
        myContext.getApplicationContext().registerReceiver(this, filterForLogout);

        // checkUser starts an asynchronous fetch. The getters below read the user saved before
        // that fetch, and getUserCallback redraws again once it returns.
        checkUser();

        myWaterLogGoal = getDailyWaterLogGoal();
        myMealLogGoal = getDailyMealLog();
        myStepLogGoal = getDailyStepLogGoal();

        // Looks up every widget id of this provider so avf can draw them all.
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(myContext);
        int[] appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(myContext
                , MyWidgetProvider.class));

        avf(myContext, appWidgetManager, appWidgetIds);
    }

    @Override
    public void onDisabled(Context context) {
        Log.i(TAG, "onDisabled()");
        // Runs when the last widget is removed; clearing the static field stops onEnabled from
        // unregistering a receiver that is already gone.
        if (registeredReceiver != null) {
            context.getApplicationContext().unregisterReceiver(registeredReceiver);
            registeredReceiver = null;
        }
        super.onDisabled(context);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // Stores the application context, so the cast to the application class below applies to
        // it.
        this.myContext = context.getApplicationContext();
        try {
            if (tracker == null) {
                if (((RalleNixApplication) myContext).isProdVersion() || ((RalleNixApplication) myContext).isTestVersion()) {
                    tracker = ((RalleNixApplication) myContext).getTracker(
                            RalleNixApplication.TrackerName.APP_TRACKER);
                }
            }
        } catch (Exception exception) {
        }

        avf(context, appWidgetManager, appWidgetIds);
        super.onUpdate(context, appWidgetManager, appWidgetIds);
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {

        Log.i(TAG, "onDeleted()");
        super.onDeleted(context, appWidgetIds);
    }

	/*
     * Builds the widget views and click handlers and pushes them to the widgets.
	 */
    public void avf(Context context, AppWidgetManager appWidgetManager,
                    int[] appWidgetIds) {
        // Update each of the widgets
        for (int appWidgetId : appWidgetIds) {
            // After the loop these hold the last id in the array and the passed context.
            myWidgetId = appWidgetId;
            myContext = context;

            // A fresh RemoteViews is built for each id, so text and click settings from one widget
            // never carry over to the next.
            rv = new RemoteViews(context.getPackageName(), R.layout.activity_widget_water_main);

            // Create an Intent for water add PendingIntent:
            Intent nextIntent = new Intent(context, MyWidgetProvider.class);
            nextIntent.setAction(WIDGET_UPDATE_ACTION);
            nextIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,
                    appWidgetId);

            // Get user water:
            String resultWaterGoal = getDailyWaterLogGoal();
            // The plus icon shows only when the log strictly exceeds the goal: 9 / 8 shows it,
            // while 8 / 8 hides it.
            boolean waterPlus = getDailyWaterLogGoalPlus();
            rv.setTextViewText(R.id.water_goal_label, resultWaterGoal);

            if (waterPlus) {
                rv.setViewVisibility(R.id.water_image_label_plus, View.VISIBLE);
            } else {
                rv.setViewVisibility(R.id.water_image_label_plus, View.GONE);
            }

            // Get user calorie:
            String resultMealGoal = getDailyMealLog();
            boolean mealPlus = getDailyMealLogGoalPlus();
            rv.setTextViewText(R.id.meal_goal_label, resultMealGoal);

            if (mealPlus) {
                rv.setViewVisibility(R.id.meal_image_label_plus, View.VISIBLE);
            } else {
                rv.setViewVisibility(R.id.meal_image_label_plus, View.GONE);
            }

            // Get user steps:
            String resultStepGoal = getDailyStepLogGoal();
            boolean stepPlus = getDailyStepLogGoalPlus();
            rv.setTextViewText(R.id.step_goal_label, resultStepGoal);

            if (stepPlus) {
                rv.setViewVisibility(R.id.step_image_label_plus, View.VISIBLE);
            } else {
                rv.setViewVisibility(R.id.step_image_label_plus, View.GONE);
            }

            // Puts back the plain refresh button that WIDGET_REFRESH_ACTION swapped for the
            // animation.
            rv.setViewVisibility(R.id.refreshButtonAnim, View.GONE);
            rv.setViewVisibility(R.id.refreshButton, View.VISIBLE);

            // Using the widget id as the request code keeps each widget's PendingIntent distinct,
            // so each one keeps its own id extra. FLAG_UPDATE_CURRENT refreshes that extra on an
            // existing match.
            PendingIntent nextPendingIntent = PendingIntent.getBroadcast(context,
                    appWidgetId, nextIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT);

            // Register click listener
            rv.setOnClickPendingIntent(R.id.water_add_button,
                    nextPendingIntent);

            // Create an Intent for refresh:
            Intent refreshIntent = new Intent(context, MyWidgetProvider.class);
            refreshIntent.setAction(WIDGET_REFRESH_ACTION);
            refreshIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,
                    appWidgetId);

            PendingIntent refreshPendingIntent = PendingIntent.getBroadcast(context,
                    appWidgetId, refreshIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT);

            // Register click listener
            rv.setOnClickPendingIntent(R.id.refreshButton,
                    refreshPendingIntent);

            // Create an Intent for Show App:
            Intent showAppIntent = new Intent(context, MyWidgetProvider.class);
            // This intent carries no widget id, so onReceive reads 0 for it.
            showAppIntent.setAction(WIDGET_SHOWAPP_ACTION);

            PendingIntent showAppPendingIntent = PendingIntent.getBroadcast(context,
                    appWidgetId, showAppIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT);

            // Register click listener
            rv.setOnClickPendingIntent(R.id.layoutsForWidget,
                    showAppPendingIntent);
            rv.setOnClickPendingIntent(R.id.rallenixWidgetImage,
                    showAppPendingIntent);
            rv.setOnClickPendingIntent(R.id.fragmentTimelineHeaderText,
                    showAppPendingIntent);

            // Applies this rv to appWidgetId only.
            appWidgetManager.updateAppWidget(appWidgetId, rv);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Log.i(TAG, String.format("onRecieve():%s",
                action));

        // update
        if (action.equals(WIDGET_UPDATE_ACTION)) {
            // This local rv hides the field and carries only the bare layout. The widget is filled
            // with data later, when addWaterCallback runs avf.
            RemoteViews rv = new RemoteViews(context.getApplicationContext().getPackageName(),
                    R.layout.activity_widget_water_main
            );

            this.myContext = context;
            this.myWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0);

            // doJob sets bearerCheck, which the check below reads.
            doJob();

            AppWidgetManager mgr = AppWidgetManager.getInstance(context);

            if (bearerCheck != null) {
                mgr.updateAppWidget(this.myWidgetId, rv);
            }
        } else if (action.equals(WIDGET_BROADCAST_UPDATE)) {
            // A broadcast update refreshes the user from the server; the redraw with values comes
            // from getUserCallback.
            RemoteViews rv = new RemoteViews(context.getApplicationContext().getPackageName(),
                    R.layout.activity_widget_water_main
            );

            this.myContext = context;
            this.myWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0);

            checkUser();
            myWaterLogGoal = getDailyWaterLogGoal();
            myMealLogGoal = getDailyMealLog();
            myStepLogGoal = getDailyStepLogGoal();

            AppWidgetManager mgr = AppWidgetManager.getInstance(context);
            mgr.updateAppWidget(this.myWidgetId, rv);
        } else if (action.equals(WIDGET_LOGOUT_UPDATE)) {
            RemoteViews rv = new RemoteViews(context.getApplicationContext().getPackageName(),
                    R.layout.activity_widget_water_main
            );

            this.myContext = context;
            this.myWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0);

            checkUser();
            myWaterLogGoal = getDailyWaterLogGoal();
            myMealLogGoal = getDailyMealLog();
            myStepLogGoal = getDailyStepLogGoal();

            AppWidgetManager mgr = AppWidgetManager.getInstance(context);
            mgr.updateAppWidget(this.myWidgetId, rv);

            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(myContext);
            int[] appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(myContext
                    , MyWidgetProvider.class));

            avf(myContext, appWidgetManager, appWidgetIds);
        } else if (action.equals(WIDGET_REFRESH_ACTION)) {
            RemoteViews rv = new RemoteViews(context.getApplicationContext().getPackageName(),
                    R.layout.activity_widget_water_main
            );

            // Shows the refresh animation until getUserCallback runs avf, which restores the
            // button.
            rv.setViewVisibility(R.id.refreshButtonAnim, View.VISIBLE);
            rv.setViewVisibility(R.id.refreshButton, View.GONE);

            this.myContext = context;
            this.myWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0);

            // Sends the tracking event and fetches the user; the getters after it still see the
            // saved values.
            updateUserValues();

            myWaterLogGoal = getDailyWaterLogGoal();
            myMealLogGoal = getDailyMealLog();
            myStepLogGoal = getDailyStepLogGoal();

            AppWidgetManager mgr = AppWidgetManager.getInstance(context);
            if (bearerCheck != null) {
                mgr.updateAppWidget(this.myWidgetId, rv);
            }
        } else if (action.equals(WIDGET_SHOWAPP_ACTION)) {
            // The show-app intent has no id extra, so myWidgetId becomes 0 here.
            this.myContext = context;
            this.myWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0);
            showApplication();
        }

        // The base provider turns the standard widget broadcasts into onUpdate, onDeleted,
        // onEnabled and onDisabled; it passes over the custom actions handled above.
        super.onReceive(context, intent);
    }

    /**
     * Builds the label from the saved user; for example, log 3 and goal 8 give "3 / 8".
     */
    private String getDailyWaterLogGoal() {
        user = User.getSavedUser(myContext);

        if (user != null) {
            myWaterLogGoal = user.getDailyWaterLog() + " / " + user.getDailyWaterGoal();
        } else {
            myWaterLogGoal = "- / -";
        }

        return myWaterLogGoal;
    }

    /**
     * Returns false when no user is saved, which hides the icon.
     */
    private boolean getDailyWaterLogGoalPlus() {
        user = User.getSavedUser(myContext);

        if (user != null) {
            return user.getDailyWaterLog() > user.getDailyWaterGoal();
        }

        return false;
    }

    /**
     * Uses the calorie log and goal the same way the water label uses water.
     */
    private String getDailyMealLog() {
        user = User.getSavedUser(myContext);

        if (user != null) {
            myMealLogGoal = user.getDailyCalorieLog() + " / " + user.getDailyCalorieGoal();
        } else {
            myMealLogGoal = "- / -";
        }

        return myMealLogGoal;
    }

    private boolean getDailyMealLogGoalPlus() {
        user = User.getSavedUser(myContext);

        if (user != null) {
            return user.getDailyCalorieLog() > user.getDailyCalorieGoal();
        }

        return false;
    }

    private String getDailyStepLogGoal() {
        user = User.getSavedUser(myContext);

        if (user != null) {
            myStepLogGoal = user.getDailyStepLog() + " / " + user.getDailyStepGoal();
        } else {
            myStepLogGoal = "- / -";
        }

        return myStepLogGoal;
    }

    private boolean getDailyStepLogGoalPlus() {
        user = User.getSavedUser(myContext);

        if (user != null) {
            return user.getDailyStepLog() > user.getDailyStepGoal();
        }

        return false;
    }

    /**
     * Adds step to the saved count without saving it; for example, a saved 4000, step 250 and goal
     * 10000 give "4250 / 10000".
     */
    private String getDailyStepLogGoalForStep(int step) {
        user = User.getSavedUser(myContext);

        if (user != null) {
            myStepLogGoal = (user.getDailyStepLog() + step) + " / " + user.getDailyStepGoal();
        } else {
            myStepLogGoal = "- / -";
        }

        return myStepLogGoal;
    }

    /**
     * Kept as a field so addWaterCallback.failure can store the same log locally.
     */
    private WaterLog mWaterLog;
    private String header;
    private IWebServiceQueries webService;
    /**
     * Needs a session: with no bearer it opens login, and otherwise it posts a water log through
     * addWaterCallback.
     */
    private void doJob() {
        bearerCheck = Bearer.getInstance().getBearer();

        if (bearerCheck == null) {
            navigateLogin();
        } else {
            // Reads the token a second time; the header has the form "Bearer <token>".
            header = "Bearer " + Bearer.getInstance().getBearer();

            webService = WebServiceHelper.getWebService(myContext);

            if (tracker != null) {
                // Set screen name.
                tracker.setScreenName("Rallenix Android Widget");
                tracker.send(new HitBuilders.EventBuilder().setCategory("Widget").setAction("Update")
                        .setLabel("Add Water").build());
            }

            mWaterLog = new WaterLog(1);
            webService.addWater(header
                    , mWaterLog
                    , addWaterCallback);
        }
    }

    /**
     * Add Water.
     *
     */
    public Callback<WaterLog> addWaterCallback = new Callback<WaterLog>() {
        // The guard skips the redraw when no context has been set. checkUser starts a fresh user
        // fetch, so a second redraw follows from getUserCallback.
        @Override
        public void success(WaterLog waterLog, Response response) {
            if (myContext != null) {
                checkUser();

                myWaterLogGoal = getDailyWaterLogGoal();
                myMealLogGoal = getDailyMealLog();
                myStepLogGoal = getDailyStepLogGoal();

                AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(myContext);
                int[] appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(myContext
                        , MyWidgetProvider.class));

                avf(myContext, appWidgetManager, appWidgetIds);
            }
        }

        @Override
        public void failure(RetrofitError retrofitError) {
            // Marks the entry as not synchronized and stores it in the local database, then raises
            // the saved daily water count by one so the widget shows the entry; for example, 3
            // becomes 4.
            mWaterLog.setSynchronized(false);
            DatabaseManager.getInstance().addWaterLog(mWaterLog);

            user = User.getSavedUser(myContext);
            int currentWaterLog = user.getDailyWaterLog() + 1;
            user.setDailyWaterLog(currentWaterLog);
            user.saveUser(myContext);

            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(myContext);
            int[] appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(myContext
                    , MyWidgetProvider.class));

            avf(myContext, appWidgetManager, appWidgetIds);
        }
    };

    /**
     * Check User.
     *
     */
    private void checkUser() {
        // Reads the session token; without one it opens login, and with one it fetches the user
        // asynchronously into getUserCallback.
        bearerCheck = Bearer.getInstance().getBearer();

        if (bearerCheck == null) {
            navigateLogin();
        } else {
            header = "Bearer " + Bearer.getInstance().getBearer();

            webService = WebServiceHelper.getWebService(myContext);
            webService.getUser(header
                    , getUserCallback);
        }
    }

    /**
     * Get User Callback.
     *
     */
    public Callback<User> getUserCallback = new Callback<User>() {
        // This parameter hides the user field. The fetched user is saved first, so the getters
        // that follow reload exactly that user.
        @Override
        public void success(User user, Response response) {
            if (myContext != null) {
                user.saveUser(myContext);

                myWaterLogGoal = getDailyWaterLogGoal();
                myMealLogGoal = getDailyMealLog();
                myStepLogGoal = getDailyStepLogGoal();

                AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(myContext);
                int[] appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(myContext
                        , MyWidgetProvider.class));

                avf(myContext, appWidgetManager, appWidgetIds);
            }
        }

        @Override
        public void failure(RetrofitError retrofitError) {
            // When the fetch fails, the widgets are still redrawn from the user saved earlier, so
            // the refresh animation is cleared.
            myWaterLogGoal = getDailyWaterLogGoal();
            myMealLogGoal = getDailyMealLog();
            myStepLogGoal = getDailyStepLogGoal();

            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(myContext);
            int[] appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(myContext
                    , MyWidgetProvider.class));

            avf(myContext, appWidgetManager, appWidgetIds);
        }
    };

    private void updateUserValues() {
        // Does the same as checkUser, but sends a tracking event first.
        if (tracker != null) {
            // Set screen name.
            tracker.setScreenName("RalleNix Android Widget");
            tracker.send(new HitBuilders.EventBuilder().setCategory("Widget").setAction("Update")
                    .setLabel("Update Widget").build());
        }

        bearerCheck = Bearer.getInstance().getBearer();

        if (bearerCheck == null) {
            navigateLogin();
        } else {
            header = "Bearer " + Bearer.getInstance().getBearer();

            webService = WebServiceHelper.getWebService(myContext);
            webService.getUser(header
                    , getUserCallback);
        }
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK is needed because the context here is not an Activity.
     */
    private void navigateLogin() {
        if (tracker != null) {
            // Set screen name.
            tracker.setScreenName("RalleNix Android Widget");
            tracker.send(new HitBuilders.EventBuilder().setCategory("Widget").setAction("Update")
                    .setLabel("Open RalleNix Login").build());
        }

        Intent intent = new Intent(myContext, ActivityLogin_.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        myContext.startActivity(intent);
    }

    /**
     * Starts the same activity as navigateLogin, but sends a different tracking label.
     */
    private void showApplication() {
        if (tracker != null) {
            // Set screen name.
            tracker.setScreenName("RalleNix Android Widget");
            tracker.send(new HitBuilders.EventBuilder().setCategory("Widget").setAction("Update")
                    .setLabel("Open RalleNix Application").build());
        }

        Intent intent = new Intent(myContext, ActivityLogin_.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        myContext.startActivity(intent);
    }
}
