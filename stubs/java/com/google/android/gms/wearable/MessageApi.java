package com.google.android.gms.wearable;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

/* Stand-in for the Wearable MessageApi: no node is connected, so a message reaches no target. */
public class MessageApi {
    private static final Status TARGET_NODE_NOT_CONNECTED = new Status(4000, "TARGET_NODE_NOT_CONNECTED");

    public interface SendMessageResult extends Result {
    }

    public interface MessageListener {
        void onMessageReceived(MessageEvent messageEvent);
    }

    public PendingResult<SendMessageResult> sendMessage(GoogleApiClient client, String nodeId, String path,
            byte[] data) {
        return new PendingResult<>(() -> TARGET_NODE_NOT_CONNECTED);
    }

    public PendingResult<Status> addListener(GoogleApiClient client, MessageListener listener) {
        return new PendingResult<>(Status.RESULT_SUCCESS);
    }

    public PendingResult<Status> removeListener(GoogleApiClient client, MessageListener listener) {
        return new PendingResult<>(Status.RESULT_SUCCESS);
    }
}
