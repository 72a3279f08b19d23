/*
 * Decides after each page load whether the banner is shown. A page whose title is exactly
 * "MyTITLE" makes the BannerWebView visible and advances the stored BannerId by one, so the next
 * load rotates to the following row; any other title hides the view.
 */
package com.utils;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class BannerWebViewClient extends WebViewClient {
    final BannerWebView banner;

    public BannerWebViewClient(BannerWebView banner) {
        this.banner = banner;
    }

    @Override
    public void onPageFinished(WebView v, String url) {
        super.onPageFinished(v, url);
        // about:blank loads are ignored and leave visibility unchanged.
        if (url.equals("about:blank"))
            return;
        String title = this.banner.getTitle();
        boolean isOk = title != null && title.equals("MyTITLE");
        if (isOk) {
            this.banner.setVisibility(View.VISIBLE);
            try {
                SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this.banner.getContext());
                int BannerId = pref.getInt("BannerId", 0);
                // commit writes synchronously; on failure the counter stays where it was and the
                // same row is picked next time.
                pref.edit().putInt("BannerId", (BannerId + 1)).commit();
            } catch (Exception e) {
                // ignore
            }
        } else {
            this.banner.setVisibility(View.GONE);
        }
    }
}
