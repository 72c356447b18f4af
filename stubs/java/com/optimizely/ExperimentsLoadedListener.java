/* Stand-in for the Optimizely SDK's ExperimentsLoadedListener (not served here). */
package com.optimizely;

public interface ExperimentsLoadedListener {
    void onComplete();
}
