/* Stand-in for the Optimizely SDK's ViewInfoHandler (not served here): the editor socket never connects, so it
   gets no message. */
package com.optimizely.Network.socket.handlers;

import com.optimizely.ViewBridge;

public final class ViewInfoHandler {

    public ViewInfoHandler(ViewBridge viewModule) {
    }
}
