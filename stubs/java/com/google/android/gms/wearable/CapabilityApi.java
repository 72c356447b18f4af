package com.google.android.gms.wearable;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

import java.util.Collections;
import java.util.Set;

/* Stand-in for the Wearable CapabilityApi: the watch finds the paired phone, whose app answers its messages. */
public class CapabilityApi {
    public static final int FILTER_REACHABLE = 1;

    public interface GetCapabilityResult extends Result {
        CapabilityInfo getCapability();
    }

    /**
     * Capability and nodeFilter are ignored: Play services lists only nodes that advertise the
     * capability, but this lists the phone whenever paired.
     */
    public PendingResult<GetCapabilityResult> getCapability(GoogleApiClient client, String capability, int nodeFilter) {
        final Set<Node> nodes = Wearable.paired(client)
                ? Collections.singleton(Wearable.node(Wearable.PHONE)) : Collections.<Node>emptySet();
        return new PendingResult<>(new GetCapabilityResult() {
            @Override
            public CapabilityInfo getCapability() {
                return () -> nodes;
            }

            @Override
            public Status getStatus() {
                return Status.RESULT_SUCCESS;
            }
        });
    }
}
