/* Stand-in for the Google Mobile Ads SDK (not served by any registry here). No ad network exists: loads answer "no fill" unless a test's own call makes them fill. */
package com.google.android.gms.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * The ad network's answers. A load answers on the main thread, after the caller has returned, as
 * the real SDK answers: "no fill", unless a test has called fill(true). A full-screen ad stays on
 * screen until a test closes it.
 */
public final class AdNetwork {
    private static boolean fills;
    private static Activity shownOver;
    private static FullScreenContentCallback onScreen;
    private static Runnable reward;
    private static Object clicked;

    private AdNetwork() {
    }

    /** Only a test calls this: loads fill while it is true. */
    public static void fill(boolean fill) {
        fills = fill;
    }

    public static void answer(Runnable loaded, Runnable failed) {
        // Fill is read now, not when the answer runs, so a later fill(...) leaves a posted answer
        // as it was.
        new Handler(Looper.getMainLooper()).post(fills ? loaded : failed);
    }

    public static LoadAdError noFill() {
        return new LoadAdError("No fill.");
    }

    /** A full-screen ad shows over the activity; reward is what watching it to the end earns (null for none). */
    public static void show(Activity activity, FullScreenContentCallback callback, Runnable reward) {
        shownOver = activity;
        onScreen = callback;
        AdNetwork.reward = reward;
        callback.onAdShowedFullScreenContent();
    }

    /** The activity the last full-screen ad showed over. */
    public static Activity shownOver() {
        return shownOver;
    }

    /** A registered ad's view was tapped. */
    public static void click(Object ad) {
        clicked = ad;
    }

    /** The ad last clicked. */
    public static Object clicked() {
        return clicked;
    }

    /** Only a test calls this: the user closes the ad on screen, after watching it to the end or before. */
    public static void close(boolean watchedToEnd) {
        FullScreenContentCallback callback = onScreen;
        Runnable earned = reward;
        // Cleared first, so a dismiss callback that shows the next ad keeps it on screen.
        onScreen = null;
        reward = null;
        if (watchedToEnd && earned != null) {
            earned.run();
        }
        callback.onAdDismissedFullScreenContent();
    }
}
