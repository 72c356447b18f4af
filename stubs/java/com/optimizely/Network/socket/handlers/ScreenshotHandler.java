/* Stand-in for the Optimizely SDK's ScreenshotHandler (not served here): the editor socket never connects, so it
   gets no message. */
package com.optimizely.Network.socket.handlers;

import com.optimizely.Network.Screenshot;

public final class ScreenshotHandler {

    public ScreenshotHandler(Screenshot screenshot) {
    }
}
