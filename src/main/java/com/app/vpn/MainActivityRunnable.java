/*
 * Applies UI changes for MainActivity2 on the UI thread, chosen by kind. Kind 0 shows HomeFragment
 * disconnected and clears notifications. Kind 1 maps the activity's progress onto HomeFragment's
 * static views. Any other kind only clears notifications.
 */
package com.app.vpn;

import android.os.Handler;

import androidx.core.app.NotificationManagerCompat;

import com.app.vpn.ui.home.HomeFragment;

class MainActivityRunnable implements Runnable{

    public final int kind;
    final MainActivity2 activity;

    /**
     * Kind only selects what run does.
     */
    public MainActivityRunnable( MainActivity2 activity, int kind ) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void run() {

        switch (kind) {
            case 0:
                try
                {
                    HomeFragment.showDisconnected();
                    NotificationManagerCompat notificationManager = NotificationManagerCompat.from(activity.getApplicationContext());
                    notificationManager.cancelAll();
                }catch(Exception e)
                {

                }

                break;
            case 1:
                // The three tests do not overlap: 100 means connected, 10 disconnected, and 11 to
                // 99 connecting (50 is the only such value set).
                if( activity.progress == 100 )
                    HomeFragment.showConnected();

                if( activity.progress == 10 )
                {
                    HomeFragment.showDisconnected();
                    try
                    {
                        // Notifications are cleared 100 ms later through DelayedActionRunnable's
                        // kind-1 path, not at once.
                        new Handler().postDelayed(new DelayedActionRunnable(this), 100 );
                    }
                    catch(Exception e)
                    {

                    }
                }

                if( activity.progress > 10 && activity.progress < 100 )
                {
                    HomeFragment.statusText.setText("Connecting...");
                    HomeFragment.powerAnimation.setAnimation("power.json");
                    HomeFragment.powerAnimation.playAnimation();
                }
                break;
            default:

                try
                {
                    NotificationManagerCompat notificationManager = NotificationManagerCompat.from(activity.getApplicationContext());
                    notificationManager.cancelAll();
                }catch(Exception e)
                {

                }
                break;
        }
    }

}
