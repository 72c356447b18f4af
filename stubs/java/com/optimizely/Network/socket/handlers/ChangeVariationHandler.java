/* Stand-in for the Optimizely SDK's ChangeVariationHandler (not served here): the editor socket never connects, so it
   gets no message. */
package com.optimizely.Network.socket.handlers;

import com.optimizely.Optimizely;
import com.optimizely.ViewBridge;
import com.optimizely.events.EventManager;
import com.optimizely.variations.VariationManager;

public final class ChangeVariationHandler {

    public ChangeVariationHandler(Optimizely optimizely, ViewBridge viewModule, EventManager eventManager, VariationManager variationManager) {
    }
}
