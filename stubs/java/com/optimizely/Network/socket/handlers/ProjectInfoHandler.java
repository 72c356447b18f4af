/* Stand-in for the Optimizely SDK's ProjectInfoHandler (not served here): the editor socket never connects, so it
   gets no message. */
package com.optimizely.Network.socket.handlers;

import com.optimizely.Optimizely;
import com.optimizely.OptimizelyEditorModule;

public final class ProjectInfoHandler {

    public ProjectInfoHandler(Optimizely optimizely, OptimizelyEditorModule editorModule) {
    }
}
