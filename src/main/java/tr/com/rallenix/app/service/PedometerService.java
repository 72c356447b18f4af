/*
 * Counts steps from the hardware step-counter sensor in a long-running service and uploads the
 * running total to the web service each time the screen turns on. Sensor events go through
 * updateSteps. It turns the sensor's cumulative reading into an increment using the previous
 * reading kept in preferences, adds it to stepCount, saves both and pushes the count to a bound
 * client. The screen-on receiver sends stepCount as a StepLog. stepLogCallback then subtracts what
 * was sent, broadcasts an update and fetches the user profile, and userCallback saves that profile
 * and forwards its daily steps to Intercom. Bound clients reach the service only through
 * ServiceHandler messages.
 */
package tr.com.rallenix.app.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.google.firebase.crash.FirebaseCrash;

import io.intercom.android.sdk.Intercom;
import io.intercom.android.sdk.UserAttributes;

import java.lang.ref.WeakReference;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import retrofit.RetrofitError;
import retrofit.client.Response;

import tr.com.rallenix.app.data.IWebServiceQueries;
import tr.com.rallenix.app.data.WebServiceClient;
import tr.com.rallenix.app.model.BearerStore;
import tr.com.rallenix.app.model.StepLog;
import tr.com.rallenix.app.model.UserProfile;
import tr.com.rallenix.app.utils.AppPreferences;
import tr.com.rallenix.app.utils.DateUtils;

public class PedometerService extends Service {
    private final String logTag = "[SERVICE] Pedometer";

    /**
     * Bound clients get this messenger's binder from onBind. ServiceHandler holds the service only
     * weakly, so the handler alone does not keep a destroyed service reachable.
     */
    private final Messenger messenger = new Messenger(new ServiceHandler(this));


    /**
     * Set from the replyTo of any incoming message. It is null until a client has sent one, and
     * sendStepCount sends nothing while it is null.
     */
    private Messenger clientMessenger;
    private SensorManager sensorManager;
    private Sensor stepCounterSensor;

    private SensorEventListener sensorListener = new SensorEventListener() {
        @Override
        public final void onAccuracyChanged(Sensor sensor, int accuracy) {
        }

        @Override
        public final void onSensorChanged(SensorEvent event) {
            // Only step-counter events reach updateSteps. values[0] is the sensor's cumulative
            // total since boot, not the steps since the previous event.
            if (event.sensor.getType() == Sensor.TYPE_STEP_COUNTER) {
                updateSteps(event.values);
            }
        }
    };
    private BroadcastReceiver screenOffReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            intent.getAction().equals(Intent.ACTION_SCREEN_OFF);
        }
    };
    private BroadcastReceiver screenOnReceiver = new BroadcastReceiver() {

        @Override
        public final void onReceive(Context context, Intent intent) {
            // Uploads happen only on screen-on and only when there are steps to report, so a zero
            // count sends nothing.
            if (intent.getAction().equals(Intent.ACTION_SCREEN_ON) && stepCount > 0) {

                if (webService == null) {
                    webService = WebServiceClient.createWebService(PedometerService.this);
                }

                StepLog stepLog = new StepLog();
                stepLog.setLogDate(DateUtils.currentIsoDateTime());
                stepLog.setUserLogTime(DateUtils.nowIsoDateTime());
                stepLog.setStepCount(stepCount);
                stepLog.setSourceDefault();


                BearerStore.getInstance();
                // The token is rebuilt on every upload, so a bearer id cleared by a failed
                // request, or stored later, takes effect here.
                authToken = "Bearer " + BearerStore.getBearerId();

                // When the stored id adds nothing to the prefix, no request is made and the
                // pending steps are discarded: the counter is reset to zero and saved.
                if (!authToken.equals("Bearer ")) {
                    // Recorded before the call so that success subtracts exactly the amount this
                    // request carried.
                    uploadedStepCount = stepCount;
                    webService.addStepLog(authToken, stepLog, stepLogCallback);
                } else {
                    stepCount = 0;
                    AppPreferences.getInstance();
                    AppPreferences.setStepsCounter(PedometerService.this, stepCount);
                }
            }
        }
    };
    private retrofit.Callback<StepLog> stepLogCallback = new retrofit.Callback<StepLog>() {

        @Override
        public final void success(StepLog newStepLog, Response response) {
            // After an upload the sent steps are taken off the counter, so the next screen-on sends
            // only the steps taken since the request was built. The sync time is saved with it.
            stepCount = Math.max(0, stepCount - uploadedStepCount);
            uploadedStepCount = 0;
            AppPreferences.getInstance();
            AppPreferences.setStepsCounter(PedometerService.this, stepCount);

            AppPreferences.getInstance();
            AppPreferences.setStepsTime(PedometerService.this, System.currentTimeMillis());

            // setAction replaces the action given to the constructor, so receivers must filter on
            // BROADCAST_UPDATE.
            Intent intent = new Intent("BroadcastIntent");
            intent.setAction("BROADCAST_UPDATE");
            if (appContext != null) {
                appContext.sendBroadcast(intent);
            }

            // The profile is refreshed after each successful upload, but not when the token holds
            // no bearer id.
            if (webService != null && authToken != null && !authToken.equals("Bearer ")) {
                webService.getUser(authToken, userCallback);
            }
        }

        @Override
        public final void failure(RetrofitError error) {
            // A failure leaves stepCount and uploadedStepCount as they are, so the next screen-on
            // resends the whole accumulated count. The bearer id is cleared in four cases: the
            // message reads 401 Unauthorized, the message reads No authentication challenges
            // found, a non-network error carries status 401, or reading a non-network error's
            // status throws (for example when getResponse returns null). Uploads then stop until a
            // new id is stored.
            if (error != null && error.getMessage() != null && error.getKind() != null) {
                Log.i("MESSAGEFAIL", "" + error.getMessage());
                if (error.getMessage().compareToIgnoreCase("401 Unauthorized") == 0) {
                    BearerStore.getInstance();
                    BearerStore.saveBearerId("");
                } else if (error.getMessage().compareToIgnoreCase("No authentication challenges found") == 0) {
                    BearerStore.getInstance();
                    BearerStore.saveBearerId("");
                } else if (error.getKind() != RetrofitError.Kind.NETWORK) {
                    try {
                        if (error.getResponse().getStatus() == 401) {
                            BearerStore.getInstance();
                            BearerStore.saveBearerId("");
                        }
                    } catch (Exception e) {
                        if (error.getKind() != RetrofitError.Kind.NETWORK) {
                            BearerStore.getInstance();
                            BearerStore.saveBearerId("");
                        }
                    }
                }
            }
        }
    };
    public retrofit.Callback<UserProfile> userCallback = new retrofit.Callback<UserProfile>() {
        @Override
        public final void success(UserProfile user, Response response) {
            // Only a profile with an id is saved. The Intercom update runs only when the profile
            // has a daily step log and Intercom has a client, and any exception from it is printed
            // and ignored.
            if (user != null && user.getId() != null) {
                user.saveUser(PedometerService.this);

                try {
                    if (user.getDailyStepLog() != null) {
                        UserAttributes attributes = new UserAttributes.Builder()
                                .withCustomAttribute("Current steps", user.getDailyStepLog())
                                .build();
                        if (Intercom.client() != null) {
                            Intercom.client().updateUser(attributes);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }


        // A failed profile fetch is ignored; the step upload itself has already succeeded by then.
        @Override
        public final void failure(RetrofitError error) {
        }

    };
    private IWebServiceQueries webService;
    private String authToken;
    /**
     * Working copy of the last cumulative sensor reading; updateSteps reloads it from preferences
     * on every event.
     */
    private float previousSensorValue = 0;
    private Context appContext;
    /**
     * Steps not yet uploaded. It is restored in onCreate and saved after every change.
     */
    private int stepCount;
    /**
     * Set when an upload starts and reset to zero only after that upload succeeds.
     */
    private int uploadedStepCount;
    private ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
    private int syncIntervalSeconds = 60 * 60;

    @Override
    public IBinder onBind(Intent intent) {
        return messenger.getBinder();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        // START_STICKY asks the system to recreate the service after it is killed; the intent,
        // which may then be null, is not used.
        return START_STICKY;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        Crashlytics.log(Log.INFO, "Pedometer Service", "Create");
        try {
            FirebaseCrash.log("Pedometer Service Create");
        } catch (Exception e) {
            e.printStackTrace();
        }

        Log.e(logTag, "Start");

        appContext = this;

        BearerStore.getInstance();
        authToken = "Bearer " + BearerStore.getBearerId();

        webService = WebServiceClient.createWebService(appContext);

        AppPreferences.getInstance();
        // Reads the count stored under StepsCounter in this preferences file, or zero if none is
        // stored.
        stepCount = appContext.getSharedPreferences("tr.rallenix.app", 0).getInt("StepsCounter", 0);

        sensorManager = (SensorManager) this.getSystemService(SENSOR_SERVICE);

        // Without a step-counter sensor nothing is registered, and the service only answers bound
        // clients.
        if (isStepSensorAvailable(this.getApplicationContext())) {
            Log.e(logTag, "Built in sensor >= 4.4");


            try {
                stepCounterSensor = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
                // SENSOR_DELAY_FASTEST delivers events as often as the sensor allows, and each
                // event reads and writes preferences in updateSteps.
                sensorManager.registerListener(sensorListener, stepCounterSensor, SensorManager.SENSOR_DELAY_FASTEST);

                // The screen receivers are registered inside the same try as the sensor, so an
                // exception during sensor registration leaves both of them unregistered.
                IntentFilter screenOffFilter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
                registerReceiver(screenOffReceiver, screenOffFilter);
                IntentFilter screenOnFilter = new IntentFilter(Intent.ACTION_SCREEN_ON);
                registerReceiver(screenOnReceiver, screenOnFilter);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }


    /**
     * The step counter needs API 19 (KitKat) and the system feature. onDestroy uses the same
     * check, so cleanup follows the same condition as registration in onCreate.
     */
    private static boolean isStepSensorAvailable(Context context) {

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return false;
        }
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_SENSOR_STEP_COUNTER);
    }

    @Override
    public void onDestroy() {
        AppPreferences.getInstance();
        // The count is saved before anything is unregistered.
        AppPreferences.setStepsCounter(this, stepCount);

        if (isStepSensorAvailable(this.getApplicationContext())) {
            unregisterReceiver(screenOffReceiver);
            unregisterReceiver(screenOnReceiver);
            sensorManager.unregisterListener(sensorListener, stepCounterSensor);
        }

        super.onDestroy();
    }


    /**
     * Turns the cumulative reading into an increment against the baseline stored under
     * StepsCounterPrevValue. When no baseline is stored, or the reading has fallen below it (the
     * counter restarts at boot), the reading becomes the new baseline and this event adds no
     * steps. Example: with a stored baseline of 1000, a reading of 1012 adds 12, so 50 becomes 62
     * and 1012 is stored. After a reboot, a reading of 5 is below 1012, so 5 is stored and nothing
     * is added.
     */
    public final void updateSteps(float[] sensorData) {

        AppPreferences.getInstance();
        previousSensorValue = getSharedPreferences("tr.rallenix.app", 0).getInt("StepsCounterPrevValue", 0);
        Log.e(logTag, "previousValue" + previousSensorValue);
        if (previousSensorValue <= 0 || sensorData[0] - previousSensorValue < 0) {
            AppPreferences.getInstance();
            AppPreferences.setStepsCounterPrevValue(PedometerService.this, (int) sensorData[0]);
            previousSensorValue = 0;
        }


        if (previousSensorValue == 0) {
            previousSensorValue = sensorData[0];
        } else {

            float stepsToAdd = sensorData[0] - previousSensorValue;
            if (stepCount < 0) {
                stepCount = 0;
            }
            // The float delta is truncated when added, and readings are stored as int, so any
            // fraction is dropped.
            stepCount = (int) (stepCount + stepsToAdd);

            sendStepCount(stepCount);

            AppPreferences.getInstance();
            AppPreferences.setStepsCounter(PedometerService.this, stepCount);

            Log.e(logTag, "Steps: " + stepCount);

            AppPreferences.getInstance();
            AppPreferences.setStepsCounterPrevValue(PedometerService.this, (int) sensorData[0]);

        }
    }

    /**
     * Send the current step count to the bound client
     */
    private void sendStepCount(int stepCount) {
        try {
            if (clientMessenger != null) {
                // arg1 carries the count under message code 103. An exception from a client that
                // has gone away is printed and ignored.
                clientMessenger.send(Message.obtain(null, 103, stepCount, 0, null));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Handle incoming messages from bound clients
     */
    private final static class ServiceHandler extends Handler {

        /**
         * Weak, so the handler, which lives as long as messenger, does not pin the service.
         */
        private final WeakReference<PedometerService> serviceRef;


        ServiceHandler(PedometerService service) {
            super();
            this.serviceRef = new WeakReference<>(service);
        }

        @Override
        public final void handleMessage(Message msg) {

            if (serviceRef != null && serviceRef.get() != null) {

                PedometerService service = serviceRef.get();
                if (service != null && msg != null) {

                    // Any message with a replyTo replaces the client, so only the most recent
                    // sender receives count updates.
                    if (msg.replyTo != null) {
                        service.clientMessenger = msg.replyTo;
                    }
                    switch (msg.what) {

                        // Code 102 asks for the current count and is answered through
                        // sendStepCount. Other codes only register the sender.
                        case 102:

                            service.sendStepCount(service.stepCount);
                            break;

                        default:
                            break;
                    }
                }
            }
        }
    }

}
