/* Stand-in for the Optimizely SDK's DefaultLogger (not served here): it kept lines for the preview
   log screen, which is not in the app, so it keeps none. */
package com.optimizely.util;

public final class DefaultLogger implements LogCollector {
    @Override
    public void addDebug(String message) {
    }

    @Override
    public void addError(String message) {
    }
}
