/* Stand-in for the Optimizely SDK's CodeTestsHandler (not served here): the editor socket never connects, so it
   gets no message. */
package com.optimizely.Network.socket.handlers;

import com.optimizely.events.EventManager;

public final class CodeTestsHandler {

    public CodeTestsHandler(EventManager eventManager) {
    }
}
