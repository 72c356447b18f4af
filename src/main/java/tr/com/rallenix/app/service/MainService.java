/*
 * Keeps app data in memory for clients that bind and exchange Messenger messages. IncomingHandler
 * stores a profile, a session log, a food list and five per-part value lists, and answers queries
 * through sendMessage. onCreate sets up this state. When Play Services are present and no
 * registration id is stored, onCreate also registers for GCM on a background thread and uploads
 * the device info. Each onStartCommand replaces the scheduler with one that pings the server every
 * ten seconds while the screen is interactive and records whether it was reached in
 * AppPreferences; onDestroy stops it.
 */
package tr.com.rallenix.app.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.PowerManager;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import tr.com.rallenix.app.data.IWebServiceQueries;
import tr.com.rallenix.app.data.WebServiceClient;
import tr.com.rallenix.app.model.BearerStore;
import tr.com.rallenix.app.model.DeviceInfo;
import tr.com.rallenix.app.model.Food;
import tr.com.rallenix.app.model.GenericLog;
import tr.com.rallenix.app.model.PartValue;
import tr.com.rallenix.app.model.UserProfile;
import tr.com.rallenix.app.utils.AppPreferences;
import tr.com.rallenix.app.utils.PushRegistration;

public class MainService extends Service {

    private final String logTag = "ActivityMain";

    /**
     * Clients get this messenger's binder from onBind, and IncomingHandler handles their messages
     * on the main thread, where the service is created.
     */
    private final Messenger messenger = new Messenger(new IncomingHandler());

    private UserProfile profile;

    private GenericLog session;

    private List<Food> items;

    // Carbs, fat, protein, fiber, sugar
    private List<List<PartValue>> itemLists = new ArrayList<>(5);

    /**
     * Holds the replyTo of the most recent message and is overwritten even by messages that get no
     * reply, such as CLEAN_MESSAGE; every reply goes here.
     */
    private Messenger replyMessenger;

    final class IncomingHandler extends Handler {
        @Override
        public void handleMessage(android.os.Message msg) {

            replyMessenger = msg.replyTo;

            switch (msg.what) {

                case MainService.PING_MESSAGE:

                    MainService.this.sendMessage(MainService.PING_ANSWER_MESSAGE, 0, null);
                    break;

                case MainService.MAIN_PROFILE_RESPONSE_MESSAGE:

                    // Stores the profile and echoes it back as a PROFILE_REPLY_MESSAGE.
                    profile = (UserProfile) msg.obj;

                    MainService.this.sendMessage(MainService.PROFILE_REPLY_MESSAGE, 0, profile);
                    break;

                case MainService.PROFILE_QUERY_MESSAGE:

                    // The reply carries a null object until a profile has been received.
                    MainService.this.sendMessage(MainService.PROFILE_REPLY_MESSAGE, 0, profile);

                    break;

                case MainService.NEW_LOG_MESSAGE:

                    Food item = (Food) msg.obj;

                    items.add(item);

                    MainService.this.sendMessage(MainService.LOG_ADDED_MESSAGE, 0, null);

                    break;

                case MainService.NEW_SESSION_MESSAGE:

                    GenericLog food = (GenericLog) msg.obj;

                    // Only the first session is kept; later ones are ignored until CLEAN_MESSAGE
                    // sets session back to null.
                    if (session == null) session = food;

                    break;

                case MainService.NEW_SESSION_QUERY_MESSAGE:

                    MainService.this.sendMessage(MainService.SESSION_REPLY_MESSAGE, 0, session);

                    break;

                case MainService.ITEMS_QUERY_MESSAGE:

                    MainService.this.sendMessage(MainService.ITEMS_REPLY_MESSAGE, 0, items);

                    break;

                case MainService.CLEAN_MESSAGE:

                    // Resets the food list and session but leaves the profile and part lists
                    // untouched.
                    items.clear();
                    session = null;

                    break;

                case MainService.DELETE_ITEM_MESSAGE:

                    // arg1 is an int, so List.remove(int) removes by position; the reply sends the
                    // whole updated list.
                    items.remove(msg.arg1);

                    MainService.this.sendMessage(MainService.ITEMS_REPLY_MESSAGE, 0, items);

                    break;

                case MainService.MACROCHART_QUERY_MESSAGE:

                    // arg1 selects the part list and must be 0 to 4, the range of itemLists.
                    int chartIndex = msg.arg1;

                    List<PartValue> chartList = itemLists.get(chartIndex);

                    // An empty list sends no reply at all; when a reply is sent, its arg1 repeats
                    // the chart index.
                    if (chartList.size() > 0) MainService.this.sendMessage(MainService.MACROCHART_REPLY_MESSAGE, chartIndex, chartList);

                    break;

                case MainService.MACROCHART_FOOD_MESSAGE:

                    int foodIndex = msg.arg1;

                    // The client's list becomes the stored list for that part as it is, even when
                    // empty.
                    List<PartValue> snapshotList = (List<PartValue>) msg.obj;

                    setItemList(foodIndex, snapshotList);

                    break;

                case MainService.HOME_QUERY_MESSAGE:

                    MainService.this.sendMessage(MainService.HOME_REPLY_MESSAGE, 0, itemLists);

                    break;

                case MainService.HOME_MESSAGE:

                    List<PartValue> newItems = (List<PartValue>)msg.obj;

                    // Splits the flat list by part: parts 0 to 4 go to their groups, and other
                    // part values are dropped. A part with no entries keeps its previous list, so
                    // a message holding only part-1 values replaces only the index-1 list.
                    if (newItems != null) {

                        List<PartValue> carbList = new ArrayList<>();
                        List<PartValue> fatList = new ArrayList<>();
                        List<PartValue> proteinList = new ArrayList<>();
                        List<PartValue> fiberList = new ArrayList<>();
                        List<PartValue> sugarList = new ArrayList<>();

                        for (PartValue newItem : newItems) {

                            switch (newItem.getPart()) {

                                case 0:
                                    carbList.add(newItem);
                                    break;

                                case 1:
                                    fatList.add(newItem);
                                    break;

                                case 2:
                                    proteinList.add(newItem);
                                    break;

                                case 3:
                                    fiberList.add(newItem);
                                    break;

                                case 4:
                                    sugarList.add(newItem);
                                    break;
                            }
                        }

                        if (carbList.size() > 0) setItemList(0, carbList);
                        if (fatList.size() > 0) setItemList(1, fatList);
                        if (proteinList.size() > 0) setItemList(2, proteinList);
                        if (fiberList.size() > 0) setItemList(3, fiberList);
                        if (sugarList.size() > 0) setItemList(4, sugarList);
                    }

                break;
            }
        }
    }

    private Thread registerThread;
    /**
     * Replaced on every onStartCommand; this first instance is then shut down without ever having
     * run a task.
     */
    private ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();

    // GCM
    private final String senderId = "YOUR_GCM_SENDER_ID";

    GoogleCloudMessaging gcm;
    String registrationId;
    /**
     * Holds the cause and message of the last failed registration attempt.
     */
    String lastError = "";
    IWebServiceQueries webService;

    @Override
    public IBinder onBind(Intent intent) {

        return messenger.getBinder();
    }

    @Override
    public void onCreate() {

        super.onCreate();

        powerManager = (PowerManager)this.getSystemService(this.POWER_SERVICE);

        items = new ArrayList<>();

        // Carbs, fat, protein, fiber, sugar

        for (int i = 0; i < 5; i++) {

            itemLists.add(new ArrayList<PartValue>());
        }

        this.webService = WebServiceClient.createWebService(this);

        // Registration runs only with Play Services present and only when getRegistrationId
        // returns an empty id.
        if (PushRegistration.checkPlayServices(this)) {

            gcm = GoogleCloudMessaging.getInstance(this);

            registrationId = PushRegistration.getRegistrationId(getApplicationContext());

            if (registrationId.isEmpty()) {

                registerThread = new Thread(new Runnable() {

                    @Override
                    public void run() {

                        Log.d(logTag, "Thread run()");

                        // Checked once, before the loop. An interrupt arriving later does not stop
                        // the retries, though it makes the next sleep throw and count as a failed
                        // attempt.
                        if (!registerThread.isInterrupted()) {

                            // Up to five attempts; a successful registration ends the loop
                            for (int retry = 0; retry < 5; retry++) {

                                try {

                                    if (gcm == null) {
                                        gcm = GoogleCloudMessaging.getInstance(getApplicationContext());
                                    }

                                    // Each attempt waits three seconds first, so five failures
                                    // take at least fifteen seconds.
                                    Thread.sleep(3000);

                                    registrationId = gcm.register(senderId);

                                    Log.e("GCM", "REGISTERED: " + registrationId);

                                    PushRegistration.storeRegistrationId(getApplicationContext(), registrationId);

                                    final String deviceId = registrationId;
                                    DeviceInfo deviceInfo = DeviceInfo.ofThisPhone(getBaseContext());
                                    deviceInfo.setDeviceId(deviceId);

                                    String authToken = "Bearer " + BearerStore.getInstance().getBearerId();

                                    // Uploads this device with the new id asynchronously;
                                    // deviceCallback handles the result.
                                    webService.setDevice(authToken, deviceInfo, deviceCallback);

                                    // Pushes retry past the bound: after the loop's increment it
                                    // is 11, and 11 < 5 is false, so no further attempts run.
                                    retry = 10;

                                } catch (Exception ex) {

                                    ex.printStackTrace();

                                    lastError = ex.getCause() + ex.getMessage();

                                    Log.e("GCM", "EXCEPTION" + lastError);
                                }
                            }
                        }
                    }
                });

                registerThread.start();
            }
        } else {

            Log.i(logTag, "No valid Google Play Services APK found.");
        }
    }

    @Override
    public int onStartCommand(android.content.Intent intent, int flags, int startId) {

        // Each start command rebuilds the web client and replaces the ping scheduler, shutting the
        // old one down first so repeated starts never leave two ping tasks running.
        super.onStartCommand(intent, flags, startId);

        this.webService = WebServiceClient.createWebService(this);

        if (scheduler != null) {

            scheduler.shutdownNow();
        }

        scheduler = Executors.newSingleThreadScheduledExecutor();

        // The first ping runs at once, then one every 10000 ms; a ping is skipped whenever the
        // screen is not interactive.
        scheduler.scheduleAtFixedRate(new Runnable() {

            @Override
            public void run() {

                boolean canPing = false;

                // isInteractive exists from API 20 on; older devices fall back to isScreenOn.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT_WATCH) {

                    canPing = powerManager.isInteractive();

                } else {

                    canPing = powerManager.isScreenOn();
                }

                if (canPing) {

                    webService.echo(pingCallback);
                }
            }

        }, 0, 10000, TimeUnit.MILLISECONDS);

        // START_STICKY asks the system to recreate the service after it is killed.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {

        super.onDestroy();

        if (scheduler != null) {

            // shutdownNow interrupts a running ping task and drops any pending runs.
            scheduler.shutdownNow();
        }
    }

    /**
     * Set in onCreate and read by the ping task.
     */
    private PowerManager powerManager;

    private Callback<Object> pingCallback = new Callback<Object>() {

        @Override
        public void success(Object session, Response response) {

            AppPreferences.getInstance().setIsInternetConnection(MainService.this, true);
        }

        @Override
        public void failure(RetrofitError error) {

            // Only a network failure records no connection; HTTP, conversion and unexpected errors
            // all record a connection.
            if (error.getKind() == RetrofitError.Kind.NETWORK) {

                AppPreferences.getInstance().setIsInternetConnection(MainService.this, false);
            } else {

                AppPreferences.getInstance().setIsInternetConnection(MainService.this, true);
            }
        }
    };

    private Callback<Object> deviceCallback = new Callback<Object>() {

        @Override
        public void success(Object session, Response response) {

            return;
        }

        @Override
        public void failure(RetrofitError error) {

            // Clears the stored registration id when the device upload fails; onCreate starts
            // registration whenever getRegistrationId returns empty.
            PushRegistration.storeRegistrationId(getApplicationContext(), "");
        }
    };

    /**
     * Replaces the whole list for one part; index must be 0 to 4.
     */
    private void setItemList(int index, List<PartValue> list) {

        itemLists.set(index, list);
    }

    /**
     * Wraps type, arg1 and object in a Message for replyMessenger. A null replyMessenger or a
     * failed send is caught and only printed, so that reply is lost.
     */
    private void sendMessage(int messageType, int arg1, Object object){

        try {

            replyMessenger.send(Message.obtain(null, messageType, arg1, 0, object));

        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * Message codes: 311 to 313 for the profile, 211 to 219 for the food log and session, 220 to
     * 222 for part charts, 223 to 225 for home, and 111 to 112 for ping. Clients send and match on
     * these values.
     */
    public static final int MAIN_PROFILE_RESPONSE_MESSAGE = 311;
    public static final int PROFILE_QUERY_MESSAGE = 312;
    public static final int PROFILE_REPLY_MESSAGE = 313;

    public static final int NEW_LOG_MESSAGE = 211;
    public static final int LOG_ADDED_MESSAGE = 215;
    public static final int NEW_SESSION_MESSAGE = 212;
    public static final int SESSION_REPLY_MESSAGE = 214;
    public static final int NEW_SESSION_QUERY_MESSAGE = 213;
    public static final int ITEMS_QUERY_MESSAGE = 216;
    public static final int ITEMS_REPLY_MESSAGE = 217;
    public static final int CLEAN_MESSAGE = 218;
    public static final int DELETE_ITEM_MESSAGE = 219;

    public static final int HOME_MESSAGE = 225;
    public static final int HOME_QUERY_MESSAGE = 223;
    public static final int HOME_REPLY_MESSAGE = 224;

    public static final int MACROCHART_QUERY_MESSAGE = 220;
    public static final int MACROCHART_REPLY_MESSAGE = 221;
    public static final int MACROCHART_FOOD_MESSAGE = 222;

    public static final int PING_MESSAGE = 111;
    public static final int PING_ANSWER_MESSAGE = 112;
}
