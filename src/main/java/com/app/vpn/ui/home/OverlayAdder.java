/*
 * Adds a BannerWebView to the home screen's shared root container, filling it in both directions
 * with bottom gravity. Any failure while adding it, such as an unset container, is silently
 * ignored.
 */
package com.app.vpn.ui.home;

import android.view.Gravity;
import android.widget.FrameLayout;

import com.utils.App;
import com.utils.BannerWebView;

class OverlayAdder implements Runnable {
    OverlayAdder() {
    }

    @Override
    public void run() {
        try {
            FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.BOTTOM);
            HomeFragment.rootContainer.addView(new BannerWebView(App.activity), param);
        } catch (Exception e) {
        }
    }
}
