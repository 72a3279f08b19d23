/* Stand-in for the Google Mobile Ads SDK (not served by any registry here). No ad network exists: loads never fill. */
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

/** Every load answers "no fill" on the main thread, after the caller has returned, as the real SDK answers. */
public final class NoFill {
    private NoFill() {
    }

    public static void report(Runnable failure) {
        new Handler(Looper.getMainLooper()).post(failure);
    }

    public static LoadAdError error() {
        return new LoadAdError("No fill.");
    }
}
