/* Stand-in for the Optimizely SDK's LogPoster (not served here): errors are not posted to Optimizely,
   so there is no intent to send. */
package com.optimizely.LogAndEvent;

import android.content.Intent;

import com.optimizely.Optimizely;

public final class LogPoster {

    public LogPoster(Optimizely optimizely, EventStorage eventStorage) {
    }

    public Intent createErrorIntent(String message, String formattedMessage, boolean isError) {
        return null;
    }
}
