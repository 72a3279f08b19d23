/*
 * Puts an int into the given editor, commits it synchronously, then returns a fresh editor from
 * prefs for further edits.
 */
package com.utils;

import android.content.SharedPreferences;

public abstract class IntPrefWriter {
    public static SharedPreferences.Editor commitIntThenEdit(SharedPreferences.Editor editor, String key, int value, SharedPreferences prefs) {
        editor.putInt(key, value).commit();
        return prefs.edit();
    }
}
