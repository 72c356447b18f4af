/* Stand-in for the Optimizely SDK's SocketConfig (not served here): no editor socket is opened. */
package com.optimizely.data;

public final class SocketConfig {

    public static SocketConfig get() {
        return new SocketConfig();
    }
}
