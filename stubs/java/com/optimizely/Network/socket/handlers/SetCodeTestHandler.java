/* Stand-in for the Optimizely SDK's SetCodeTestHandler (not served here): the editor socket never connects, so it
   gets no message. */
package com.optimizely.Network.socket.handlers;

import com.optimizely.Optimizely;
import com.optimizely.events.EventManager;

public final class SetCodeTestHandler {

    public SetCodeTestHandler(EventManager eventManager, Optimizely optimizely) {
    }
}
