/*
 * Shared helpers for the Robolectric tests. They put the app's static fields back to start-up
 * values, point the ConfigUrl preference at a local ConfigServer, build list JSON, and walk the
 * app from SplashActivity through its countdown to MainActivity2. Tests call reset first, then
 * create the server before startApp so the splash downloads from it. idle and await move the main
 * looper's clock forward so that posted timers and the answers from background threads run.
 */
package com.utils;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.app.vpn.MainActivity2;
import com.app.vpn.ui.home.HomeFragment;
import com.github.shadowsocks.Core;
import com.github.shadowsocks.bg.BaseService;
import com.github.shadowsocks.database.ProfileManager;
import com.google.android.gms.ads.AdNetwork;

import de.blinkt.openvpn.OpenVpnApi;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import configserver.ConfigServer;

/** Starts the app as a user does, against a config server on 127.0.0.1 that the test fills. */
public final class AppTestSupport {
    private AppTestSupport() {
    }

    /** A new process: the static state a previous test left is set back as at app start. */
    public static void reset() {
        // Running services are stopped first, then each static field that tests read is set back,
        // so checks for null, false or zero see only what the current test did.
        OpenVpnApi.stopVpn();
        Core.INSTANCE.stopService();
        Core.INSTANCE.callbacks.clear();
        ProfileManager.INSTANCE.clear();
        AdHelper.adBusy = false;
        AdHelper.adCounter = 0;
        AdHelper.nativeAd = null;
        AdHelper.interstitial = null;
        AdHelper.adTimer = null;
        App.appOpenManager = null;
        AppOpenManager.isAdShowing = false;
        AdHelper.rewardedAd = null;
        // Ad loads are unfilled until a test calls AdNetwork.fill(true).
        AdNetwork.fill(false);
        App.activity = App.mainActivity = null;
        App.proxyState = BaseService.State.Idle;
        App.adLoading = false;
        HomeFragment.selectedIndex = 0;
    }

    /** Runs the main looper until the condition holds (background threads answer meanwhile). */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        // Loops at most 250 times, sleeping 20 ms of real time and idling 20 ms of looper time on
        // each turn. It gives up after about 5 seconds without failing, so callers must check the
        // condition themselves.
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle(20);
        }
    }

    public static SharedPreferences prefs() {
        // Returns the default preferences of the Robolectric application, the same store that the
        // app's settings are read from in these tests.
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /** Points the app's ConfigUrl setting at the server's /list. */
    public static ConfigServer server() throws Exception {
        // Port 0 is passed, so the address is taken from server.url instead of being fixed.
        // SplashStartTest shows the app adding ver=2 after app=test.
        ConfigServer server = new ConfigServer(0);
        prefs().edit().putString("ConfigUrl", server.url("/list?app=test")).commit();
        return server;
    }

    /** A list document: entries are JSON objects; UseZ 0 keeps the hidden second list off. */
    public static String list(String extra, String... entries) {
        // extra is inserted right after the empty ad_content value, so it must be empty or begin
        // with a comma. With no entries, data is an empty array.
        return "{\"selected\":0,\"UseZ\":0,\"ad_content\":\"\"" + extra + ",\"data\":[" + String.join(",", entries) + "]}";
    }

    public static String entry(String url, String country, String city, String signal) {
        // Values go into the JSON unescaped, so they must not contain quotes. Every entry gets
        // user u and pass p.
        return "{\"config_url\":\"" + url + "\",\"country\":\"" + country + "\",\"city\":\"" + city
                + "\",\"user\":\"u\",\"pass\":\"p\",\"signal\":\"" + signal + "\"}";
    }

    /** SplashActivity through its download, then the MainActivity2 it opens when the countdown ends. */
    public static MainActivity2 startApp() throws Exception {
        // Setup starts the download, waitForBackgroundTasks lets it end, and 8 seconds of looper
        // time let the countdown start the next screen.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        StartApp.waitForBackgroundTasks();
        idle(8000);
        // The first started intent is kept, and any others are drained so that later checks on the
        // splash start from an empty queue.
        Intent next = shadowOf(splash).getNextStartedActivity();
        while (shadowOf(splash).getNextStartedActivity() != null || shadowOf(splash).getNextStartedActivityForResult() != null) {
            // only MainActivity2 is followed
        }
        MainActivity2 main = Robolectric.buildActivity(MainActivity2.class, next).setup().get();
        // Half a second of looper time lets the home screen's posted work run before the activity
        // is returned.
        idle(500);
        return main;
    }

    /** The user grants the VPN permission the home screen asked for; the answer goes back through MainActivity2. */
    public static void grantVpnPermission(MainActivity2 main) {
        // Does nothing when no permission request was started. Otherwise it answers the pending
        // request with RESULT_OK.
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        if (request != null) {
            shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, null);
        }
    }

    public static void idle(long millis) {
        // Advances the main looper's clock and runs every task due by then, without waiting in
        // real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
