/* Stand-in for the Optimizely SDK's ClearChangesHandler (not served here): the editor socket never connects, so it
   gets no message. */
package com.optimizely.Network.socket.handlers;

import com.optimizely.Optimizely;
import com.optimizely.OptimizelyEditorModule;
import com.optimizely.ViewBridge;

public final class ClearChangesHandler {

    public ClearChangesHandler(Optimizely optimizely, OptimizelyEditorModule editorModule, ViewBridge viewModule) {
    }
}
