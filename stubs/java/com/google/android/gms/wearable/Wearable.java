package com.google.android.gms.wearable;

import android.content.pm.PackageManager;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;

/* Stand-in for Google Play services' Wearable API: the paired watch is the watch screen in this same process. A watch
 * is paired once the phone has the Wear OS app; the phone is the node "phone" and the watch the node "watch". */
public final class Wearable {
    public static final Api<?> API = new Api<>();
    public static final DataApi DataApi = new DataApi();
    public static final MessageApi MessageApi = new MessageApi();
    public static final NodeApi NodeApi = new NodeApi();
    public static final CapabilityApi CapabilityApi = new CapabilityApi();

    static final String PHONE = "phone";
    static final String WATCH = "watch";

    private Wearable() {
    }

    static boolean paired(GoogleApiClient client) {
        try {
            client.getContext().getPackageManager().getPackageInfo("com.google.android.wearable.app", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    static Node node(final String id) {
        return new Node() {
            @Override
            public String getId() {
                return id;
            }

            @Override
            public boolean isNearby() {
                return true;
            }
        };
    }
}
