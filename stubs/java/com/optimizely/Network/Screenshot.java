/* Stand-in for the Optimizely SDK's Screenshot (not served here): there is no editor to send it to. */
package com.optimizely.Network;

import com.optimizely.Optimizely;
import com.optimizely.OptimizelyEditorModule;
import com.optimizely.ViewBridge;

public final class Screenshot {

    public Screenshot(Optimizely optimizely, OptimizelyEditorModule editorModule, ViewBridge viewModule) {
    }

    public void sendToEditor() {
    }
}
