/* Stand-in for the Optimizely SDK's LogCollector (not served here). */
package com.optimizely.util;

public interface LogCollector {
    void addDebug(String message);

    void addError(String message);
}
