package com.google.android.gms.wearable;

/* Stand-in for the Wearable MessageEvent. */
public interface MessageEvent {

    String getPath();

    byte[] getData();
}
