/*
 * Countdown timer with two roles, picked by the constructor. In mode 0 it guards a rewarded-ad
 * load. On each tick it stops itself once AdHelper.adBusy is set. On finish, if no ad was shown
 * and the default language is "fa" or "ru", it closes the loading dialog, marks ads busy, opens
 * the country picker and reports the failure. In mode 1 it drives the splash countdown, revealing
 * a button near the end and opening MainActivity2 when time runs out.
 */
package com.utils;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;

import com.app.vpn.MainActivity2;

import java.util.Locale;

class AdCountdownTimer extends CountDownTimer {
    final Object payload;
    final Object owner;
    public final int mode;

    public AdCountdownTimer(long totalMillis, long tickMillis, boolean[] flags, ProgressDialog dlg) {
        super(totalMillis, tickMillis);
        mode = 0;
        this.payload = flags;
        this.owner = dlg;
    }

    public AdCountdownTimer(SplashActivity owner, long totalMillis, long tickMillis, Button gate) {
        super(totalMillis, tickMillis);
        mode = 1;
        this.owner = owner;
        this.payload = gate;
    }

    @Override
    public void onTick(long remaining) {
        switch (mode) {
            case 0:
                if (AdHelper.adBusy) {
                    cancel();
                }
                return;
            default:
                SplashActivity host = (SplashActivity) owner;
                // Rounds the remaining seconds up: 4200 ms left gives 4 + 1 = 5, and anything
                // under 1000 ms gives 0 + 1 = 1, which is when the button appears.
                host.startTime = (remaining / 1000) + 1;
                if (host.startTime == 1) {
                    Button btn = (Button) payload;
                    btn.setVisibility(View.VISIBLE);
                }
        }
    }

    @Override
    public void onFinish() {
        switch (mode) {
            case 0:
                String localeLang = Locale.getDefault().getLanguage();
                boolean[] shown = (boolean[]) payload;
                // shown[0] is the array shared with the rewarded callbacks and becomes true once
                // the ad appears. Checking adBusy as well skips this fallback when another path,
                // such as a failed load, has already handled the outcome.
                if (!shown[0] && !AdHelper.adBusy) {
                    if (localeLang.toLowerCase(Locale.US).equals("fa") || localeLang.toLowerCase(Locale.US).equals("ru")) {
                        if (owner != null && ((ProgressDialog) owner).isShowing()) {
                            ((ProgressDialog) owner).dismiss();
                        }
                        AdHelper.adBusy = true;
                        AdHelper.openCountryPicker();
                        AdLauncher.onRewardedAdFailed(App.mainActivity);
                    }
                }
                return;
            default:
                SplashActivity activity = (SplashActivity) owner;
                activity.startActivity(new Intent(activity, MainActivity2.class));
                activity.finish();
        }
    }
}
