package com.google.android.gms.wearable;

/* Stand-in for the Wearable PutDataRequest: a data item's path and its bytes. */
public class PutDataRequest {
    final String path;
    final byte[] data;

    PutDataRequest(String path, byte[] data) {
        this.path = path;
        this.data = data;
    }
}
