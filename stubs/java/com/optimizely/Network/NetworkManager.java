/* Stand-in for the Optimizely SDK's NetworkManager (not served here): it holds no connection. */
package com.optimizely.Network;

import com.optimizely.Optimizely;

public final class NetworkManager {

    public NetworkManager(Optimizely optimizely) {
    }
}
