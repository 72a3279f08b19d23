/*
 * Closes the prompt and stores false under a decoded key in the private preferences, using the
 * same decode call that showSecondPrompt uses for its flag, so that prompt stops appearing. commit
 * writes synchronously before onClick returns.
 */
package com.google.ads.mediation.admob.AdMobAdapter;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

import nplus.n.p.NPStringFogPlus;

class DisableListener implements View.OnClickListener {
    private final AlertDialog alert;
    private final Context context;

    DisableListener(AlertDialog alert, Context context) {
        this.alert = alert;
        this.context = context;
    }

    @Override
    public void onClick(View view) {
        alert.dismiss();
        context.getSharedPreferences(
                "",
                Context.MODE_PRIVATE).edit()
                .putBoolean(NPStringFogPlus.decode(new byte[] {}),
                        false)
                .commit();
    }
}
