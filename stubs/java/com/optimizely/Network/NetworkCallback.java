/* Stand-in for the Optimizely SDK's NetworkCallback (not served here). */
package com.optimizely.Network;

public interface NetworkCallback {
    void onSuccess(Object response);

    void onFailure(int status);
}
