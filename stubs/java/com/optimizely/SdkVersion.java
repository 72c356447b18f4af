/* Stand-in for the Optimizely SDK's SdkVersion (not served here): the version the tree's AlarmScheduler names. */
package com.optimizely;

final class SdkVersion {
    static String get() {
        return "1.7.0";
    }
}
