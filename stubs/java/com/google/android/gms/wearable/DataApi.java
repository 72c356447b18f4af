package com.google.android.gms.wearable;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

/* Stand-in for the Wearable DataApi: with no watch to sync with, a data item is accepted and goes no further. */
public class DataApi {

    public interface DataItemResult extends Result {
    }

    public interface DataListener {
        void onDataChanged(DataEventBuffer dataEvents);
    }

    public PendingResult<DataItemResult> putDataItem(GoogleApiClient client, PutDataRequest request) {
        return new PendingResult<>(() -> Status.RESULT_SUCCESS);
    }

    public PendingResult<Status> addListener(GoogleApiClient client, DataListener listener) {
        return new PendingResult<>(Status.RESULT_SUCCESS);
    }

    public PendingResult<Status> removeListener(GoogleApiClient client, DataListener listener) {
        return new PendingResult<>(Status.RESULT_SUCCESS);
    }
}
