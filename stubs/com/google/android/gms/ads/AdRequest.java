/* Stand-in for the Google Mobile Ads SDK (not served by any registry here). No ad network exists: loads answer "no fill" unless a test's own call makes them fill. */
package com.google.android.gms.ads;

public class AdRequest {
    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
