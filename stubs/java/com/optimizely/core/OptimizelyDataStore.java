/* Stand-in for the Optimizely SDK's OptimizelyDataStore (not served here): the SDK's settings in the
   app's shared preferences. */
package com.optimizely.core;

import android.content.Context;
import android.content.SharedPreferences;

public final class OptimizelyDataStore {
    private final SharedPreferences preferences;

    OptimizelyDataStore(Context context) {
        preferences = context.getSharedPreferences("com.optimizely", Context.MODE_PRIVATE);
    }

    public void put(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public void put(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key) {
        return preferences.getBoolean(key, false);
    }

    public String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public void remove(String key) {
        preferences.edit().remove(key).apply();
    }
}
