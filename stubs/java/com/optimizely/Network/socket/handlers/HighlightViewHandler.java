/* Stand-in for the Optimizely SDK's HighlightViewHandler (not served here): the editor socket never connects, so it
   gets no message. */
package com.optimizely.Network.socket.handlers;

public final class HighlightViewHandler {
}
