package com.google.android.gms.wearable;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/* Stand-in for the Wearable MessageApi: a message to the watch reaches the watch screen's listeners on the main
 * thread; one to the phone is handed to the app's listener service, as Play services would. */
public class MessageApi {
    private static final Status TARGET_NODE_NOT_CONNECTED = new Status(4000, "TARGET_NODE_NOT_CONNECTED");
    private final List<MessageListener> listeners = new CopyOnWriteArrayList<>();

    public interface SendMessageResult extends Result {
    }

    public interface MessageListener {
        void onMessageReceived(MessageEvent messageEvent);
    }

    public PendingResult<SendMessageResult> sendMessage(GoogleApiClient client, String nodeId, final String path,
            final byte[] data) {
        if (!Wearable.paired(client)) {
            return new PendingResult<>(() -> TARGET_NODE_NOT_CONNECTED);
        }
        // A message to the watch reaches only the MessageListeners added here, not any listener
        // service.
        if (Wearable.WATCH.equals(nodeId)) {
            final MessageEvent event = new MessageEvent() {
                @Override
                public String getPath() {
                    return path;
                }

                @Override
                public byte[] getData() {
                    return data;
                }
            };
            new Handler(Looper.getMainLooper()).post(() -> {
                for (MessageListener listener : listeners) {
                    listener.onMessageReceived(event);
                }
            });
        } else if (Wearable.PHONE.equals(nodeId)) {
            // A message to the phone goes only to the resolved listener service. Play services
            // would also call MessageListeners registered on the receiving node.
            Context context = client.getContext();
            Intent intent = new Intent(WearableListenerService.MESSAGE_RECEIVED, Uri.parse("wear://" + Wearable.WATCH + path))
                    .setPackage(context.getPackageName()).putExtra("data", data);
            ResolveInfo service = context.getPackageManager().resolveService(intent, 0);
            if (service != null) {
                context.startService(intent.setClassName(service.serviceInfo.packageName, service.serviceInfo.name));
            }
        } else {
            return new PendingResult<>(() -> TARGET_NODE_NOT_CONNECTED);
        }
        return new PendingResult<>(() -> Status.RESULT_SUCCESS);
    }

    public PendingResult<Status> addListener(GoogleApiClient client, MessageListener listener) {
        listeners.add(listener);
        return new PendingResult<>(Status.RESULT_SUCCESS);
    }

    public PendingResult<Status> removeListener(GoogleApiClient client, MessageListener listener) {
        listeners.remove(listener);
        return new PendingResult<>(Status.RESULT_SUCCESS);
    }
}
