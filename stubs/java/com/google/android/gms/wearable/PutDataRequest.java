package com.google.android.gms.wearable;

/* Stand-in for the Wearable PutDataRequest: with no watch to sync with, the request carries nothing further. */
public class PutDataRequest {

    PutDataRequest() {
    }
}
