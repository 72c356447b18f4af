/* Stand-in for the Optimizely SDK's events.EventManager (not served here): code tests come with the
   data file, which can't be had, and the editor module is not loaded here. */
package com.optimizely.events;

import com.optimizely.EditorModule;
import com.optimizely.Optimizely;

public final class EventManager {

    public EventManager(Optimizely optimizely) {
    }

    public void setEditorModule(EditorModule editorModule) {
    }
}
