package com.utils;

import android.app.Activity;
import android.content.DialogInterface;

class MarketLinkListener implements DialogInterface.OnClickListener {
    final Activity activity;
    final String message;
    final String packageId;
    final String title;

    MarketLinkListener(Activity activity, String packageId, String title, String message) {
        this.activity = activity;
        this.packageId = packageId;
        this.title = title;
        this.message = message;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String packageName = activity.getPackageName();
        String str = "market://details?id=" + packageName;
        // A packageId prefixed "p_" becomes the link itself with the prefix stripped; e.g. "p_abc"
        // gives "abc". Otherwise the link targets the store page of this app. The activity closes
        // after the link is handed to AdLauncher.openMarketLink.
        if (packageId.startsWith("p_")) {
            str = packageId.substring(2);
        }
        AdLauncher.openMarketLink(activity, str, title, message);
        activity.finish();
    }
}
