/* Stand-in for the Optimizely SDK's ActionEndpointChecker (not served here): Optimizely's kill switch
   can't be asked, and nothing here forbids the start. */
package com.optimizely.Network;

import com.optimizely.Optimizely;

public final class ActionEndpointChecker {

    public static boolean shouldStart(Optimizely optimizely) {
        return true;
    }
}
