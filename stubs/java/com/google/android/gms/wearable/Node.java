package com.google.android.gms.wearable;

/* Stand-in for the Wearable Node. */
public interface Node {

    String getId();

    boolean isNearby();
}
