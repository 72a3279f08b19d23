/*
 * Defers one of two actions, fixed by the constructor used. For an IPAddress screen it starts the
 * disconnect countdown unless back is already allowed. For a MainActivityRunnable it cancels all
 * of the app's notifications.
 */
package com.app.vpn;

import androidx.core.app.NotificationManagerCompat;

class DelayedActionRunnable implements Runnable{

    /**
     * Cast in run according to kind: kind 0 always holds an IPAddress and kind 1 a
     * MainActivityRunnable.
     */
    final Object target;
    public final int kind;

    public DelayedActionRunnable(IPAddress target)
    {
        kind = 0;
        this.target = target;
    }

    public DelayedActionRunnable( MainActivityRunnable target )
    {
        kind = 1;
        this.target = target;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                // backAllowed turns true only when a kind-1 DisconnectTimer finishes, so a
                // countdown that has already completed is not run again.
                if( !((IPAddress)target).backAllowed )
                    IPAddress.startCountdown((IPAddress) target);
                break;
            default:

                // Failures reaching the notification manager are ignored.
                try
                {
                    NotificationManagerCompat notificationManager = NotificationManagerCompat.from(((MainActivityRunnable) target).activity.getApplicationContext());
                    notificationManager.cancelAll();
                }catch(Exception e)
                {

                }
                break;
        }
    }
}
