/* Stand-in for the Optimizely SDK's EditorDisconnectedHandler (not served here): the editor socket never connects, so it
   gets no message. */
package com.optimizely.Network.socket.handlers;

import com.optimizely.OptimizelyEditorModule;

public final class EditorDisconnectedHandler {

    public EditorDisconnectedHandler(OptimizelyEditorModule editorModule) {
    }
}
