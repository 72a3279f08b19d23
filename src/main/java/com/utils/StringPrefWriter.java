/*
 * Puts a string into the given editor, commits it synchronously, then returns a fresh editor from
 * prefs so callers can chain more edits.
 */
package com.utils;

import android.content.SharedPreferences;

public abstract class StringPrefWriter {
    public static SharedPreferences.Editor commitStringThenEdit(SharedPreferences.Editor editor, String key, String value, SharedPreferences prefs) {
        editor.putString(key, value).commit();
        return prefs.edit();
    }
}
