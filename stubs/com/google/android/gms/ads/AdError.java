/* Stand-in for the Google Mobile Ads SDK (not served by any registry here). No ad network exists: loads never fill. */
package com.google.android.gms.ads;

public class AdError {
    private final String message;

    public AdError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
