/*
 * Follows one start from SplashActivity to MainActivity2, with a single French server served by a
 * local ConfigServer. It checks the request the splash sends, when its skip button appears, when
 * the countdown ends, and the status and location text on the home screen.
 */
package com.utils;

import static com.utils.AppTestSupport.entry;
import static com.utils.AppTestSupport.list;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.app.vpn.MainActivity2;
import com.app.vpn.R;
import com.app.vpn.ui.home.HomeFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import configserver.ConfigServer;

@RunWith(RobolectricTestRunner.class)
public class SplashStartTest {
    @Before
    public void reset() {
        AppTestSupport.reset();
    }

    @Test
    public void splashCountsDownThenHomeShowsTheSelectedServer() throws Exception {
        try (ConfigServer server = AppTestSupport.server()) {
            server.serveList("/list", list("", entry(server.url("/fr.ovpn"), "FR", "Paris", "5")));
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            StartApp.waitForBackgroundTasks();
            // The app adds ver=2 to the configured /list?app=test.
            assertEquals("/list?app=test&ver=2", server.requests.get(0));
            Button skip = splash.findViewById(R.id.text);

            // The skip button is still hidden after 5 seconds and visible after 6, when startTime
            // reads 1. One more second starts MainActivity2 and finishes the splash.
            AppTestSupport.idle(5000);
            assertEquals(View.GONE, skip.getVisibility());
            AppTestSupport.idle(1000);
            assertEquals(1, splash.startTime);
            assertEquals(View.VISIBLE, skip.getVisibility());
            AppTestSupport.idle(1000);
            Intent next = shadowOf(splash).getNextStartedActivity();
            assertEquals(MainActivity2.class.getName(), next.getComponent().getClassName());
            assertTrue(splash.isFinishing());

            Robolectric.buildActivity(MainActivity2.class, next).setup();
            AppTestSupport.idle(300);
            assertEquals("Tap to connect.", HomeFragment.statusText.getText().toString());
            // The location text joins the country name with the lower-cased city, so FR and Paris
            // give "France - paris".
            assertEquals("France - paris", HomeFragment.locationText.getText().toString());
        }
    }
}
