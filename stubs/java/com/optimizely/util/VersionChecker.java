/* Stand-in for the Optimizely SDK's VersionChecker (not served here): Optimizely can't be asked about
   newer SDK versions. */
package com.optimizely.util;

import com.optimizely.Optimizely;

public final class VersionChecker {

    public static void check(String projectId, String sdkVersion, Optimizely optimizely) {
    }
}
