/* Stand-in for the Optimizely SDK's ViewTreeHandler (not served here): the editor socket never connects, so it
   gets no message. */
package com.optimizely.Network.socket.handlers;

import com.optimizely.Optimizely;
import com.optimizely.OptimizelyEditorModule;
import com.optimizely.ViewBridge;

public final class ViewTreeHandler {

    public ViewTreeHandler(Optimizely optimizely, ViewBridge viewModule, OptimizelyEditorModule editorModule) {
    }
}
