/*
 * Dialog button handler that closes the dialog and synchronously commits the "showupdate"
 * preference as false.
 */
package com.utils;

import android.content.DialogInterface;
import android.content.SharedPreferences;

class NoUpdateListener implements DialogInterface.OnClickListener {
    final SharedPreferences prefs;

    NoUpdateListener(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        prefs.edit().putBoolean("showupdate", false).commit();
    }
}
