/*
 * Handles a tap on the disconnect screen's power icon. When MainActivity2 is gone, it launches
 * SplashActivity in a new task, then closes the disconnect screen.
 */
package com.app.vpn;

import android.content.Intent;
import android.view.View;

import com.utils.App;
import com.utils.SplashActivity;

class DisconnectClickListener implements View.OnClickListener{

    final IPAddress activity;

    DisconnectClickListener( IPAddress activity )
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {

        try
        {
            // Null means MainActivity2 has been destroyed, because its onDestroy clears this
            // field.
            if( App.mainActivity == null )
            {
                Intent adIntent = new Intent(activity, SplashActivity.class );
                adIntent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
                activity.startActivity(adIntent);
            }
        }
        catch (Exception e )
        {

        }

        // Runs even when launching the splash screen throws.
        activity.finish();
    }

}
