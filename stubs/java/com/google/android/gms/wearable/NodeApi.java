package com.google.android.gms.wearable;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

import java.util.Collections;
import java.util.List;

/* Stand-in for the Wearable NodeApi: the phone sees the paired watch. */
public class NodeApi {

    public interface GetConnectedNodesResult extends Result {
        List<Node> getNodes();
    }

    /**
     * Lists the watch whenever the Wear OS app is installed; Play services lists only nodes
     * actually connected.
     */
    public PendingResult<GetConnectedNodesResult> getConnectedNodes(GoogleApiClient client) {
        final List<Node> nodes = Wearable.paired(client)
                ? Collections.singletonList(Wearable.node(Wearable.WATCH)) : Collections.<Node>emptyList();
        return new PendingResult<>(new GetConnectedNodesResult() {
            @Override
            public List<Node> getNodes() {
                return nodes;
            }

            @Override
            public Status getStatus() {
                return Status.RESULT_SUCCESS;
            }
        });
    }
}
