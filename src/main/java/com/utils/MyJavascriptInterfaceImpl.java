package com.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.JavascriptInterface;

/**
 * The "myad" interface of the house banner (asset d.ttf): a tap opens the banner row's link.
 */
public class MyJavascriptInterfaceImpl {
    private final Context context;

    public MyJavascriptInterfaceImpl(Context context) {
        this.context = context;
    }

    /** As MarketLinkListener: pn_ "p_" + link opens that link, any other the store page of pn. */
    @JavascriptInterface
    public void open(String pn, String pn_, String pn_check) {
        String link = pn_.startsWith("p_") ? pn_.substring(2) : "market://details?id=" + pn;
        // NEW_TASK is added because the stored context need not be an activity.
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
