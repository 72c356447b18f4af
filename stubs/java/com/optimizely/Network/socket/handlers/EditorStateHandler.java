/* Stand-in for the Optimizely SDK's EditorStateHandler (not served here): the editor socket never connects, so it
   gets no message. */
package com.optimizely.Network.socket.handlers;

import com.optimizely.OptimizelyEditorModule;
import com.optimizely.ViewBridge;

public final class EditorStateHandler {

    public EditorStateHandler(OptimizelyEditorModule editorModule, ViewBridge viewModule) {
    }
}
