/*
 * When Firebase issues a new token, forwards it to Intercom and, if Play Services is available and
 * the token is non-empty, starts a background thread that stores the token locally and registers
 * this device with the web service. The thread makes up to five attempts, each after a
 * three-second pause, and stops after the first attempt that throws no exception. If the server
 * request itself fails, the callback overwrites the stored token with an empty string.
 */
package tr.com.rallenix.app.service;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

import io.intercom.android.sdk.push.IntercomPushClient;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import tr.com.rallenix.app.data.WebServiceClient;
import tr.com.rallenix.app.model.BearerStore;
import tr.com.rallenix.app.model.DeviceInfo;
import tr.com.rallenix.app.utils.PushRegistration;

public class RalleNixFirebaseInstanceIdService extends FirebaseInstanceIdService {

    /**
     * Kept as a field so the runnable can check its own interrupt flag.
     */
    Thread refreshThread;
    private final IntercomPushClient intercomClient = new IntercomPushClient();

    /**
     * Device info callback
     */
    Callback<Object> deviceCallback = new Callback<Object>() {
        @Override
        public void success(Object d, Response response) {
        }

        @Override
        public void failure(RetrofitError error) {
            PushRegistration.storeFirebaseToken(getApplicationContext(), "");
        }
    };

    @Override
    public void onTokenRefresh() {
        final String token = FirebaseInstanceId.getInstance().getToken();

        intercomClient.sendTokenToIntercom(getApplication(), token);

        Log.d("MyFirebaseIIDService", "Refreshed token");

        // A null or empty token starts no thread, so nothing is stored or sent for it.
        if (PushRegistration.checkPlayServices(this) && token != null && !token.equals("")) {
            refreshThread = new Thread(new Runnable() {
                public void run() {
                    Log.d("MyFirebaseIIDService", "Thread run()");
                    // The interrupt flag is checked once before the loop, not before each attempt.
                    if (!refreshThread.isInterrupted()) {
                        //---Register the device for push messages, up to 5 attempts--------------------------
                        for (int j = 0; j < 5; j++) {
                            try {
                                // The pause comes before each attempt, so registration starts at
                                // least three seconds after the refresh, and five failing attempts
                                // take at least fifteen seconds.
                                Thread.sleep(3000);
                                PushRegistration.storeFirebaseToken(getApplicationContext(), token);

                                DeviceInfo deviceInfo = DeviceInfo.ofThisPhone(getBaseContext());
                                deviceInfo.setFirebaseToken(token);

                                BearerStore.getInstance();
                                String bearer = "Bearer " + BearerStore.getBearerId();

                                // With an empty bearer id the header is just "Bearer ", so the
                                // request is skipped, yet the attempt still counts as successful
                                // and ends the loop.
                                if (bearer.compareToIgnoreCase("Bearer ") != 0) {
                                    WebServiceClient.createWebService(RalleNixFirebaseInstanceIdService.this).setDevice(bearer, deviceInfo, deviceCallback);
                                }

                                // leave the retry loop after a successful attempt
                                j = 10;
                            } catch (Exception e) {
                                e.printStackTrace();
                                String exceptionStackTrace = e.getCause() + e.getMessage();
                                Log.e("FCM", "EXCEPTION" + exceptionStackTrace);
                            }
                        }
                    }
                }
            });
            refreshThread.start();
        }
    }
}
