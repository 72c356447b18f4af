package com.google.android.gms.wearable;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;

/* Stand-in for the Wearable WearableListenerService: with no Play services to bind it, a watch message comes as a
 * start intent with action MESSAGE_RECEIVED, data wear://<node>/<path> and the payload in the byte-array extra
 * "data". */
public class WearableListenerService extends Service {
    public static final String MESSAGE_RECEIVED = "com.google.android.gms.wearable.MESSAGE_RECEIVED";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && MESSAGE_RECEIVED.equals(intent.getAction()) && intent.getData() != null) {
            final Uri uri = intent.getData();
            final byte[] data = intent.getByteArrayExtra("data");
            onMessageReceived(new MessageEvent() {
                @Override
                public String getPath() {
                    return uri.getPath();
                }

                @Override
                public byte[] getData() {
                    return data;
                }
            });
        }
        return START_NOT_STICKY;
    }

    public void onMessageReceived(MessageEvent messageEvent) {
    }
}
