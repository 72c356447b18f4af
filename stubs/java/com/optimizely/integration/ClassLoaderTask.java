/* Stand-in for the Optimizely SDK's ClassLoaderTask (not served here): the app has no integration or
   code-test classes for it to find. */
package com.optimizely.integration;

import android.os.AsyncTask;

import com.optimizely.Optimizely;

public final class ClassLoaderTask extends AsyncTask<Void, Void, Void> {

    public ClassLoaderTask(Optimizely optimizely) {
    }

    public ClassLoaderTask scanIntegrations() {
        return this;
    }

    public ClassLoaderTask scanClasses() {
        return this;
    }

    @Override
    protected Void doInBackground(Void... params) {
        return null;
    }
}
