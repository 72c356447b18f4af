package com.google.android.gms.wearable;

import android.net.Uri;

/* Stand-in for the Wearable DataItem. */
public interface DataItem {

    Uri getUri();

    byte[] getData();
}
