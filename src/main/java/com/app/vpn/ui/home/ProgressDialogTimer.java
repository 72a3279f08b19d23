/*
 * A CountDownTimer tied to a ProgressDialog shown by ConnectButtonListener around a rewarded ad.
 * Kind 0 acts on the first tick where App reports an ad loading: it calls AdHelper.loadRewardedAd,
 * dismisses the dialog and cancels; if time runs out first, it opens the country picker and
 * dismisses. Other kinds wait until loading stops, and on timeout only dismiss the dialog.
 */
package com.app.vpn.ui.home;

import android.app.ProgressDialog;
import android.os.CountDownTimer;

import com.utils.AdHelper;
import com.utils.App;

class ProgressDialogTimer extends CountDownTimer
{

    final ProgressDialog dialog;

    public final int kind;

    public ProgressDialogTimer(ConnectButtonListener listener, long startTime, long interval, ProgressDialog dialog, int kind)
    {
        super(startTime, interval);
        this.kind = kind;
        this.dialog = dialog;
    }

    @Override
    public void onFinish() {
        switch (kind) {
            case 0:
                AdHelper.openCountryPicker();
                // The picker is opened before the dialog closes.
                dialog.dismiss();
                break;
            default:
                dialog.dismiss();
                break;
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {
        switch (kind) {
            case 0:
                // Kind 0 acts while loading is reported; the other kinds use the opposite test.
                if( App.isAdLoading() )
                {
                    try
                    {
                        AdHelper.loadRewardedAd();
                        dialog.dismiss();
                    }
                    catch (Exception e)
                    {
                        dialog.dismiss();
                    }
                    // cancel stops later ticks and the onFinish picker path, so each timer acts
                    // only once.
                    cancel();
                }
                break;
            default:
                // Acts on the first tick where App reports no ad loading.
                if( !App.isAdLoading() )
                {
                    try
                    {
                        AdHelper.loadRewardedAd();
                        dialog.dismiss();
                    }
                    catch (Exception e)
                    {
                        // ConnectButtonListener hands no dialog when nothing was connected.
                        if (dialog != null) dialog.dismiss();
                    }
                    cancel();
                }
                break;
        }
    }

}
