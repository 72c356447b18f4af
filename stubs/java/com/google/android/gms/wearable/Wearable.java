package com.google.android.gms.wearable;

import com.google.android.gms.common.api.Api;

/* Stand-in for Google Play services' Wearable API (no watch can be linked here): the node lists are empty. */
public final class Wearable {
    public static final Api<?> API = new Api<>();
    public static final DataApi DataApi = new DataApi();
    public static final MessageApi MessageApi = new MessageApi();
    public static final NodeApi NodeApi = new NodeApi();
    public static final CapabilityApi CapabilityApi = new CapabilityApi();
}
