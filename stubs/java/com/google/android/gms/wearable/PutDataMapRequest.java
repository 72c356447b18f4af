package com.google.android.gms.wearable;

/* Stand-in for the Wearable PutDataMapRequest. */
public class PutDataMapRequest {
    private final DataMap dataMap = new DataMap();

    private PutDataMapRequest() {
    }

    public static PutDataMapRequest create(String path) {
        return new PutDataMapRequest();
    }

    public DataMap getDataMap() {
        return dataMap;
    }

    public PutDataRequest asPutDataRequest() {
        return new PutDataRequest();
    }
}
