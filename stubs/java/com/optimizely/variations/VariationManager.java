/* Stand-in for the Optimizely SDK's VariationManager (not served here): live variables come with the
   data file, which can't be had, and the editor module is not loaded here. */
package com.optimizely.variations;

import com.optimizely.EditorModule;
import com.optimizely.Optimizely;

public final class VariationManager {

    public VariationManager(Optimizely optimizely) {
    }

    public void setEditorModule(EditorModule editorModule) {
    }
}
