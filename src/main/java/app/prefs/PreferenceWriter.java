/*
 * Writes one int preference with a synchronous commit and ignores whether it succeeded.
 */
package app.prefs;

import android.content.SharedPreferences;

public abstract class PreferenceWriter {
    public static void saveInt(SharedPreferences sharedPreferences, String key, int value) {
        sharedPreferences.edit().putInt(key, value).commit();
    }
}
