/* Stand-in for the Google Mobile Ads SDK (not served by any registry here). No ad network exists: loads never fill. */
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(String message) {
        super(message);
    }
}
