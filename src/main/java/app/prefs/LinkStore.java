/*
 * Keys preference entries by a hex MD5 digest: md5Hex turns text into a hex string, which saveLink
 * uses as the key. When no link is stored for an id, the empty default is hashed, so all such ids
 * share one key.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.math.BigInteger;
import java.security.MessageDigest;

public abstract class LinkStore {
    public static String md5Hex(String text) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(text.getBytes());
            BigInteger bigInt = new BigInteger(1, md.digest());
            // Signum 1 keeps the digest non-negative, so toString(16) gives hex with no minus
            // sign.
            return bigInt.toString(16);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any failure yields an empty string.
        return "";
    }

    // Stores the value under the MD5 of the link saved for this id.
    public static void saveLink(Context context, int id, String val) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        String link = sharedPreferences.getString("link"+id, "");
        String key = LinkStore.md5Hex(link);
        // commit writes synchronously; its result is ignored.
        sharedPreferences.edit().putString(key, val).commit();
    }
}
