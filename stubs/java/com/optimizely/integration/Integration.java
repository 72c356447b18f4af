/* Stand-in for the Optimizely SDK's Integration (not served here): the app adds none. */
package com.optimizely.integration;

public interface Integration {
}
