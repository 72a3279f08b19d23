/*
 * Covers the IPAddress screen that opens after a disconnect. With no native ad, the screen
 * finishes at once and starts SplashActivity only when no MainActivity2 has run. With ad fill on
 * and an "ANative" unit set before startup, it shows the ad loaded during the splash and counts
 * down three seconds, ignoring back meanwhile. It then reports Disconnected! and shows a power
 * icon that closes the screen.
 */
package com.app.vpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdNetwork;
import com.utils.AppTestSupport;
import com.utils.SplashActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IPAddressTest {

    @Before
    public void reset() {
        // Clears the static app state left by earlier tests.
        AppTestSupport.reset();
    }

    @Test
    public void withoutANativeAdItClosesAtOnceOpeningTheSplashOnlyWhenNoMainActivityRuns() throws Exception {
        IPAddress alone = Robolectric.buildActivity(IPAddress.class).setup().get();
        assertTrue(alone.isFinishing());
        // With no MainActivity2 running, the screen hands over to SplashActivity.
        assertEquals(SplashActivity.class.getName(), shadowOf(alone).getNextStartedActivity().getComponent().getClassName());
        // After ten idle seconds the countdown text is still empty, so no countdown ran on this
        // screen.
        AppTestSupport.idle(10000);
        assertEquals("", ((TextView) alone.findViewById(R.id.security_status)).getText().toString());

        prefsWithoutDownload();
        try (configserver.ConfigServer server = AppTestSupport.server()) {
            MainActivity2 main = AppTestSupport.startApp();
            // disconnect(true) makes MainActivity2 start IPAddress; that intent is replayed below
            // to build the screen.
            main.disconnect(true);
            IPAddress screen = Robolectric.buildActivity(IPAddress.class, shadowOf(main).getNextStartedActivity()).setup().get();
            assertTrue(screen.isFinishing());
            // A MainActivity2 exists now, so no splash is started.
            assertNull(shadowOf(screen).getNextStartedActivity());
        }
    }

    private static void prefsWithoutDownload() {
        // UseZ 0, as in ConnectTest's built-in-server case, lets startup proceed without a served
        // list.
        AppTestSupport.prefs().edit().putInt("UseZ", 0).commit();
    }

    @Test
    public void theNativeAdTheSplashLoadedIsShownThenTheCountdownUnlocksBackAndThePowerIcon() throws Exception {
        // Ad fill is switched on before startup so the native ad load made during the splash
        // succeeds.
        AdNetwork.fill(true);
        // Set before startApp so the splash reads this unit; the headline is expected to echo the
        // unit id and the call to action the part after the slash.
        AppTestSupport.prefs().edit().putString("ANative", "ca-app-pub-1/install-browser").commit();
        MainActivity2 main;
        try (configserver.ConfigServer server = AppTestSupport.server()) {
            main = AppTestSupport.startApp();
        }
        main.disconnect(true);
        IPAddress screen = Robolectric.buildActivity(IPAddress.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // The trailing space is part of the expected text.
        assertEquals("Disconnecting... ", ((TextView) screen.findViewById(R.id.networkstatus)).getText().toString());

        // A short idle lets the held ad be bound into adLayout.
        AppTestSupport.idle(10);
        FrameLayout ad = screen.findViewById(R.id.adLayout);
        assertEquals("ca-app-pub-1/install-browser", ((TextView) ad.findViewById(R.id.ad_headline)).getText().toString());
        assertEquals("install-browser", ((TextView) ad.findViewById(R.id.ad_call_to_action)).getText().toString());
        assertTrue(ad.findViewById(R.id.ad_call_to_action).performClick());
        // The click must reach AdNetwork carrying this screen's nativeAd.
        assertSame(screen.nativeAd, AdNetwork.clicked());
        // The 3 s countdown ticks at once, with 3000 ms left: whole seconds left + 1.
        TextView countdown = screen.findViewById(R.id.security_status);
        assertEquals("4", countdown.getText().toString());
        screen.onBackPressed();
        // Back is ignored while the countdown runs.
        assertFalse(screen.isFinishing());
        AppTestSupport.idle(1000);
        assertEquals("3", countdown.getText().toString());
        AppTestSupport.idle(1000);
        assertEquals("2", countdown.getText().toString());
        AppTestSupport.idle(1000);
        // At zero, the status text changes to Disconnected! and the power icon becomes visible.
        assertEquals("Disconnected!", ((TextView) screen.findViewById(R.id.networkstatus)).getText().toString());
        View power = screen.findViewById(R.id.powerimg);
        assertEquals(View.VISIBLE, power.getVisibility());

        power.performClick();
        // Tapping the power icon closes the screen.
        assertTrue(screen.isFinishing());
    }
}
