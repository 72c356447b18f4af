/* Stand-in for the Optimizely SDK's VariablesHandler (not served here): the editor socket never connects, so it
   gets no message. */
package com.optimizely.Network.socket.handlers;

import com.optimizely.variations.VariationManager;

public final class VariablesHandler {

    public VariablesHandler(VariationManager variationManager) {
    }
}
