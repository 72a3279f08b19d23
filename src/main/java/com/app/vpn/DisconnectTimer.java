/*
 * A CountDownTimer whose role on the IPAddress screen is set by kind. Kind 0 polls while a native
 * ad loads: once loading stops it shows the ad, starts the kind-1 countdown and cancels itself,
 * and reaching its end also starts the countdown. Kind 1 is the visible countdown: each tick
 * writes the remaining seconds, and finishing shows "Disconnected!", reveals the power icon and
 * lets back leave the screen.
 */
package com.app.vpn;

import android.os.CountDownTimer;
import android.view.View;

import com.utils.AdHelper;
import com.utils.App;

class DisconnectTimer extends CountDownTimer
{

    final IPAddress activity;
    public final int kind;

    public DisconnectTimer(IPAddress activity,long startTime, long interval,int kind)
    {
        super(startTime, interval);
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onFinish() {

        switch (kind) {
            case 0:
                IPAddress.startCountdown(activity);
                break;
            default:

                activity.statusText.setText( "Disconnected!" );
                activity.countdownText.setText("");
                activity.powerIcon.setVisibility(View.VISIBLE);

                // onBackPressed reads this flag; until now back only moved the task to the
                // background.
                activity.backAllowed = true;

                break;
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {

        switch (kind) {
            case 0:
                if( !App.isAdLoading() )
                {
                    activity.nativeAd = AdHelper.nativeAd;

                    // If binding the ad throws, the countdown still starts, so backAllowed can
                    // still become true.
                    try
                    {
                        IPAddress.showNativeAd(activity);
                        IPAddress.startCountdown(activity);
                    }
                    catch(Exception e)
                    {
                        IPAddress.startCountdown(activity);
                    }

                    // cancel stops later ticks and onFinish, so this path starts the countdown
                    // only once.
                    cancel();
                }
                break;
            default:
                // Rounds up to whole seconds. With 1000 ms ticks, 2999 ms left shows 2999/1000+1 =
                // 3, and 1999 ms shows 2.
                long time = millisUntilFinished / 1000 + 1;

                activity.countdownText.setText( "" + time);
                break;
        }
    }
}
