/*
 * A rounded solid-fill drawable for the first button; getIns configures this instance and returns
 * it for chaining.
 */
package com.google.ads.mediation.admob.AdMobAdapter;

import android.graphics.drawable.GradientDrawable;

class PrimaryButtonDrawable extends GradientDrawable {
    public GradientDrawable getIns(int radius, int clr) {
        setCornerRadius(radius);
        setColor(clr);
        return this;
    }
}
