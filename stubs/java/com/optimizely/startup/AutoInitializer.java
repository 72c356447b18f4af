/* Stand-in for the Optimizely SDK's AutoInitializer (not served here): nothing to set up here. */
package com.optimizely.startup;

import com.optimizely.Optimizely;

public final class AutoInitializer {

    public static void run(Optimizely optimizely) {
    }
}
