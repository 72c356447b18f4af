package com.google.android.gms.wearable;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/* Stand-in for the Wearable DataApi: a data item that the phone puts reaches the paired watch screen's listeners,
 * changed, on the main thread. */
public class DataApi {
    private final List<DataListener> listeners = new CopyOnWriteArrayList<>();

    public interface DataItemResult extends Result {
    }

    public interface DataListener {
        void onDataChanged(DataEventBuffer dataEvents);
    }

    /**
     * Every put notifies the listeners, even when its bytes are unchanged, and nothing is kept.
     * Play services stores the item and signals only when its data changes.
     */
    public PendingResult<DataItemResult> putDataItem(GoogleApiClient client, final PutDataRequest request) {
        if (Wearable.paired(client)) {
            final DataItem item = new DataItem() {
                @Override
                public Uri getUri() {
                    return Uri.parse("wear://" + Wearable.PHONE + request.path);
                }

                @Override
                public byte[] getData() {
                    return request.data;
                }
            };
            final DataEvent changed = new DataEvent() {
                @Override
                public int getType() {
                    return TYPE_CHANGED;
                }

                @Override
                public DataItem getDataItem() {
                    return item;
                }
            };
            new Handler(Looper.getMainLooper()).post(() -> {
                for (DataListener listener : listeners) {
                    listener.onDataChanged(new DataEventBuffer(Collections.singletonList(changed)));
                }
            });
        }
        return new PendingResult<>(() -> Status.RESULT_SUCCESS);
    }

    public PendingResult<Status> addListener(GoogleApiClient client, DataListener listener) {
        listeners.add(listener);
        return new PendingResult<>(Status.RESULT_SUCCESS);
    }

    public PendingResult<Status> removeListener(GoogleApiClient client, DataListener listener) {
        listeners.remove(listener);
        return new PendingResult<>(Status.RESULT_SUCCESS);
    }
}
