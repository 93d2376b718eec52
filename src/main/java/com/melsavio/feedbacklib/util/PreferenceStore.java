/*
 * Wraps the shared preferences file "my_data", opened with mode 0 (private). A single editor made
 * in the constructor is reused for every write.
 */
package com.melsavio.feedbacklib.util;

import android.content.Context;
import android.content.SharedPreferences;

public final class PreferenceStore {
    private SharedPreferences.Editor editor;
    private SharedPreferences prefs;

    public PreferenceStore(Context context) {
        prefs = context.getSharedPreferences("my_data", 0);
        editor = prefs.edit();
    }

    public final boolean putString(String key, String value) {
        boolean committed;
        editor.putString(key, value);
        // commit writes synchronously and returns whether the write reached storage, and putString
        // passes that result back to the caller.
        committed = this.editor.commit();
        return committed;
    }

    public final String getString(String key) {
        // A key that was never stored gives null rather than an empty string.
        return prefs.getString(key, null);
    }

    public final void clear() {
        // Removes every key in the "my_data" file, not only the keys written through this object.
        editor.clear();
        editor.commit();
    }
}
