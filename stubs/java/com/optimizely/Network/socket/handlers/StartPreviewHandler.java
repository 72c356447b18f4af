/* Stand-in for the Optimizely SDK's StartPreviewHandler (not served here): the editor socket never connects, so it
   gets no message. */
package com.optimizely.Network.socket.handlers;

import com.optimizely.Optimizely;
import com.optimizely.OptimizelyEditorModule;

public final class StartPreviewHandler {

    public StartPreviewHandler(Optimizely optimizely, OptimizelyEditorModule editorModule) {
    }
}
