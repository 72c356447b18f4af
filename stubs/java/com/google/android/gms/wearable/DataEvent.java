package com.google.android.gms.wearable;

/* Stand-in for the Wearable DataEvent. */
public interface DataEvent {
    int TYPE_CHANGED = 1;

    int getType();

    DataItem getDataItem();
}
