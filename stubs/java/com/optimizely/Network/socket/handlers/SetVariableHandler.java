/* Stand-in for the Optimizely SDK's SetVariableHandler (not served here): the editor socket never connects, so it
   gets no message. */
package com.optimizely.Network.socket.handlers;

import com.optimizely.Optimizely;
import com.optimizely.variations.VariationManager;

public final class SetVariableHandler {

    public SetVariableHandler(VariationManager variationManager, Optimizely optimizely) {
    }
}
