package com.google.android.gms.wearable;

import java.util.Set;

/* Stand-in for the Wearable CapabilityInfo. */
public interface CapabilityInfo {

    Set<Node> getNodes();
}
