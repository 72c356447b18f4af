/*
 * Receives Firebase messages, handing those carrying Intercom data to the Intercom client and only
 * logging the rest. The logging path sits in a try because a data-only message has no notification
 * part, so getNotification() returns null and the resulting exception is caught and printed.
 */
package tr.com.rallenix.app.service;

import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import io.intercom.android.sdk.push.IntercomPushClient;

import java.util.Map;

public class RalleNixFirebaseMessagingService extends FirebaseMessagingService {

    private final IntercomPushClient intercomClient = new IntercomPushClient();

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d("MyFirebaseMsgService", "From: " + remoteMessage.toString());

//---Intercom-----------------------------------------------------------------------------------------------------------
        Map<String, String> data = remoteMessage.getData();
        // The Intercom client decides from the data map alone whether the push belongs to it.
        if (intercomClient.isIntercomPush(data)) {
            intercomClient.handlePush(getApplication(), data);
        } else {

//----------------------------------------------------------------------------------------------------------------------
            try {
                Log.d("MyFirebaseMsgService", "From: " + remoteMessage.getFrom());

                Log.d("MyFirebaseMsgService", "Notification Message Body: " + remoteMessage.getNotification().getBody());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
