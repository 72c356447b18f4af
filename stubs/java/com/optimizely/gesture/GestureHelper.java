/* Stand-in for the Optimizely SDK's GestureHelper (not served here): its gesture opens the editor,
   which can't be reached, so none is set. */
package com.optimizely.gesture;

import android.view.View;

import com.optimizely.Optimizely;
import com.optimizely.OptimizelyEditorModule;
import com.optimizely.ViewBridge;

public final class GestureHelper {

    public static void enableGesture(View view, Optimizely optimizely, OptimizelyEditorModule editorModule, ViewBridge viewModule) {
    }
}
