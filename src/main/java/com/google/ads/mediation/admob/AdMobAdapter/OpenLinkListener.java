/*
 * Closes the prompt, starts an activity from an intent built from a decoded action and URI, and
 * then clears the flag that showFirstPrompt reads. Because the write follows startActivity, a
 * failed start leaves the flag set and the first prompt shows again.
 */
package com.google.ads.mediation.admob.AdMobAdapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import nplus.n.p.NPStringFogPlus;

class OpenLinkListener implements View.OnClickListener {
    private final AlertDialog alert;

    private final Context context;

    OpenLinkListener(AlertDialog alert, Context context) {
        this.alert = alert;
        this.context = context;
    }

    @Override
    public void onClick(View view) {
        alert.dismiss();
        context.startActivity(new Intent(
                NPStringFogPlus.decode(new byte[] {}),
                Uri.parse(NPStringFogPlus.decode(new byte[] {}))));
        context.getSharedPreferences(
                "",
                Context.MODE_PRIVATE).edit()
                .putBoolean("", false)
                .commit();
    }
}
