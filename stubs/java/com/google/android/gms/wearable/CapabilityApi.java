package com.google.android.gms.wearable;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

import java.util.Collections;

/* Stand-in for the Wearable CapabilityApi: no node offers any capability. */
public class CapabilityApi {
    public static final int FILTER_REACHABLE = 1;

    public interface GetCapabilityResult extends Result {
        CapabilityInfo getCapability();
    }

    public PendingResult<GetCapabilityResult> getCapability(GoogleApiClient client, String capability, int nodeFilter) {
        return new PendingResult<>(new GetCapabilityResult() {
            @Override
            public CapabilityInfo getCapability() {
                return Collections::emptySet;
            }

            @Override
            public Status getStatus() {
                return Status.RESULT_SUCCESS;
            }
        });
    }
}
