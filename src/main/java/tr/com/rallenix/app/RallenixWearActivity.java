/*
 * Runs the watch-side screen of the app: a seven-page grid of fragments that show water, calorie,
 * step, meal and workout remote-control state, kept in step with a paired node. Updates arrive on
 * three channels: Wearable data items handled in onDataChanged, Wearable messages whose path
 * string carries both the command and its payload in onMessageReceived, and local ACTION_SEND
 * broadcasts handled by MessageReceiver. Each channel writes values through PreferencesContoller
 * and changes the fragments on the main thread. Outgoing commands are sendMessage calls to a
 * single node id, which a blocking capability lookup resolves once after the first successful
 * connection. Order matters: fragments exist only after the stub inflates, Wearable listeners
 * attach in onConnected and detach in onPause, and heart-rate readings flow only between onResume
 * and onPause.
 */
package tr.com.rallenix.app;

import adapter.MenuAdapter;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.support.wearable.view.DotsPageIndicator;
import android.support.wearable.view.GridViewPager;
import android.support.wearable.view.WatchViewStub;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.wearable.CapabilityApi;
import com.google.android.gms.wearable.CapabilityInfo;
import com.google.android.gms.wearable.DataApi;
import com.google.android.gms.wearable.DataEvent;
import com.google.android.gms.wearable.DataEventBuffer;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.DataMapItem;
import com.google.android.gms.wearable.MessageApi;
import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.Wearable;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import view.PreferencesContoller;

import wearfragment.AnimationFragment;
import wearfragment.CalorieFragment;
import wearfragment.MealFragment;
import wearfragment.MenuFragment;
import wearfragment.OpenAppFragment;
import wearfragment.StepsFragment;
import wearfragment.WaterFragment;
import wearfragment.WorkoutAndRemoteControlFragment;

/**
 * Registers itself as connection callback, data listener, message listener and sensor listener, so
 * one instance receives every inbound event and owns the client, the sensor and all fragment
 * references.
 */
public class RallenixWearActivity extends Activity implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, DataApi.DataListener,
        MessageApi.MessageListener,SensorEventListener {

    /* home */
    private final static String WEARABLE_OPEN_APP_DATA_PATH = "/wearable_open_app_data";
    /**
     * Used both ways: sendMessageToAddWater sends it bare, and onMessageReceived treats it as a
     * prefix whose text after "_waterdata_" is the new water value.
     */
    private final static String WEARABLE_ADD_WATER_DATA_PATH = "/wearable_add_water_data";

    /**
     * Sent with no payload by sendOpenApp.
     */
    private final static String WEARABLE_OPEN_APP_HANDHELD_DATA_PATH = "/wearable_open_app_handheld_data";

    /* login */
    private final static String WEARABLE_LOGIN_DATA_PATH = "/wearable_login_data";
    /**
     * Data-item path matched exactly in onDataChanged; the item's "loginType" string switches
     * every page between logged-in and logged-out views.
     */
    private final static String WEARABLE_LOGIN_DATA_PATH2 = "/wearable_login_data2";

    /**
     * Sent with no payload by sendMessageToLogin.
     */
    private final static String WEARABLE_LOGIN_BUTTON_DATA_PATH = "/wearable_login_button_data";

    /* purchase */
    private final static String WEARABLE_PURCHASE_DATA_PATH = "/wearable_purchase_data";

    /* activate program */
    private final static String WEARABLE_ACTIVATE_PROGRAM_DATA_PATH = "/wearable_activate_program_data";

    /* diet program */
    private final static String WEARABLE_ADD_MEAL_DATA_PATH = "/wearable_add_meal_data";
    /**
     * Prefix of the outgoing refresh request; sendMessageToRefreshMeal appends "_mealtype_" and
     * the meal number.
     */
    private final static String WEARABLE_REFRESH_MEAL_DATA_PATH = "/wearable_refresh_meal_data";

    /* fitness program */
    private final static String WEARABLE_WORKOUT_PROGRAM_DATA_PATH = "/wearable_workout_program_data";
    /**
     * This and the nearby workout paths are inbound message prefixes tested with startsWith in
     * onMessageReceived, in the order that method's else-if chain lists them.
     */
    private final static String WEARABLE_WORKOUT_EXERCISE_START_DATA_PATH = "/wearable_workout_exercise_start_data";
    /**
     * Inbound prefix; the text after "_percentage_" is the download percentage stored and shown on
     * the workout page.
     */
    private final static String WEARABLE_WORKOUT_DOWNLOADING_DATA_PATH = "/wearable_workout_downloading_data";
    /**
     * Unlike its neighbours, this path is compared with equals, so extra trailing text makes it
     * match nothing.
     */
    private final static String WEARABLE_CONTINUE_QUESTION_DATA_PATH = "/wearable_continue_question_data";
    /**
     * Inbound prefix; the text after "_workoutdata_" is the workout name. The feedback path
     * differs from it at the character after "/wearable_workout_", so neither prefix swallows the
     * other.
     */
    private final static String WEARABLE_WORKOUT_DATA_PATH = "/wearable_workout_data";
    /**
     * Inbound prefix carrying two values: the text after "_workoutdata_" is split again on
     * "_count_" into a rep/duration marker and a count.
     */
    private final static String WEARABLE_WORKOUT_FEEDBACK_DATA_PATH = "/wearable_workout_feedback_data";
    private final static String WEARABLE_WORKOUT_NEXT_DATA_PATH = "/wearable_workout_next_data";
    private final static String WEARABLE_WORKOUT_PAUSE_TO_PLAY_DATA_PATH = "/wearable_workout_pause_to_play_data";
    private final static String WEARABLE_WORKOUT_PLAY_TO_PAUSE_DATA_PATH = "/wearable_workout_play_to_pause_data";
    private final static String WEARABLE_WORKOUT_FINISH_DATA_PATH = "/wearable_workout_finish_data";
    private final static String WEARABLE_WORKOUT_LEAVE_DATA_PATH = "/wearable_workout_leave_data";
    private final static String WEARABLE_WORKOUT_QUIT_DATA_PATH = "/wearable_workout_quit_data";

    /**
     * Matched exactly in onMessageReceived; it closes the HUD and tells the user to continue on
     * the phone.
     */
    private final static String WEARABLE_OPEN_APP_FOR_WORKOUT_PATH = "/wearable_open_app_for_workout_data";
    /**
     * From here down, most paths are outgoing commands, each sent by a matching sendMessageTo
     * method with a null payload and sometimes a numeric or text suffix.
     */
    private final static String WEARABLE_CONTINUE_LAST_MOVE_DATA_PATH = "/wearable_continue_last_move_data";
    private final static String WEARABLE_NOT_CONTINUE_LAST_MOVE_DATA_PATH = "/wearable_not_continue_last_move_data";
    private final static String WEARABLE_NEXT_MOVE_DATA_PATH = "/wearable_next_move_data";
    private final static String WEARABLE_PREVIOUS_MOVE_DATA_PATH = "/wearable_previous_move_data";
    private final static String WEARABLE_PLAY_DATA_PATH = "/wearable_play_data";
    private final static String WEARABLE_PAUSE_DATA_PATH = "/wearable_pause_data";
    private final static String WEARABLE_QUIT_DATA_PATH = "/wearable_quit_data";
    private final static String WEARABLE_FEEDBACK_NEXT_MOVE_DATA_PATH = "/wearable_quit_data";
    /**
     * sendMessageToRepsDurationCount appends "_repsDurationCount_" and the count.
     */
    private final static String WEARABLE_REPS_DURATION_COUNT_DATA_PATH = "/wearable_reps_duration_count_data";
    /**
     * sendMessageToLevel appends "_lvl_" and the level.
     */
    private final static String WEARABLE_LEVEL_DATA_PATH = "/wearable_level_data";
    private final static String WEARABLE_WEEKLY_WORKOUT_START_DATA_PATH = "/wearable_weekly_workout_start_data";
    /**
     * sendMessageToNormalWorkoutStart appends "_workoutname_" and the name as given.
     */
    private final static String WEARABLE_NORMAL_WORKOUT_START_DATA_PATH = "/wearable_normal_workout_start_data";
    private final static String WEARABLE_WORKOUT_START_BUTTON_DATA_PATH = "/wearable_workout_start_button_data";
    /**
     * sendMessageToHeartRate appends "_heartrateworkout_" and the integer reading.
     */
    private final static String WEARABLE_HEART_RATE_DATA_PATH = "/wearable_heart_rate_data";

    //open
    private final static String WEARABLE_STEP_DATA_PATH = "/wearable_step_data";
    /**
     * Data-item path for a user snapshot: login flag, premium and step flags, water, calorie and
     * step text, and the "workoutNo" list.
     */
    private final static String WEARABLE_DATA_PATH = "/wearable_data";
    /**
     * Inbound message prefix whose remainder holds water after "wateradd" and calories after
     * "mealdd".
     */
    private final static String WEARABLE_WATER_MEAL = "/wearable_water_meal_data";
    /**
     * Sent with no payload by sendMessageToTest.
     */
    private final static String WEARABLE_TEST_DATA_PATH = "/wearable_test_data";
    /**
     * Data-item path with the same snapshot keys as the general data path, except that the workout
     * list is read from "workoutFit".
     */
    private final static String WEARABLE_DATA_FITTEST = "/wearable_fittest";

    //meal
    private final static String WEARABLE_RFR_MEAL= "/wearable_rfr_meal";
    /**
     * Data-item path carrying meal lists for five meal slots, the user's meal times, and login,
     * premium, step and nutrition flags.
     */
    private final static String WEARABLE_BREAKFAST_MEAL= "/wearable_breakfast_meal";

    /**
     * Chooses the round or rectangular layout; setupViews runs from its inflation callback.
     */
    private WatchViewStub stub;
    /**
     * Built in onCreate, connected in onResume and disconnected in onPause; every Wearable call in
     * this class passes through it.
     */
    private GoogleApiClient mGoogleApiClient;
    /**
     * This and the other fragment fields are created in setupViews and stay null until the stub
     * finishes inflating, so handlers that reach them earlier would dereference null.
     */
    private MenuFragment menuFragment;
    private WaterFragment waterFragment;
    private CalorieFragment calorieFragment;
    private StepsFragment stepsFragment;
    private OpenAppFragment openAppFragment;
    private MealFragment mealFragment;
    private WorkoutAndRemoteControlFragment workoutAndRemoteControlFragment;
    private GridViewPager gridViewPager;
    /**
     * Built from the pages list; the stepsData broadcast branch checks its column count for row 0
     * before touching the steps page.
     */
    private MenuAdapter menuAdapter;
    /**
     * Same object as this; kept so anonymous runnables and tasks can pass it to Toast.
     */
    Context context;
    /**
     * Id of the node that every outgoing message targets. Only sendMessageToGetData(true) assigns
     * it; while it is null, the sender methods show a toast instead of sending.
     */
    private String transcriptionNodeId;
    /**
     * Created once by createHud and reused by showHud and hideHud.
     */
    private AnimationFragment dialogHud;
    /**
     * Created in onCreate on the main thread, so runnables posted to it run on the main looper;
     * data-item and broadcast branches use it to defer fragment changes.
     */
    private Handler mHandler;

    /**
     * Instance field holding the fully qualified runtime class name, used as the log tag.
     */
    private final String TAG = getClass().getName();
    /**
     * Guards against showing the HUD twice or dismissing it when hidden; it is read and written
     * only inside runOnUiThread runnables, so all access happens on the main thread.
     */
    private boolean isHudVisible = false;
    /**
     * Holds the "userId" from the latest general or fittest data item; it is written on the
     * listener's thread before the UI runnable is posted.
     */
    private String id = "";
    /**
     * This and the calorie and step fields hold the last value passed to their setters, starting
     * as an empty string; the getters return these fields, not the stored preferences.
     */
    private String water = "";
    private String calorie = "";
    private String step = "";
    /**
     * Written by resultCallback's background task and read in its onPostExecute to decide on the
     * "no connection" toast; sendMessageToGetData(false) also clears it when no node id is known.
     */
    private boolean connectionState = true;
    /**
     * True from onCreate until the first successful listener registration runs the capability
     * lookup. Later reconnects after onPause/onResume skip the lookup and keep the node id already
     * found.
     */
    private boolean onCrt = false;
    /**
     * Order sets the grid columns used by moveToPage: 0 menu, 1 meal, 2 workout, 3 water, 4
     * calorie, 5 steps, 6 open app.
     */
    List<Fragment> pages;
    /**
     * Registered in onCreate and unregistered in onDestroy, so broadcasts are received for the
     * whole life of the activity, including while paused.
     */
    private MessageReceiver messageReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // onCrt is set first so the first connection after creation triggers the node lookup.
        Log.d(TAG, "Create(Wear)");
        onCrt = true;
        super.onCreate(savedInstanceState);
        context = this;
        mHandler = new Handler();
        setContentView(R.layout.activity_rallenix_wear);
        // The default heart-rate sensor is looked up here, but listening starts only in onResume,
        // so no readings arrive before the screen is resumed.
        mSensorManager = (SensorManager)getSystemService(SENSOR_SERVICE);
        mHeartRateSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_HEART_RATE);

        stub = (WatchViewStub) findViewById(R.id.watch_view_stub);
        // Views and fragments are built only once the stub has inflated its layout; code that runs
        // before then sees null fragment fields.
        stub.setOnLayoutInflatedListener(new WatchViewStub.OnLayoutInflatedListener() {
            @Override
            public void onLayoutInflated(WatchViewStub stub) {
                setupViews();
            }

        });

        // The client is only built here; onResume connects it, and onConnected then adds the data
        // and message listeners.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addApi(Wearable.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();

        // Only local broadcasts with ACTION_SEND reach MessageReceiver; which branch runs depends
        // on the extras, not on the action.
        IntentFilter messageFilter = new IntentFilter(Intent.ACTION_SEND);
        messageReceiver = new MessageReceiver();
        LocalBroadcastManager.getInstance(this).registerReceiver(
                messageReceiver, messageFilter);
        // The HUD fragment is prepared up front so showHud can be called later from any page
        // without building it.
        createHud();
    }

    /**
     * Receives the status of the message-listener registration made in onConnected. The follow-up
     * work runs in an AsyncTask because sendMessageToGetData(true) blocks on await(), which must
     * not run on the main thread.
     */
    private ResultCallback<com.google.android.gms.common.api.Status> resultCallback =
            new ResultCallback<com.google.android.gms.common.api.Status>() {
                @Override
                public void onResult(com.google.android.gms.common.api.Status status) {
                    Log.v(TAG, "Status: " + status.getStatus().isSuccess());

                    AsyncTask<Void, Void, Void> startTransfersAsync = new AsyncTask<Void, Void, Void>() {
                        @Override
                        protected Void doInBackground(Void... args) {
                            // A successful registration marks the link as up; only the first
                            // success after onCreate resolves the node id, then clears onCrt so
                            // later reconnects skip the lookup.
                            if (status.getStatus().isSuccess()) {
                                connectionState = true;
                                if(onCrt){
                                    sendMessageToGetData(true);
                                    onCrt=false;
                                }
                            }
                            else {
                                // A failed registration leaves the node id as it was and only
                                // flags the toast below.
                                connectionState = false;
                            }
                            return null;
                        }

                        @Override
                        protected void onPostExecute(Void aVoid) {
                            super.onPostExecute(aVoid);
                            // onPostExecute runs on the main thread, so the toast can be shown
                            // directly; a success produces no message.
                            if (!connectionState) {
                                Toast.makeText(context, "There is no connection.", Toast.LENGTH_SHORT).show();
                            }
                        }
                    };
                    startTransfersAsync.execute();

                }
            };

    @Override
    protected void onResume() {
        super.onResume();
        // Connects only when the client is neither connected nor connecting, so resuming during a
        // pending connect does not start a second attempt.
        if (mGoogleApiClient != null && !(mGoogleApiClient.isConnected() || mGoogleApiClient.isConnecting()))
            mGoogleApiClient.connect();
        if (mSensorManager != null){
            // Pairs with the unregister in onPause, so readings and the heart-rate messages built
            // from them stop while the activity is paused.
            mSensorManager.registerListener(this, mHeartRateSensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Listeners are removed while the client is still connected; onConnected adds them again
        // after the next onResume connects.
        Wearable.DataApi.removeListener(mGoogleApiClient, this);
        Wearable.MessageApi.removeListener(mGoogleApiClient, this);
        mGoogleApiClient.disconnect();
        if (mSensorManager != null){
            // Stops every sensor this activity registered, which here is only the heart-rate
            // sensor.
            mSensorManager.unregisterListener(this);
        }
    }

    @Override
    protected void onDestroy() {
        // Undoes the registration from onCreate; the receiver stays active through pause and
        // resume until this point.
        if (messageReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(messageReceiver);
        }
        super.onDestroy();
    }

    /**
     * Sensor fields set in onCreate and used by onResume, onPause and the listener methods.
     */
    SensorManager mSensorManager;
    Sensor mHeartRateSensor;
    @Override
    public void onSensorChanged(SensorEvent event) {
        // The fragment check matters because readings can arrive before setupViews has created the
        // workout page.
        if (event.sensor.getType() == Sensor.TYPE_HEART_RATE && workoutAndRemoteControlFragment != null) {
            // Readings are forwarded only while the workout page reports that heart rate is
            // wanted; otherwise they are dropped.
            if(workoutAndRemoteControlFragment.getVisibilityforHeartRate()){
                // The float reading is truncated, not rounded: 72.8 becomes 72 and is sent as
                // "..._heartrateworkout_72".
                int reading = (int)event.values[0];
                sendMessageToHeartRate(reading);
            }
        }
    }
    /**
     * Accuracy changes are ignored; the method exists only to satisfy SensorEventListener.
     */
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    /**
     * Keeps the watch screen lit while this window is visible, until alwaysOff clears the same
     * flag.
     */
    public void alwaysOn() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Clears the keep-screen-on flag set by alwaysOn, returning screen timeout to the system.
     */
    public void alwaysOff() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Runs from the stub's inflation callback, so findViewById sees the inflated layout. Each call
     * creates fresh fragments and replaces the earlier references.
     */
    private void setupViews() {
        gridViewPager = (GridViewPager) findViewById(R.id.pager);
        // Seven off-screen pages matches the seven fragments added below, so all pages are kept
        // while the user swipes between them.
        gridViewPager.setOffscreenPageCount(7);
        DotsPageIndicator dotsPageIndicator = (DotsPageIndicator) findViewById(R.id.page_indicator);
        dotsPageIndicator.setDotSpacing((int) getResources().getDimension(R.dimen.dots_spacing));
        // Binds the dot indicator to the pager so it follows page changes.
        dotsPageIndicator.setPager(gridViewPager);
        menuFragment = new MenuFragment();
        waterFragment = new WaterFragment();
        calorieFragment = new CalorieFragment();
        stepsFragment = new StepsFragment();
        openAppFragment = new OpenAppFragment();
        workoutAndRemoteControlFragment = new WorkoutAndRemoteControlFragment();
        mealFragment = new MealFragment();

        // Adding order fixes each fragment's column index; changing it changes which page
        // moveToPage opens.
        pages = new ArrayList<>();
        pages.add(menuFragment);
        pages.add(mealFragment);
        pages.add(workoutAndRemoteControlFragment);

        pages.add(waterFragment);
        pages.add(calorieFragment);
        pages.add(stepsFragment);
        pages.add(openAppFragment);

        // The adapter gets the activity's fragment manager and the list that has just been built.
        menuAdapter = new MenuAdapter(this, getFragmentManager(), pages);
        gridViewPager.setAdapter(menuAdapter);
    }

    /**
     * STYLE_NO_FRAME drops the dialog frame; theme 0 lets DialogFragment choose its default theme
     * for that style.
     */
    private void createHud() {

        dialogHud = new AnimationFragment();
        dialogHud.setStyle(DialogFragment.STYLE_NO_FRAME, 0);

    }

    /**
     * Posts to the main thread so callers on any thread can show the HUD; isAdded and the flag
     * together prevent a second show while one is pending or visible.
     */
    public void showHud() {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (dialogHud != null) {
                    if (!dialogHud.isAdded() && !isHudVisible) {
                        try {
                            // show can throw, for example after the state has been saved; the
                            // exception is logged and the flag stays false so a later call can try
                            // again.
                            dialogHud.show(getFragmentManager(), "HUD");
                            isHudVisible = true;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

            }
        });


    }

    /**
     * Posted to the main thread like showHud; it does nothing unless the flag says the HUD is
     * visible.
     */
    public void hideHud() {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (dialogHud != null && isHudVisible) {

                    try {
                        dialogHud.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The flag is cleared even when dismiss throws, so the next showHud is not
                    // blocked.
                    isHudVisible = false;

                }
            }
        });


    }

    /**
     * Runs on every successful connect, including after each onPause/onResume cycle, and adds both
     * listeners again; the registration result drives resultCallback.
     */
    @Override
    public void onConnected(Bundle bundle) {
        Wearable.DataApi.addListener(mGoogleApiClient, this);
        Wearable.MessageApi.addListener(mGoogleApiClient, this).setResultCallback(resultCallback);
    }

    /**
     * Suspension is ignored; the client's own reconnection and the next onConnected restore the
     * listeners.
     */
    @Override
    public void onConnectionSuspended(int i) {

    }

    /**
     * Connection failures are ignored here, so no node lookup happens and the senders stay silent
     * or show their toast.
     */
    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    /**
     * Each changed item is routed by exact path match; the data maps are read on the listener's
     * thread and fragment updates are posted to mHandler.
     */
    @Override
    public void onDataChanged(DataEventBuffer dataEventBuffer) {
        for (DataEvent dataEvent : dataEventBuffer) {
            // Deleted items are skipped; only changed items carry data to apply.
            if (dataEvent.getType() == DataEvent.TYPE_CHANGED) {
                String path = dataEvent.getDataItem().getUri().getPath();

                // The switch on a String uses equals, so paths must match a constant exactly;
                // unknown paths fall through and are ignored.
                switch(path){
                    case WEARABLE_LOGIN_DATA_PATH2:
                        DataMap dataMapLogin2 = DataMapItem.fromDataItem(dataEvent.getDataItem()).getDataMap();
                        Log.v("myTagLogin", "received on watch: " + dataMapLogin2);
                        boolean types;
                        // This branch compares case-sensitively, so "TRUE" counts as logged out
                        // here, while the other data branches use compareToIgnoreCase and would
                        // treat it as logged in.
                        if(dataMapLogin2.getString("loginType").equals("true")){
                            types=true;
                        }
                        else{
                            types=false;
                        }
                        // The login flag is stored at once on the listener's thread, before the
                        // view toggle runs on the main thread.
                        PreferencesContoller.getInstance().setLogin(this, types);
                        final boolean finalTypes = types;
                        // Both outcomes call the same five view methods with the same boolean, so
                        // every page shows the same login state.
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if(finalTypes){
                                    waterFragment.waterView(true);
                                    calorieFragment.calorieView(true);
                                    stepsFragment.stepsView(true);
                                    workoutAndRemoteControlFragment.remoteControlView(true);
                                    mealFragment.mealView(true);
                                }
                                else{
                                    waterFragment.waterView(false);
                                    calorieFragment.calorieView(false);
                                    stepsFragment.stepsView(false);
                                    workoutAndRemoteControlFragment.remoteControlView(false);
                                    mealFragment.mealView(false);
                                }

                            }
                        });

                        break;
                    // Full breakfast snapshot: applies login state, the three counters, workout
                    // preferences and meal lists, then stores three flags.
                    case WEARABLE_BREAKFAST_MEAL:
                        DataMap dataMapwaterandmeal = DataMapItem.fromDataItem(dataEvent.getDataItem()).getDataMap();
                        Log.v("breakfast", "DataMap received on watch: " + dataMapwaterandmeal);
                        DataMap finalDataMapwaterandmeal = dataMapwaterandmeal;
                        RallenixWearActivity activity = this;
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // A logged-in map fills every page; a logged-out map only hides
                                // them and does not touch counters or meals.
                                if(finalDataMapwaterandmeal.getString("loginType").compareToIgnoreCase("true")==0){
                                    PreferencesContoller.getInstance().setLogin(activity, true);
                                    calorieFragment.calorieView(true);
                                    stepsFragment.stepsView(true);
                                    waterFragment.waterView(true);
                                    waterFragment.setUpText(finalDataMapwaterandmeal.getString("water"), false);
                                    calorieFragment.setUpText(finalDataMapwaterandmeal.getString("calorie"));
                                    stepsFragment.setUpText(finalDataMapwaterandmeal.getString("steps"));
                                    workoutAndRemoteControlFragment.remoteControlView(true);
                                    workoutAndRemoteControlFragment.setRemoteControlPremiumPreferences(finalDataMapwaterandmeal.getStringArrayList("workout"));
                                    mealFragment.mealView(true);
                                    // Snack lists reuse the neighbouring meal's time: the
                                    // breakfast snack is shown with "userBT" and the lunch snack
                                    // with "userLT".
                                    mealFragment.mealBreakfast(finalDataMapwaterandmeal.getStringArrayList("mealBreakfast"),finalDataMapwaterandmeal.getString("userBT"));
                                    mealFragment.mealLunch(finalDataMapwaterandmeal.getStringArrayList("mealLunch"),finalDataMapwaterandmeal.getString("userLT"));
                                    mealFragment.mealDinner(finalDataMapwaterandmeal.getStringArrayList("mealDinner"),finalDataMapwaterandmeal.getString("userDT"));
                                    mealFragment.mealBreakfastSnack(finalDataMapwaterandmeal.getStringArrayList("mealBreakfastSnack"),finalDataMapwaterandmeal.getString("userBT"));
                                    mealFragment.mealLunchSnack(finalDataMapwaterandmeal.getStringArrayList("mealLunchSnack"),finalDataMapwaterandmeal.getString("userLT"));
                                }
                                else{
                                    PreferencesContoller.getInstance().setLogin(activity, false);
                                    waterFragment.waterView(false);
                                    calorieFragment.calorieView(false);
                                    stepsFragment.stepsView(false);
                                    workoutAndRemoteControlFragment.remoteControlView(false);
                                    mealFragment.mealView(false);
                                }
                                // These three flags are stored whatever the login result, so a
                                // logged-out snapshot still updates premium and step settings.
                                PreferencesContoller.getInstance().setNutritionHabitComplte(activity,finalDataMapwaterandmeal.getBoolean("userNHC"));
                                PreferencesContoller.getInstance().setStepOpenClose(activity,finalDataMapwaterandmeal.getBoolean("stepOpenClose"));
                                PreferencesContoller.getInstance().setPremium(activity,finalDataMapwaterandmeal.getBoolean("premium"));
                            }
                        });
                        break;
                    // Refresh data: sets login to true without reading the map, then refills the
                    // five meal slots with the one-argument meal methods, which take no times.
                    case WEARABLE_RFR_MEAL:
                        DataMap dataMapRFRandmeal = DataMapItem.fromDataItem(dataEvent.getDataItem()).getDataMap();
                        Log.v("rfr", "DataMap rfr on watch: " + dataMapRFRandmeal);
                        DataMap finalDataMapRFRandmeal = dataMapRFRandmeal;
                        RallenixWearActivity activityRFR = this;
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                PreferencesContoller.getInstance().setLogin(activityRFR, true);
                                mealFragment.mealView(true);
                                mealFragment.mealBreakfast(finalDataMapRFRandmeal.getStringArrayList("rfrMBreakfast"));
                                mealFragment.mealLunch(finalDataMapRFRandmeal.getStringArrayList("rfrMLunch"));
                                mealFragment.mealDinner(finalDataMapRFRandmeal.getStringArrayList("rfrMDinner"));
                                mealFragment.mealBreakfastSnack(finalDataMapRFRandmeal.getStringArrayList("rfrMBreakfastSnack"));
                                mealFragment.mealLunchSnack(finalDataMapRFRandmeal.getStringArrayList("rfrMLunchSnack"));
                            }
                        });
                        break;
                    // General snapshot for the "workoutNo" case: sets login state, clears stored
                    // meal times, and refreshes the counters and workout list.
                    case WEARABLE_DATA_PATH:
                        DataMap dataMap = DataMapItem.fromDataItem(dataEvent.getDataItem()).getDataMap();
                        Log.v("myTag", "DataMap received on watch: " + dataMap);
                        // id is assigned right away on the listener's thread, before the posted UI
                        // work runs.
                        id = dataMap.getString("userId");
                        DataMap finalDataMap2 = dataMap;
                        RallenixWearActivity activ = this;
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if(finalDataMap2.getString("loginType").compareToIgnoreCase("true")==0){
                                    PreferencesContoller.getInstance().setLogin(activ, true);
                                    waterFragment.waterView(true);
                                    calorieFragment.calorieView(true);
                                    stepsFragment.stepsView(true);
                                    workoutAndRemoteControlFragment.remoteControlView(true);
                                    mealFragment.mealView(true);
                                }
                                else{
                                    PreferencesContoller.getInstance().setLogin(activ, false);
                                    waterFragment.waterView(false);
                                    calorieFragment.calorieView(false);
                                    stepsFragment.stepsView(false);
                                    workoutAndRemoteControlFragment.remoteControlView(false);
                                    mealFragment.mealView(false);
                                }
                                // Meal times are reset to an empty string and the nutrition-habit
                                // flag to false on every general snapshot, whatever the login
                                // state.
                                PreferencesContoller.getInstance().setBreakfastTime(activ,"");
                                PreferencesContoller.getInstance().setLunchTime(activ,"");
                                PreferencesContoller.getInstance().setDinnerTime(activ,"");
                                PreferencesContoller.getInstance().setNutritionHabitComplte(activ,false);

                                PreferencesContoller.getInstance().setPremium(activ,finalDataMap2.getBoolean("premium"));
                                PreferencesContoller.getInstance().setStepOpenClose(activ,finalDataMap2.getBoolean("stepOpenClose"));
                                waterFragment.setUpText(finalDataMap2.getString("water"), false);
                                calorieFragment.setUpText(finalDataMap2.getString("calorie"));
                                stepsFragment.setUpText(finalDataMap2.getString("steps"));
                                // The list under "workoutNo" goes to the no-preferences setter;
                                // the fittest branch uses its own key and setter for the same
                                // step.
                                workoutAndRemoteControlFragment.setRemoteControlPremiumNoPreferences(finalDataMap2.getStringArrayList("workoutNo"));
                            }
                        });
                        break;

                    // Same steps as the general data branch, including resetting meal times,
                    // except that the workout list comes from "workoutFit".
                    case WEARABLE_DATA_FITTEST:
                        DataMap dataMapFittest = DataMapItem.fromDataItem(dataEvent.getDataItem()).getDataMap();
                        Log.v("myTag", "DataMap received on watch: " + dataMapFittest);
                        id = dataMapFittest.getString("userId");
                        DataMap finalDataMap = dataMapFittest;
                        RallenixWearActivity ac = this;
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if(finalDataMap.getString("loginType").compareToIgnoreCase("true")==0){
                                    PreferencesContoller.getInstance().setLogin(ac, true);
                                    waterFragment.waterView(true);
                                    calorieFragment.calorieView(true);
                                    stepsFragment.stepsView(true);
                                    workoutAndRemoteControlFragment.remoteControlView(true);
                                    mealFragment.mealView(true);
                                }
                                else{
                                    PreferencesContoller.getInstance().setLogin(ac, false);
                                    waterFragment.waterView(false);
                                    calorieFragment.calorieView(false);
                                    stepsFragment.stepsView(false);
                                    workoutAndRemoteControlFragment.remoteControlView(false);
                                    mealFragment.mealView(false);
                                }
                                PreferencesContoller.getInstance().setBreakfastTime(ac,"");
                                PreferencesContoller.getInstance().setLunchTime(ac,"");
                                PreferencesContoller.getInstance().setDinnerTime(ac,"");
                                PreferencesContoller.getInstance().setNutritionHabitComplte(ac,false);

                                PreferencesContoller.getInstance().setPremium(ac,finalDataMap.getBoolean("premium"));
                                PreferencesContoller.getInstance().setStepOpenClose(ac,finalDataMap.getBoolean("stepOpenClose"));
                                waterFragment.setUpText(finalDataMap.getString("water"), false);
                                calorieFragment.setUpText(finalDataMap.getString("calorie"));
                                stepsFragment.setUpText(finalDataMap.getString("steps"));
                                workoutAndRemoteControlFragment.setRemoteControlFittestPreferences(finalDataMap.getStringArrayList("workoutFit"));
                            }
                        });
                        break;
                    // Only replaces the steps text with "stepsData"; it neither touches login
                    // state nor updates the step field behind getStep.
                    case WEARABLE_STEP_DATA_PATH:
                        DataMap dataMapStep = DataMapItem.fromDataItem(dataEvent.getDataItem()).getDataMap();
                        Log.v("myTagStep", "DataMap received on watch: " + dataMapStep);
                        DataMap finalDataMapStep = dataMapStep;
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                stepsFragment.setUpText(finalDataMapStep.getString("stepsData"));
                            }
                        });
                        break;

                }

            }
        }
    }

    /**
     * Returns the cached field, which starts as an empty string and follows setWater, not the
     * stored preference.
     */
    public String getWater(){
        return water;
    }

    public String getCalorie(){
        return calorie;
    }

    public String getStep(){
        return step;
    }

    /**
     * Stores the value in preferences first, then caches it for getWater; the other two setters do
     * the same for calories and steps.
     */
    public void setWater(String water){
        PreferencesContoller.getInstance().setWater(this, water);
        this.water=water;
    }

    public void setCalorie(String calorie){
        PreferencesContoller.getInstance().setCalorie(this,calorie);
        this.calorie=calorie;
    }

    public void setStep(String step){
        PreferencesContoller.getInstance().setStep(this,step);
        this.step=step;
    }

    /**
     * Every branch runs on the main thread via runOnUiThread. The path itself is the payload: the
     * first matching test in the else-if chain wins, and later tests are not tried.
     */
    @Override
    public void onMessageReceived(final MessageEvent messageEvent) {
        RallenixWearActivity activity = this;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Example: "/wearable_add_water_data_waterdata_750" splits into the prefix and
                // "750". A path without "_waterdata_" gives a one-element array, and reading index
                // 1 throws.
                if (messageEvent.getPath().startsWith(WEARABLE_ADD_WATER_DATA_PATH)) {
                    String[] messageparts = messageEvent.getPath().split("_waterdata_");
                    String message = messageparts[0];
                    String waterdataw = messageparts[1];
                    setWater(waterdataw);
                    PreferencesContoller.getInstance().setWater(activity,waterdataw);
                    waterFragment.setUpText(getWater(), true);
                }

                else if(messageEvent.getPath().startsWith(WEARABLE_WORKOUT_PROGRAM_DATA_PATH)) {
                    // Stores situation code 1, then shows the premium or non-premium control page
                    // based on the stored premium flag; the broadcast "shpwProg" branch writes the
                    // same code.
                    PreferencesContoller.getInstance().setWorkoutSituation(activity,1);
                    Log.i("Acase","1");
                    if(PreferencesContoller.getInstance().isPremium(activity)){
                        workoutAndRemoteControlFragment.setRemoteControlPremium();
                    }
                    else{
                        workoutAndRemoteControlFragment.setRemoteControlPremiumNo();
                    }

                }
                else if(messageEvent.getPath().startsWith(WEARABLE_WORKOUT_EXERCISE_START_DATA_PATH)) {
                    // Code 3 matches the broadcast "setUpStart" branch, so both channels leave the
                    // same stored state.
                    PreferencesContoller.getInstance().setWorkoutSituation(activity,3);
                    Log.i("Acase","3");
                    workoutAndRemoteControlFragment.setRemoteControlStart();
                }
                else if(messageEvent.getPath().startsWith(WEARABLE_WORKOUT_DOWNLOADING_DATA_PATH)) {
                    // Example: "/wearable_workout_downloading_data_percentage_40" yields "40",
                    // which is stored and shown as the percentage.
                    String[] messagepartp = messageEvent.getPath().split("_percentage_");
                    String message = messagepartp[0];
                    String percentage = messagepartp[1];

                    // Code 4 matches the broadcast "setUpDownloading" branch.
                    PreferencesContoller.getInstance().setWorkoutSituation(activity,4);
                    Log.i("Acase","4");
                    PreferencesContoller.getInstance().setWorkoutDownloadingPercentage(activity,percentage);
                    workoutAndRemoteControlFragment.setRemoteControlDownloading(percentage);

                }
                else if(messageEvent.getPath().startsWith(WEARABLE_WATER_MEAL)) {
                    // Example: "/wearable_water_meal_datawateradd500mealdd1200" splits on
                    // "wateradd" into the prefix and "500mealdd1200", then on "mealdd" into water
                    // "500" and calories "1200".
                    Log.i("Hello","waterMeal");
                    String[] messagepartwater = messageEvent.getPath().split("wateradd");
                    String message = messagepartwater[0];
                    String[] messagepartwaterdata = messagepartwater[1].split("mealdd");
                    String waterdatax = messagepartwaterdata[0];
                    String calorieadd = messagepartwaterdata[1];
                    setWater(waterdatax);
                    setCalorie(calorieadd);
                    waterFragment.setUpText(getWater(),false);
                    calorieFragment.setUpText(getCalorie());
                    // The menu page list is rebuilt after the counters change so it shows the new
                    // totals.
                    menuFragment.updateList();
                }

                else if(messageEvent.getPath().equals(WEARABLE_CONTINUE_QUESTION_DATA_PATH)) {
                    // Code 5 matches the broadcast "setUpContinueLastMove" branch.
                    PreferencesContoller.getInstance().setWorkoutSituation(activity,5);
                    Log.i("Acase","5");
                    workoutAndRemoteControlFragment.setRemoteControlContunieLastMove();
                }
                else if(messageEvent.getPath().equals(WEARABLE_OPEN_APP_FOR_WORKOUT_PATH)) {
                    // Hides any HUD left open before telling the user to continue on the phone.
                    hideHud();
                    Toast.makeText(context, "Go to RalleNix on your phone", Toast.LENGTH_SHORT).show();
                }
                else if(messageEvent.getPath().startsWith(WEARABLE_WORKOUT_DATA_PATH)) {

                    // Example: "/wearable_workout_data_workoutdata_Squat" yields "Squat", stored
                    // as the workout name with code 6.
                    String[] messagepartw = messageEvent.getPath().split("_workoutdata_");
                    String message = messagepartw[0];
                    String workoutname = messagepartw[1];
                    PreferencesContoller.getInstance().setWorkoutSituation(activity,6);
                    Log.i("Acase","6");
                    PreferencesContoller.getInstance().setWorkoutName(activity,workoutname);
                    workoutAndRemoteControlFragment.setUpVideoStartUI(workoutname);
                }
                else if(messageEvent.getPath().startsWith(WEARABLE_WORKOUT_FEEDBACK_DATA_PATH)) {

                    // Example: "..._workoutdata_A_count_12" splits first into the prefix and
                    // "A_count_12", then into marker "A" and count "12"; both are stored with code
                    // 8.
                    String[] messagepartsw = messageEvent.getPath().split("_workoutdata_");
                    String message = messagepartsw[0];
                    String[] messagepartssw = messagepartsw[1].split("_count_");
                    String isrep = messagepartssw[0];
                    String count = messagepartssw[1];
                    PreferencesContoller.getInstance().setWorkoutSituation(activity,8);
                    Log.i("Acase","8");
                    PreferencesContoller.getInstance().setWorkoutCount(activity,count);
                    PreferencesContoller.getInstance().setWorkoutIsRepDuration(activity,isrep);
                    workoutAndRemoteControlFragment.setRemoteControlRepsSecondsSelection(isrep,count);
                }
                else if(messageEvent.getPath().startsWith(WEARABLE_WORKOUT_NEXT_DATA_PATH)) {
                    // The next-exercise message is handled exactly like the workout-data message:
                    // name after "_workoutdata_", code 6 and the video start screen.
                    String[] messageparts = messageEvent.getPath().split("_workoutdata_");
                    String message = messageparts[0];
                    String workoutname = messageparts[1];
                    PreferencesContoller.getInstance().setWorkoutSituation(activity,6);
                    Log.i("Acase","6");
                    PreferencesContoller.getInstance().setWorkoutName(activity,workoutname);
                    workoutAndRemoteControlFragment.setUpVideoStartUI(workoutname);
                }
                else if(messageEvent.getPath().startsWith(WEARABLE_WORKOUT_PAUSE_TO_PLAY_DATA_PATH)) {
                    // No situation code is written, so the stored code stays whatever was last
                    // saved.
                    workoutAndRemoteControlFragment.setRemoteControlPlay();
                }
                else if(messageEvent.getPath().startsWith(WEARABLE_WORKOUT_PLAY_TO_PAUSE_DATA_PATH)) {
                    // Code 7 matches the broadcast "setUpVideoPauseUI" branch.
                    PreferencesContoller.getInstance().setWorkoutSituation(activity,7);
                    Log.i("Acase","7");
                    workoutAndRemoteControlFragment.setRemoteControlPause();
                }
                else if(messageEvent.getPath().startsWith(WEARABLE_WORKOUT_FINISH_DATA_PATH)) {
                    // Code 9 matches the broadcast "setUpVideoFinishUI" branch.
                    PreferencesContoller.getInstance().setWorkoutSituation(activity,9);
                    Log.i("Acase","9");
                    workoutAndRemoteControlFragment.setRemoteControlFinish();
                }
                else if(messageEvent.getPath().startsWith(WEARABLE_WORKOUT_LEAVE_DATA_PATH)) {
                    // Shows the same premium-dependent page as the program branch but writes no
                    // situation code.
                    Log.i("Acase","1");
                    if(PreferencesContoller.getInstance().isPremium(activity)){
                        workoutAndRemoteControlFragment.setRemoteControlPremium();
                    }
                    else{
                        workoutAndRemoteControlFragment.setRemoteControlPremiumNo();
                    }

                }
                else if(messageEvent.getPath().startsWith(WEARABLE_WORKOUT_QUIT_DATA_PATH)) {
                    // Only changes the workout page; no stored value is touched.
                    workoutAndRemoteControlFragment.setUpVideoQuitUI();
                }
                else if(messageEvent.getPath().startsWith(WEARABLE_LOGIN_DATA_PATH)) {
                    // Example: "/wearable_login_data_loginstate_TRUE" yields "TRUE", which
                    // compareToIgnoreCase treats as logged in.
                    String[] messagepartwater = messageEvent.getPath().split("_loginstate_");
                    String message = messagepartwater[0];
                    String loginstate = messagepartwater[1];
                    Log.v("wearactSTR", loginstate);
                    if(loginstate.compareToIgnoreCase("true")==0){
                        PreferencesContoller.getInstance().setLogin(activity, true);
                        waterFragment.waterView(true);
                        calorieFragment.calorieView(true);
                        stepsFragment.stepsView(true);
                        workoutAndRemoteControlFragment.remoteControlView(true);
                        mealFragment.mealView(true);
                    }
                    else{
                        PreferencesContoller.getInstance().setLogin(activity, false);
                        waterFragment.waterView(false);
                        calorieFragment.calorieView(false);
                        stepsFragment.stepsView(false);
                        workoutAndRemoteControlFragment.remoteControlView(false);
                        mealFragment.mealView(false);
                    }
                }
            }
        });
    }

    /**
     * LocalBroadcastManager calls onReceive on the main thread; fragment work is still posted to
     * mHandler so it runs in a later loop pass. The "workoutNo" test stands alone, and every other
     * key belongs to one else-if chain that starts at "workoutFit".
     */
    public class MessageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            // Because this test is separate from the chain below, a "workoutNo" intent also runs
            // through the chain; with its "loginType" extra and no earlier chain key, it reaches
            // the loginType branch and applies the view toggle a second time.
            if (intent.getStringArrayListExtra("workoutNo") != null) {
                // Setters run at once on the receiver, so values are stored before the posted UI
                // work reads them back through the getters.
                setWater(intent.getStringExtra("water"));
                setCalorie(intent.getStringExtra("calorie"));
                setStep(intent.getStringExtra("steps"));
                String str=intent.getStringExtra("loginType");
                ArrayList<String> workout = intent.getStringArrayListExtra("workoutNo");
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Case-sensitive test: only the exact string "true" shows logged-in views.
                        if(str.equals("true")){
                            waterFragment.waterView(true);
                            calorieFragment.calorieView(true);
                            stepsFragment.stepsView(true);
                            workoutAndRemoteControlFragment.remoteControlView(true);
                            mealFragment.mealView(true);
                        }
                        else{
                            waterFragment.waterView(false);
                            calorieFragment.calorieView(false);
                            stepsFragment.stepsView(false);
                            workoutAndRemoteControlFragment.remoteControlView(false);
                            mealFragment.mealView(false);
                        }
                        workoutAndRemoteControlFragment.setRemoteControlPremiumNoPreferences(workout);
                    }
                });
                Log.v("messagereceiver", "workoutNo");
                // Posted after the view toggle on the same handler, so it runs after it in FIFO
                // order and sets the counters on pages already switched.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        calorieFragment.setUpText(getCalorie());
                        stepsFragment.setUpText(getStep());
                        waterFragment.setUpText(getWater(), false);
                    }
                });
            }

            // Same flow as the "workoutNo" block, with the list passed to the fittest-preferences
            // setter; it also opens the else-if chain, so a matching intent skips every later
            // branch.
            if (intent.getStringArrayListExtra("workoutFit") != null) {
                setWater(intent.getStringExtra("water"));
                setCalorie(intent.getStringExtra("calorie"));
                setStep(intent.getStringExtra("steps"));
                String str=intent.getStringExtra("loginType");
                ArrayList<String> workout = intent.getStringArrayListExtra("workoutFit");
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if(str.equals("true")){
                            waterFragment.waterView(true);
                            calorieFragment.calorieView(true);
                            stepsFragment.stepsView(true);
                            workoutAndRemoteControlFragment.remoteControlView(true);
                            mealFragment.mealView(true);
                        }
                        else{
                            waterFragment.waterView(false);
                            calorieFragment.calorieView(false);
                            stepsFragment.stepsView(false);
                            workoutAndRemoteControlFragment.remoteControlView(false);
                            mealFragment.mealView(false);
                        }
                        workoutAndRemoteControlFragment.setRemoteControlFittestPreferences(workout);
                    }
                });
                Log.v("messagereceiver", "workoutFit");
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        calorieFragment.setUpText(getCalorie());
                        stepsFragment.setUpText(getStep());
                        waterFragment.setUpText(getWater(), false);
                    }
                });
            } else if (intent.getStringExtra("stepsData") != null) {
                // The step value is always stored, but the steps page text changes only when the
                // adapter reports four columns in row 0.
                Log.v("messagereceiver", "stepsdata");
                setStep(intent.getStringExtra("stepsData"));
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if(menuAdapter.getColumnCount(0)==4){
                            stepsFragment.setUpText(getStep());
                        }
                    }
                });
            } else if (intent.getStringExtra("waterData") != null) {
                // Stores the new water value and passes true as the second argument, as the
                // add-water message branch does; snapshot branches pass false.
                Log.v("messagereceiver", "waterdata");
                setWater(intent.getStringExtra("waterData"));
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        waterFragment.setUpText(getWater(), true);
                    }
                });
            } else if (intent.getStringExtra("wateradd") != null) {
                // Water and calories are stored together, then both pages and the menu list are
                // refreshed.
                Log.v("messagereceiver", "waterMeal");
                setWater(intent.getStringExtra("wateradd"));
                setCalorie(intent.getStringExtra("calorieadd"));
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        waterFragment.setUpText(getWater(), false);
                        calorieFragment.setUpText(getCalorie());
                        menuFragment.updateList();
                    }
                });
            } else if (intent.getStringExtra("showToast") != null) {
                // The extra's value is ignored; its presence alone closes the HUD and shows the
                // toast.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        hideHud();
                        Toast.makeText(context, "Go to RalleNix on your phone", Toast.LENGTH_SHORT).show();
                    }
                });
            } else if (intent.getStringExtra("setUpVideoStartUI") != null) {
                // Name and code 6 are stored on the receiver; only the screen change is deferred
                // to the handler.
                final String str=intent.getStringExtra("setUpVideoStartUI");
                PreferencesContoller.getInstance().setWorkoutSituation(context,6);
                PreferencesContoller.getInstance().setWorkoutName(context,str);
                Log.i("Mcase","6");
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        workoutAndRemoteControlFragment.setUpVideoStartUI(str);
                    }
                });
            }
            else if (intent.getStringExtra("setUpVideoFeedbackRepsDurationUI") != null) {

                // The first extra is the rep/duration marker and the second the count; both are
                // stored with code 8 before the page updates.
                final String str=intent.getStringExtra("setUpVideoFeedbackRepsDurationUI");
                final String strs=intent.getStringExtra("feedbackRepsDurationUI");
                PreferencesContoller.getInstance().setWorkoutSituation(context,8);
                Log.i("Mcase","8");
                PreferencesContoller.getInstance().setWorkoutCount(context,strs);
                PreferencesContoller.getInstance().setWorkoutIsRepDuration(context,str);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        workoutAndRemoteControlFragment.setRemoteControlRepsSecondsSelection(str, strs);
                    }
                });
            }
            else if (intent.getStringExtra("shpwProg") != null) {
                // Writes code 1, like the program message, and picks the page from the stored
                // premium flag when the runnable runs.
                PreferencesContoller.getInstance().setWorkoutSituation(context,1);
                Log.i("Mcase","1");
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if(PreferencesContoller.getInstance().isPremium(context)){
                            workoutAndRemoteControlFragment.setRemoteControlPremium();
                        }
                        else{
                            workoutAndRemoteControlFragment.setRemoteControlPremiumNo();
                        }
                    }
                });
            }
            else if (intent.getStringExtra("setUpStart") != null) {
                // Writes code 3 and shows the start controls.
                PreferencesContoller.getInstance().setWorkoutSituation(context,3);
                Log.i("Mcase","3");
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        workoutAndRemoteControlFragment.setRemoteControlStart();
                    }
                });
            }
            else if (intent.getStringExtra("setUpDownloading") != null) {
                // Stores code 4 and the percentage before showing it, so a recreated page can read
                // both from preferences.
                final String per=intent.getStringExtra("setUpDownloading");
                PreferencesContoller.getInstance().setWorkoutSituation(context,4);
                Log.i("Mcase","4");
                PreferencesContoller.getInstance().setWorkoutDownloadingPercentage(context,per);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        workoutAndRemoteControlFragment.setRemoteControlDownloading(per);
                    }
                });
            }
            else if (intent.getStringExtra("setUpContinueLastMove") != null) {
                // Writes code 5 and shows the continue-last-move prompt.
                PreferencesContoller.getInstance().setWorkoutSituation(context,5);
                Log.i("Mcase","5");
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        workoutAndRemoteControlFragment.setRemoteControlContunieLastMove();
                    }
                });
            }
            else if (intent.getStringExtra("setUpVideoPlayUI") != null) {
                // Like the pause-to-play message, it changes the page without writing a situation
                // code.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        workoutAndRemoteControlFragment.setRemoteControlPlay();
                    }
                });
            }
            else if (intent.getStringExtra("setUpVideoPauseUI") != null) {
                // Writes code 7 and shows the paused controls.
                PreferencesContoller.getInstance().setWorkoutSituation(context,7);
                Log.i("Mcase","7");
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        workoutAndRemoteControlFragment.setRemoteControlPause();
                    }
                });
            }
            else if (intent.getStringExtra("setUpVideoFinishUI") != null) {
                // Writes code 9 and shows the finish screen.
                PreferencesContoller.getInstance().setWorkoutSituation(context,9);
                Log.i("Mcase","9");
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        workoutAndRemoteControlFragment.setRemoteControlFinish();
                    }
                });
            }
            else if (intent.getStringExtra("setUpVideoLeaveUI") != null) {
                // Unlike the leave message branch, this one also stores code 1 before choosing the
                // premium or non-premium page.
                PreferencesContoller.getInstance().setWorkoutSituation(context,1);
                Log.i("Mcase","1");
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if(PreferencesContoller.getInstance().isPremium(context)){
                            workoutAndRemoteControlFragment.setRemoteControlPremium();
                        }
                        else{
                            workoutAndRemoteControlFragment.setRemoteControlPremiumNo();
                        }
                    }
                });
            }
            else if (intent.getStringExtra("setUpVideoQuitUI") != null) {
                // Only changes the workout page; nothing is stored.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        workoutAndRemoteControlFragment.setUpVideoQuitUI();
                    }
                });
            }
            else if (intent.getStringExtra("setUpView") != null) {
                // Toggles all five pages from the extra; the login preference is not written.
                final String str=intent.getStringExtra("setUpView");
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if(str.equals("true")){
                            waterFragment.waterView(true);
                            calorieFragment.calorieView(true);
                            stepsFragment.stepsView(true);
                            workoutAndRemoteControlFragment.remoteControlView(true);
                            mealFragment.mealView(true);
                        }
                        else{
                            waterFragment.waterView(false);
                            calorieFragment.calorieView(false);
                            stepsFragment.stepsView(false);
                            workoutAndRemoteControlFragment.remoteControlView(false);
                            mealFragment.mealView(false);
                        }
                    }
                });
            }
            else if(intent.getStringExtra("loginType") != null){
                // Reached only when none of the earlier keys is present; it toggles the views
                // without storing the login flag.
                final String str=intent.getStringExtra("loginType");
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if(str.equals("true")){
                            waterFragment.waterView(true);
                            calorieFragment.calorieView(true);
                            stepsFragment.stepsView(true);
                            workoutAndRemoteControlFragment.remoteControlView(true);
                            mealFragment.mealView(true);
                        }
                        else{
                            waterFragment.waterView(false);
                            calorieFragment.calorieView(false);
                            stepsFragment.stepsView(false);
                            workoutAndRemoteControlFragment.remoteControlView(false);
                            mealFragment.mealView(false);
                        }

                    }
                });
            }
            else if (intent.getStringArrayListExtra("pbreakfast") != null) {
                // Full premium snapshot from broadcast extras with a "p" prefix; counters are
                // stored at once and the meal and workout data are applied on the main thread.
                Log.v("messagereceiver", "pbreakfast");
                setWater(intent.getStringExtra("pwater"));
                setCalorie(intent.getStringExtra("pcalorie"));
                setStep(intent.getStringExtra("psteps"));
                String pbt=intent.getStringExtra("pbt");
                String plt=intent.getStringExtra("plt");
                String pdt=intent.getStringExtra("pdt");
                boolean pnhc=intent.getBooleanExtra("pnhc",true);
                boolean pp=intent.getBooleanExtra("ppremium",true);
                String str=intent.getStringExtra("ploginType");
                ArrayList<String> breakf = intent.getStringArrayListExtra("pbreakfast");
                ArrayList<String> lunch = intent.getStringArrayListExtra("plunch");
                ArrayList<String> dinner = intent.getStringArrayListExtra("pdinner");
                ArrayList<String> breakSnack = intent.getStringArrayListExtra("pbreakfastSnack");
                ArrayList<String> lunchSnack = intent.getStringArrayListExtra("plunchSnack");
                ArrayList<String> workout = intent.getStringArrayListExtra("workout");
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Meal lists and workout preferences are applied only when logged in; the
                        // snack slots reuse the breakfast and lunch times.
                        if(str.equals("true")){
                            waterFragment.waterView(true);
                            calorieFragment.calorieView(true);
                            stepsFragment.stepsView(true);
                            workoutAndRemoteControlFragment.remoteControlView(true);
                            mealFragment.mealView(true);
                            mealFragment.mealBreakfast(breakf, pbt);
                            mealFragment.mealLunch(lunch, plt);
                            mealFragment.mealDinner(dinner,pdt);
                            mealFragment.mealBreakfastSnack(breakSnack, pbt);
                            mealFragment.mealLunchSnack(lunchSnack, plt);
                            workoutAndRemoteControlFragment.setRemoteControlPremiumPreferences(workout);
                        }
                        else{
                            calorieFragment.calorieView(false);
                            stepsFragment.stepsView(false);
                            waterFragment.waterView(false);
                            workoutAndRemoteControlFragment.remoteControlView(false);
                            mealFragment.mealView(false);
                        }
                        // Counters are refreshed in both outcomes, so a logged-out snapshot still
                        // updates the hidden pages' text.
                        calorieFragment.setUpText(getCalorie());
                        stepsFragment.setUpText(getStep());
                        waterFragment.setUpText(getWater(), false);
                    }
                });
            }
            else if (intent.getStringArrayListExtra("rfrbreakfast") != null) {
                // Refills the meal slots with the one-argument meal methods; like the refresh data
                // item, it makes the meal page visible without checking login.
                Log.v("rfr", "DataMap rfr rfr");
                ArrayList<String> rfrbreakf = intent.getStringArrayListExtra("rfrbreakfast");
                ArrayList<String> rfrlunch = intent.getStringArrayListExtra("rfrlunch");
                ArrayList<String> rfrdinner = intent.getStringArrayListExtra("rfrdinner");
                ArrayList<String> rfrbreakSnack = intent.getStringArrayListExtra("rfrbreakfastSnack");
                ArrayList<String> rfrlunchSnack = intent.getStringArrayListExtra("rfrlunchSnack");
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mealFragment.mealView(true);
                        mealFragment.mealBreakfast(rfrbreakf);
                        mealFragment.mealLunch(rfrlunch);
                        mealFragment.mealDinner(rfrdinner);
                        mealFragment.mealBreakfastSnack(rfrbreakSnack);
                        mealFragment.mealLunchSnack(rfrlunchSnack);
                        Log.i("rfr", "break"+String.valueOf(rfrbreakf));
                        Log.i("rfr", "lunch"+String.valueOf(rfrlunch));
                        Log.i("rfr", "dinner"+String.valueOf(rfrdinner));
                        Log.i("rfr", "breakSnack"+String.valueOf(rfrbreakSnack));
                        Log.i("rfr", "lunchSnack"+String.valueOf(rfrlunchSnack));
                    }
                });
            }
        }

    }

    /**
     * Scrolls row 0 to the given column with animation; column numbers follow the pages order, so
     * 3 opens the water page.
     */
    public void moveToPage(int pageNumber){
        gridViewPager.setCurrentItem(0, pageNumber, true);
    }

    /**
     * Shows the pattern shared by the sender methods: a disconnected client sends nothing and
     * shows nothing, a missing node id shows a toast, and otherwise the bare path goes out with a
     * null payload.
     */
    public void sendOpenApp() {

        if (mGoogleApiClient.isConnected()) {
            if (transcriptionNodeId != null) {

                com.google.android.gms.common.api.PendingResult<MessageApi.SendMessageResult> result = Wearable.MessageApi.sendMessage(mGoogleApiClient,
                        transcriptionNodeId, WEARABLE_OPEN_APP_HANDHELD_DATA_PATH, null);
                // Logged when the send is queued, before delivery; the callback logs again when
                // the result returns, whether or not it succeeded.
                Log.v(TAG, "Our openapp is done.");
                result.setResultCallback(new ResultCallback<MessageApi.SendMessageResult>() {
                    @Override
                    public void onResult(@NonNull MessageApi.SendMessageResult sendMessageResult) {
                        Log.v(TAG, "Our openapp is done.");
                    }
                });
            } else {
                Toast.makeText(this, "There is no connection.", Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * Asks the node to add water; the new total comes back as an add-water message or a
     * "waterData" broadcast.
     */
    public void sendMessageToAddWater() {

        if (mGoogleApiClient.isConnected()) {
            if (transcriptionNodeId != null) {

                com.google.android.gms.common.api.PendingResult<MessageApi.SendMessageResult> result = Wearable.MessageApi.sendMessage(mGoogleApiClient,
                        transcriptionNodeId, WEARABLE_ADD_WATER_DATA_PATH, null);
                Log.v(TAG, "Our addwater is done.");
                result.setResultCallback(new ResultCallback<MessageApi.SendMessageResult>() {
                    @Override
                    public void onResult(@NonNull MessageApi.SendMessageResult sendMessageResult) {
                        Log.v(TAG, "Our addwater is done.");
                    }
                });
            } else {
                Toast.makeText(this, "There is no connection.", Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * Sends the login-button path to the node; the login result is applied later by the login
     * message or data handlers.
     */
    public void sendMessageToLogin() {

        if (mGoogleApiClient.isConnected()) {
            if (transcriptionNodeId != null) {

                com.google.android.gms.common.api.PendingResult<MessageApi.SendMessageResult> result = Wearable.MessageApi.sendMessage(mGoogleApiClient,
                        transcriptionNodeId, WEARABLE_LOGIN_BUTTON_DATA_PATH, null);
                Log.v(TAG, "Our login is done.");
                result.setResultCallback(new ResultCallback<MessageApi.SendMessageResult>() {
                    @Override
                    public void onResult(@NonNull MessageApi.SendMessageResult sendMessageResult) {
                        Log.v(TAG, "Our login is done.");
                    }
                });
            } else {
                Toast.makeText(this, "There is no connection.", Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * Sends the purchase path with no payload, under the same connection and node checks.
     */
    public void sendMessageToPurchase() {

        if (mGoogleApiClient.isConnected()) {
            if (transcriptionNodeId != null) {

                com.google.android.gms.common.api.PendingResult<MessageApi.SendMessageResult> result = Wearable.MessageApi.sendMessage(mGoogleApiClient,
                        transcriptionNodeId, WEARABLE_PURCHASE_DATA_PATH, null);
                Log.v(TAG, "Our addmeal is done.");
                result.setResultCallback(new ResultCallback<MessageApi.SendMessageResult>() {
                    @Override
                    public void onResult(@NonNull MessageApi.SendMessageResult sendMessageResult) {
                        Log.v(TAG, "Our addmeal is done.");
                    }
                });
            } else {
                Toast.makeText(this, "There is no connection.", Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * Sends the test path with no payload.
     */
    public void sendMessageToTest() {

        if (mGoogleApiClient.isConnected()) {
            if (transcriptionNodeId != null) {

                com.google.android.gms.common.api.PendingResult<MessageApi.SendMessageResult> result = Wearable.MessageApi.sendMessage(mGoogleApiClient,
                        transcriptionNodeId, WEARABLE_TEST_DATA_PATH, null);
                Log.v(TAG, "Our test is done.");
                result.setResultCallback(new ResultCallback<MessageApi.SendMessageResult>() {
                    @Override
                    public void onResult(@NonNull MessageApi.SendMessageResult sendMessageResult) {
                        Log.v(TAG, "Our test is done.");
                    }
                });
            } else {
                Toast.makeText(this, "There is no connection.", Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * Sends the activate-program path with no payload.
     */
    public void sendMessageToActivateProgram() {

        if (mGoogleApiClient.isConnected()) {
            if (transcriptionNodeId != null) {

                com.google.android.gms.common.api.PendingResult<MessageApi.SendMessageResult> result = Wearable.MessageApi.sendMessage(mGoogleApiClient,
                        transcriptionNodeId, WEARABLE_ACTIVATE_PROGRAM_DATA_PATH, null);
                Log.v(TAG, "Our addmeal is done.");
                result.setResultCallback(new ResultCallback<MessageApi.SendMessageResult>() {
                    @Override
                    public void onResult(@NonNull MessageApi.SendMessageResult sendMessageResult) {
                        Log.v(TAG, "Our addmeal is done.");
                    }
                });
            } else {
                Toast.makeText(this, "There is no connection.", Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * Sends the add-meal path with no payload.
     */
    public void sendMessageToAddMeal() {

        if (mGoogleApiClient.isConnected()) {
            if (transcriptionNodeId != null) {

                com.google.android.gms.common.api.PendingResult<MessageApi.SendMessageResult> result = Wearable.MessageApi.sendMessage(mGoogleApiClient,
                        transcriptionNodeId, WEARABLE_ADD_MEAL_DATA_PATH, null);
                Log.v(TAG, "Our addmeal is done.");
                result.setResultCallback(new ResultCallback<MessageApi.SendMessageResult>() {
                    @Override
                    public void onResult(@NonNull MessageApi.SendMessageResult sendMessageResult) {
                        Log.v(TAG, "Our addmeal is done.");
                    }
                });
            } else {
                Toast.makeText(this, "There is no connection.", Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * The meal number travels in the path: mealtype 2 produces
     * "/wearable_refresh_meal_data_mealtype_2".
     */
    public void sendMessageToRefreshMeal(final int mealtype) {

        if (mGoogleApiClient.isConnected()) {
            if (transcriptionNodeId != null) {
                com.google.android.gms.common.api.PendingResult<MessageApi.SendMessageResult> result = Wearable.MessageApi.sendMessage(mGoogleApiClient,
                        transcriptionNodeId, WEARABLE_REFRESH_MEAL_DATA_PATH+"_mealtype_"+mealtype, null);
                result.setResultCallback(new ResultCallback<MessageApi.SendMessageResult>() {
                    @Override
                    public void onResult(@NonNull MessageApi.SendMessageResult sendMessageResult) {
                        Log.v(TAG, "Our operefreshmealnapp is done.");
                    }
                });
            } else {
                Toast.makeText(this, "There is no connection.", Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * Returns the first nearby node found. Otherwise it returns the last node visited, for example
     * A and C both not nearby gives C in the Set's iteration order; an empty set gives null.
     */
    private String pickBestNodeId(Set<Node> nodes) {
        String bestNodeId = null;
        // Find a nearby node or pick one arbitrarily
        for (Node node : nodes) {
            if (node.isNearby()) {
                bestNodeId = node.getId();
                break;
            }
            bestNodeId = node.getId();
        }
        return bestNodeId;
    }

    /**
     * With true, it blocks on a capability lookup and must run off the main thread, as in
     * resultCallback; with false, it sends the open-app path to the node already known.
     */
    public void sendMessageToGetData(boolean onCrt) {
        if (onCrt) {

            // Asks for nodes that advertise the capability named by WEARABLE_OPEN_APP_DATA_PATH
            // and are currently reachable.
            CapabilityApi.GetCapabilityResult result =
                    Wearable.CapabilityApi.getCapability(
                            mGoogleApiClient, WEARABLE_OPEN_APP_DATA_PATH,
                            CapabilityApi.FILTER_REACHABLE).await();

            if (result.getStatus().isSuccess()) {
                CapabilityInfo capabilityInfo = result.getCapability();
                Set<Node> connectedNodes = capabilityInfo.getNodes();
                // A successful lookup with no nodes still succeeds and sets the id to null, which
                // makes later senders show their toast.
                transcriptionNodeId = pickBestNodeId(connectedNodes);
                Log.v(TAG, "Our transcriptionNodeId :" + transcriptionNodeId);
            } else {
                // The toast is posted to the UI thread because this branch runs on the background
                // task's thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(RallenixWearActivity.this, "Connection Problem", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        } else {

            // A disconnected client makes this branch do nothing; a missing node id marks the
            // connection as down instead of showing a toast.
            if (mGoogleApiClient.isConnected()) {
                if (transcriptionNodeId != null) {


                    com.google.android.gms.common.api.PendingResult<MessageApi.SendMessageResult> result = Wearable.MessageApi.sendMessage(mGoogleApiClient,
                            transcriptionNodeId, WEARABLE_OPEN_APP_DATA_PATH, null);
                    result.setResultCallback(new ResultCallback<MessageApi.SendMessageResult>() {
                        @Override
                        public void onResult(@NonNull MessageApi.SendMessageResult sendMessageResult) {
                            if (sendMessageResult.getStatus().isSuccess()) {
                                Log.v(TAG, "Our callback is done. " + false);

                            }
                        }
                    });
                } else {
                    connectionState = false;
                }
            }
        }

    }

    /**
     * Answers the continue-last-move prompt with "no"; the callback ignores the result.
     */
    public void sendMessageToNotContinueToLastMove() {

        if (mGoogleApiClient.isConnected()) {
            if (transcriptionNodeId != null) {

                com.google.android.gms.common.api.PendingResult<MessageApi.SendMessageResult> result = Wearable.MessageApi.sendMessage(mGoogleApiClient,
                        transcriptionNodeId, WEARABLE_NOT_CONTINUE_LAST_MOVE_DATA_PATH, null);
                Log.v(TAG, "Our notcontinue is done.");
                result.setResultCallback(new ResultCallback<MessageApi.SendMessageResult>() {
                    @Override
                    public void onResult(@NonNull MessageApi.SendMessageResult sendMessageResult) {

                    }
                });
            } else {
                Toast.makeText(this, "There is no connection.", Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * Answers the continue-last-move prompt with "yes"; the callback ignores the result.
     */
    public void sendMessageToContinueToLastMove() {

        if (mGoogleApiClient.isConnected()) {
            if (transcriptionNodeId != null) {

                com.google.android.gms.common.api.PendingResult<MessageApi.SendMessageResult> result = Wearable.MessageApi.sendMessage(mGoogleApiClient,
                        transcriptionNodeId, WEARABLE_CONTINUE_LAST_MOVE_DATA_PATH, null);
                Log.v(TAG, "Our continue is done.");
                result.setResultCallback(new ResultCallback<MessageApi.SendMessageResult>() {
                    @Override
                    public void onResult(@NonNull MessageApi.SendMessageResult sendMessageResult) {

                    }
                });
            } else {
                Toast.makeText(this, "There is no connection.", Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * Asks the node to move to the next exercise.
     */
    public void sendMessageToNextMove() {

        if (mGoogleApiClient.isConnected()) {
            if (transcriptionNodeId != null) {

                com.google.android.gms.common.api.PendingResult<MessageApi.SendMessageResult> result = Wearable.MessageApi.sendMessage(mGoogleApiClient,
                        transcriptionNodeId, WEARABLE_NEXT_MOVE_DATA_PATH, null);
                Log.v(TAG, "Our nextmove is done.");
                result.setResultCallback(new ResultCallback<MessageApi.SendMessageResult>() {
                    @Override
                    public void onResult(@NonNull MessageApi.SendMessageResult sendMessageResult) {

                    }
                });
            } else {
                Toast.makeText(this, "There is no connection.", Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * Asks the node to move to the previous exercise.
     */
    public void sendMessageToPreviousMove() {

        if (mGoogleApiClient.isConnected()) {
            if (transcriptionNodeId != null) {

                com.google.android.gms.common.api.PendingResult<MessageApi.SendMessageResult> result = Wearable.MessageApi.sendMessage(mGoogleApiClient,
                        transcriptionNodeId, WEARABLE_PREVIOUS_MOVE_DATA_PATH, null);
                Log.v(TAG, "Our prevmove is done.");
                result.setResultCallback(new ResultCallback<MessageApi.SendMessageResult>() {
                    @Override
                    public void onResult(@NonNull MessageApi.SendMessageResult sendMessageResult) {

                    }
                });
            } else {
                Toast.makeText(this, "There is no connection.", Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * Sends the play command; the page changes only when the node replies with a play message or
     * broadcast.
     */
    public void sendMessageToPlay() {

        if (mGoogleApiClient.isConnected()) {
            if (transcriptionNodeId != null) {

                com.google.android.gms.common.api.PendingResult<MessageApi.SendMessageResult> result = Wearable.MessageApi.sendMessage(mGoogleApiClient,
                        transcriptionNodeId, WEARABLE_PLAY_DATA_PATH, null);
                Log.v(TAG, "Our play is done.");
                result.setResultCallback(new ResultCallback<MessageApi.SendMessageResult>() {
                    @Override
                    public void onResult(@NonNull MessageApi.SendMessageResult sendMessageResult) {

                    }
                });
            } else {
                Toast.makeText(this, "There is no connection.", Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * Sends the pause command; the paused page appears only after the matching reply.
     */
    public void sendMessageToPause() {

        if (mGoogleApiClient.isConnected()) {
            if (transcriptionNodeId != null) {

                com.google.android.gms.common.api.PendingResult<MessageApi.SendMessageResult> result = Wearable.MessageApi.sendMessage(mGoogleApiClient,
                        transcriptionNodeId, WEARABLE_PAUSE_DATA_PATH, null);
                Log.v(TAG, "Our pause is done.");
                result.setResultCallback(new ResultCallback<MessageApi.SendMessageResult>() {
                    @Override
                    public void onResult(@NonNull MessageApi.SendMessageResult sendMessageResult) {

                    }
                });
            } else {
                Toast.makeText(this, "There is no connection.", Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * Sends the bare quit path; the feedback sender below uses the same prefix with a suffix
     * added.
     */
    public void sendMessageToQuit() {

        if (mGoogleApiClient.isConnected()) {
            if (transcriptionNodeId != null) {

                com.google.android.gms.common.api.PendingResult<MessageApi.SendMessageResult> result = Wearable.MessageApi.sendMessage(mGoogleApiClient,
                        transcriptionNodeId, WEARABLE_QUIT_DATA_PATH, null);
                Log.v(TAG, "Our quit is done.");
                result.setResultCallback(new ResultCallback<MessageApi.SendMessageResult>() {
                    @Override
                    public void onResult(@NonNull MessageApi.SendMessageResult sendMessageResult) {

                    }
                });
            } else {
                Toast.makeText(this, "There is no connection.", Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * Three numbers are packed into the quit path: (3, 15, 2) produces
     * "/wearable_quit_data_feedbackdata_3_minutes_15_secondsrep_2".
     */
    public void sendMessageToFeedbackNextMove(final int minute,final int secondsrep,final int level) {

        if (mGoogleApiClient.isConnected()) {
            if (transcriptionNodeId != null) {

                com.google.android.gms.common.api.PendingResult<MessageApi.SendMessageResult> result = Wearable.MessageApi.sendMessage(mGoogleApiClient,
                        transcriptionNodeId, WEARABLE_QUIT_DATA_PATH+"_feedbackdata_"+minute+"_minutes_"+secondsrep+"_secondsrep_"+level, null);
                Log.v(TAG, "Our quit is done.");
                result.setResultCallback(new ResultCallback<MessageApi.SendMessageResult>() {
                    @Override
                    public void onResult(@NonNull MessageApi.SendMessageResult sendMessageResult) {

                    }
                });
            } else {
                Toast.makeText(this, "There is no connection.", Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * Example: count 12 produces "/wearable_reps_duration_count_data_repsDurationCount_12".
     */
    public void sendMessageToRepsDurationCount(final int count) {

        if (mGoogleApiClient.isConnected()) {
            if (transcriptionNodeId != null) {

                com.google.android.gms.common.api.PendingResult<MessageApi.SendMessageResult> result = Wearable.MessageApi.sendMessage(mGoogleApiClient,
                        transcriptionNodeId, WEARABLE_REPS_DURATION_COUNT_DATA_PATH+"_repsDurationCount_"+count, null);
                Log.v(TAG, "Our quit is done.");
                result.setResultCallback(new ResultCallback<MessageApi.SendMessageResult>() {
                    @Override
                    public void onResult(@NonNull MessageApi.SendMessageResult sendMessageResult) {

                    }
                });
            } else {
                Toast.makeText(this, "There is no connection.", Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * Example: level 2 produces "/wearable_level_data_lvl_2".
     */
    public void sendMessageToLevel(final int level) {

        if (mGoogleApiClient.isConnected()) {
            if (transcriptionNodeId != null) {

                com.google.android.gms.common.api.PendingResult<MessageApi.SendMessageResult> result = Wearable.MessageApi.sendMessage(mGoogleApiClient,
                        transcriptionNodeId, WEARABLE_LEVEL_DATA_PATH+"_lvl_"+level, null);
                Log.v(TAG, "Our quit is done.");
                result.setResultCallback(new ResultCallback<MessageApi.SendMessageResult>() {
                    @Override
                    public void onResult(@NonNull MessageApi.SendMessageResult sendMessageResult) {

                    }
                });
            } else {
                Toast.makeText(this, "There is no connection.", Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * Sends the weekly-workout start path with no suffix.
     */
    public void sendMessageToPremiumWeeklyWorkoutStart() {

        if (mGoogleApiClient.isConnected()) {
            if (transcriptionNodeId != null) {

                com.google.android.gms.common.api.PendingResult<MessageApi.SendMessageResult> result = Wearable.MessageApi.sendMessage(mGoogleApiClient,
                        transcriptionNodeId, WEARABLE_WEEKLY_WORKOUT_START_DATA_PATH, null);
                Log.v(TAG, "Our weeklystart is done.");
                result.setResultCallback(new ResultCallback<MessageApi.SendMessageResult>() {
                    @Override
                    public void onResult(@NonNull MessageApi.SendMessageResult sendMessageResult) {

                    }
                });
            } else {
                Toast.makeText(this, "There is no connection.", Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * The name is appended as given, so a name containing "_workoutname_" would add a second
     * separator to the path.
     */
    public void sendMessageToNormalWorkoutStart(final String name) {

        if (mGoogleApiClient.isConnected()) {
            if (transcriptionNodeId != null) {

                com.google.android.gms.common.api.PendingResult<MessageApi.SendMessageResult> result = Wearable.MessageApi.sendMessage(mGoogleApiClient,
                        transcriptionNodeId, WEARABLE_NORMAL_WORKOUT_START_DATA_PATH+"_workoutname_"+name, null);
                Log.v(TAG, "Our normal is done.");
                result.setResultCallback(new ResultCallback<MessageApi.SendMessageResult>() {
                    @Override
                    public void onResult(@NonNull MessageApi.SendMessageResult sendMessageResult) {

                    }
                });
            } else {
                Toast.makeText(this, "There is no connection.", Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * Sends the start-button path with no payload.
     */
    public void sendMessageToWorkoutStartButton() {

        if (mGoogleApiClient.isConnected()) {
            if (transcriptionNodeId != null) {

                com.google.android.gms.common.api.PendingResult<MessageApi.SendMessageResult> result = Wearable.MessageApi.sendMessage(mGoogleApiClient,
                        transcriptionNodeId, WEARABLE_WORKOUT_START_BUTTON_DATA_PATH, null);
                Log.v(TAG, "Our startb is done.");
                result.setResultCallback(new ResultCallback<MessageApi.SendMessageResult>() {
                    @Override
                    public void onResult(@NonNull MessageApi.SendMessageResult sendMessageResult) {

                    }
                });
            } else {
                Toast.makeText(this, "There is no connection.", Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * Called once for each accepted sensor reading, so messages go out at the sensor rate; while
     * no node id is known, each reading shows a toast.
     */
    public void sendMessageToHeartRate(int rate) {

        final int reading=rate;

        if (mGoogleApiClient.isConnected()) {
            if (transcriptionNodeId != null) {
                com.google.android.gms.common.api.PendingResult<MessageApi.SendMessageResult> result = Wearable.MessageApi.sendMessage(mGoogleApiClient,
                        transcriptionNodeId, WEARABLE_HEART_RATE_DATA_PATH+"_heartrateworkout_"+reading, null);
                result.setResultCallback(new ResultCallback<MessageApi.SendMessageResult>() {
                    @Override
                    public void onResult(@NonNull MessageApi.SendMessageResult sendMessageResult) {
                            Log.v(TAG, "Our heartRate is done.");
                    }
                });
            } else {
                Toast.makeText(this, "There is no connection.", Toast.LENGTH_SHORT).show();
            }
        }

    }

}
