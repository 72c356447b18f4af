/* Stand-in for the Optimizely SDK's SetViewPropertyHandler (not served here): the editor socket never connects, so it
   gets no message. */
package com.optimizely.Network.socket.handlers;

import com.optimizely.Optimizely;
import com.optimizely.ViewBridge;

public final class SetViewPropertyHandler {

    public SetViewPropertyHandler(Optimizely optimizely, ViewBridge viewModule) {
    }
}
