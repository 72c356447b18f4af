/* Stand-in for the Optimizely SDK's storage.EditInfo (not served here): the preview settings in the
   app's shared preferences. */
package com.optimizely.storage;

import android.content.Context;
import android.content.SharedPreferences;

public final class EditInfo {
    private final SharedPreferences preferences;

    EditInfo(Context context) {
        preferences = context.getSharedPreferences("com.optimizely.edit", Context.MODE_PRIVATE);
    }

    public String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public void remove(String key) {
        preferences.edit().remove(key).apply();
    }
}
