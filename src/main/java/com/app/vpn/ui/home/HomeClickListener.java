/*
 * Click handler for HomeFragment, chosen by kind: kind 1 serves the country panel and any other
 * kind the power animation. The panel either shows a rewarded-ad dialog, or records the current
 * selection and opens CountryActivity with request 200, which MainActivity2.onActivityResult
 * compares against. It also preloads a native ad for the disconnect screen. The power button
 * disconnects when a tunnel is active, spacing interstitials by a shared counter; otherwise it
 * sets AdHelper's context and type 5 and calls AdHelper.showPendingAd.
 */
package com.app.vpn.ui.home;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.app.vpn.CountryActivity;
import com.google.android.gms.ads.InterstitialAd;
import com.utils.AdHelper;
import com.utils.AdLauncher;
import com.utils.App;

class HomeClickListener implements View.OnClickListener {

    final HomeFragment fragment;

    public final int kind;

    public HomeClickListener(HomeFragment fragment,int kind)
    {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 1:

                if( !AdHelper.adBusy )
                {
                    // A missing "ARewarded" entry falls back to a non-blank default, so only an
                    // explicitly blank value skips the dialog. While AdHelper.adBusy is set, the
                    // picker opens directly.
                    if( AdHelper.getAdType() == 4 && !PreferenceManager.getDefaultSharedPreferences(App.context).getString("ARewarded", "YOUR_REWARDED_AD_UNIT_ID").trim().equals("") )
                    {
                        // The picker opens through the rewarded ad the dialog offers.
                        AlertDialog dialog = new AlertDialog.Builder(App.mainActivity).setMessage("Watch a short ad to unlock all servers.")
                                .setPositiveButton("Watch ad", null).setNegativeButton("Cancel", null).show();
                        // The listeners are set after show() because the buttons exist only then.
                        // Set this way, a tap no longer dismisses the dialog on its own, so
                        // ConnectButtonListener receives the dialog to close it.
                        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new ConnectButtonListener(this, dialog, 0));
                        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new ConnectButtonListener(this, dialog, 1));
                        return;
                    }
                }

                // Saved so MainActivity2 can tell, when the picker returns, whether the choice
                // changed.
                HomeFragment.selectedIndex = PreferenceManager.getDefaultSharedPreferences(App.mainActivity).getInt( "selected", 0 );

                Intent intent = new Intent(App.mainActivity, CountryActivity.class);
                // Started from the activity rather than the fragment, so result 200 reaches
                // MainActivity2.onActivityResult.
                App.mainActivity.startActivityForResult(intent, 200);

                int adType = AdHelper.getAdType();
                String nativeId = AdHelper.getNativeId();
                // A native ad is loaded only when none is held; IPAddress.onDestroy clears the
                // held one.
                if( adType == 4 && !nativeId.equals("") && AdHelper.nativeAd == null )
                    AdHelper.loadNativeAd();

                break;
            default:
                if (HomeFragment.isConnected())
                {
                    HomeFragment.showConnected();

                    try {
                        // disconnect stops the tunnel and opens the disconnect screen.
                        App.mainActivity.disconnect(true);

                        // An interstitial is considered only when no native ad is held, since the
                        // disconnect screen shows that ad instead.
                        if (AdHelper.nativeAd == null)
                        {
                            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(App.context);
                            int adInterval = sharedPreferences.getInt("NumInterstitial", 2);

                            // With interval 2, counter values 0, 2, 4 show an ad and 1, 3 do not,
                            // so every second disconnect shows one. An interval of 0 throws, the
                            // catch swallows it, and the counter is not advanced.
                            if ((AdHelper.adCounter % adInterval) == 0)
                                AdLauncher.showInterstitial(App.adContext);

                            AdHelper.adCounter += 1;
                        }
                    } catch (Exception e) {
                    }
                } else {

                    // These values are set before showPendingAd runs, in both the normal and the
                    // failing path.
                    AdHelper.context = App.mainActivity;
                    AdHelper.adType = 5;

                    try
                    {
                        int currentAdType = AdHelper.getAdType();
                        String interstitialKey = PreferenceManager.getDefaultSharedPreferences(App.context).getString("AInterstitial", "YOUR_INTERSTITIAL_AD_UNIT_ID").trim();

                        // The interstitial branch is disabled.
                        if( currentAdType == 4 && !interstitialKey.equals("") && AdHelper.interstitial != null && false )
                        {
                            InterstitialAd interstitial = AdHelper.interstitial;
                        }
                        else
                            AdHelper.showPendingAd();
                    }
                    catch(Exception e)
                    {
                        AdHelper.showPendingAd();
                    }
                }

                break;
        }

    }

}
