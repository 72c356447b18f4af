/*
 * Handles a broadcast whose action names this receiver: it posts a water log entry to the web
 * service with the stored bearer token and, on success, fetches the user profile and saves it
 * locally. The context field, set in onReceive to the application context, is shared by both
 * callbacks, which skip their work while it is null. It also announces an update with a second
 * broadcast. Every received broadcast, matching or not, ends by asking the system to close open
 * system dialogs.
 */
package tr.com.rallenix.app.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import tr.com.rallenix.app.data.IWebServiceQueries;
import tr.com.rallenix.app.data.WebServiceClient;
import tr.com.rallenix.app.model.BearerStore;
import tr.com.rallenix.app.model.UserProfile;
import tr.com.rallenix.app.model.WaterLogEntry;

public class AddWaterReceiver extends BroadcastReceiver {
    /**
     * Holds the application context rather than the receiver's, because the callbacks run after
     * onReceive has returned.
     */
    Context context;
    Callback<WaterLogEntry> addWaterCallback = new Callback<WaterLogEntry>() {
        @Override
        public void success(WaterLogEntry waterLogFromServer, Response response) {
            // refresh the user after the water entry was stored
            if (context != null) {
                IWebServiceQueries webServiceQueries = WebServiceClient.createWebService(context);
                BearerStore.getInstance();
                // The header is "Bearer " followed by the stored id, so id abc gives "Bearer abc".
                String bearer = "Bearer " + BearerStore.getBearerId();
                webServiceQueries.getUser(bearer, userCallback);
            }
        }

        @Override
        public void failure(RetrofitError retrofitError) {
        }
    };

    /**
     * UserProfile callback
     */
    public Callback<UserProfile> userCallback = new Callback<UserProfile>() {
        @Override
        public void success(UserProfile u, final Response response) {

            if (context != null) {
                u.saveUser(context);
            }
        }

        @Override
        public void failure(RetrofitError error) {
        }
    };

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Log.i("ACTIONABLE_NOTIFICATION", String.format("onRecieve():%s", action));

        // A compareToIgnoreCase result of 0 means the whole action matches ignoring case.
        if (action.compareToIgnoreCase("tr.com.rallenix.app.service.AddWaterReceiver") == 0) {
            // add water
            this.context = context.getApplicationContext();
            IWebServiceQueries webServiceQueries = WebServiceClient.createWebService(context);
            BearerStore.getInstance();
            String bearer = "Bearer " + BearerStore.getBearerId();
            webServiceQueries.addWater(bearer, new WaterLogEntry((byte) 0), addWaterCallback);

            //---Send broadcast intent----------------------------------------------------------------
            Intent broadcastIntent = new Intent("BroadcastIntent");
            // setAction replaces the action given to the constructor, so listeners see
            // "BROADCAST_UPDATE"; it is sent right after the request is queued, not after the
            // server answers.
            broadcastIntent.setAction("BROADCAST_UPDATE");
            context.sendBroadcast(broadcastIntent);
        }

        // Runs for every action and collapses system dialogs such as the notification shade after
        // the action is tapped.
        context.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
    }

}
