/*
 * Click handler shared by two screens, with the constructor fixing the mode: a MyActivity owner is
 * simply closed, while a SplashActivity owner opens MainActivity2 and then closes itself.
 */
package com.utils;

import android.content.Intent;
import android.view.View;

import com.app.vpn.MainActivity2;

class ActivityClickListener implements View.OnClickListener {
    final Object owner;
    public final int mode;

    public ActivityClickListener(MyActivity owner) {
        mode = 0;
        this.owner = owner;
    }

    public ActivityClickListener(SplashActivity owner) {
        mode = 1;
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        switch (mode) {
            case 0:
                ((MyActivity) owner).finish();
                return;
            // Any mode other than 0 casts owner to SplashActivity, which holds because only the
            // SplashActivity constructor sets mode 1.
            default:
                SplashActivity activity = (SplashActivity) owner;
                activity.startActivity(new Intent(activity, MainActivity2.class));
                activity.finish();
        }
    }
}
