/*
 * Receives the rating dialog's button clicks for MainActivity2; onClickButton ignores them.
 */
package com.app.vpn;

import hotchemi.android.rate.OnClickButtonListener;

class RateButtonListener implements OnClickButtonListener{

    RateButtonListener( MainActivity2 activity )
    {

    }

    @Override
    public void onClickButton(int which) {
    }
}
