/*
 * Closes the prompt and stores false under the same literal file and key that showFirstPrompt
 * reads. Later calls therefore skip the first prompt and move on to showSecondPrompt; commit
 * writes synchronously.
 */
package com.google.ads.mediation.admob.AdMobAdapter;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

class DismissListener implements View.OnClickListener {
    private final AlertDialog alert;

    private final Context context;

    DismissListener(AlertDialog alert, Context context) {
        this.alert = alert;
        this.context = context;
    }

    @Override
    public void onClick(View view) {
        alert.dismiss();
        context.getSharedPreferences(
                "",
                Context.MODE_PRIVATE).edit()
                .putBoolean("", false)
                .commit();
    }
}
