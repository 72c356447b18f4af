/* Stand-in for the Optimizely SDK's ModuleLoader (not served here): it loads no module. The view and
   notification modules are not in the app, and the editor module works only with Optimizely's
   editor, which can't be reached. */
package com.optimizely.integration;

import android.os.AsyncTask;

import com.optimizely.Optimizely;

public final class ModuleLoader extends AsyncTask<Void, Void, Void> {

    public ModuleLoader(Optimizely optimizely) {
    }

    public ModuleLoader loadViewModule() {
        return this;
    }

    public ModuleLoader loadEditorModule() {
        return this;
    }

    public ModuleLoader loadNotificationModule() {
        return this;
    }

    @Override
    protected Void doInBackground(Void... params) {
        return null;
    }
}
