/*
 * Drives the server picker end to end under Robolectric. A local ConfigServer serves two OpenVPN
 * configs and a list of three entries, the app starts through AppTestSupport, and
 * AdHelper.openCountryPicker starts CountryActivity for a result. The first test checks the two
 * tabs, the row text, flags and highlight, that a tap stores the row's index in "selected" and
 * finishes the picker, and that a new picker opens on that row's tab. The second checks that a new
 * selection made while connected updates the location text, stops the tunnel and reconnects to the
 * new config after VPN permission.
 */
package com.app.vpn;

import static com.utils.AppTestSupport.entry;
import static com.utils.AppTestSupport.list;
import static com.utils.AppTestSupport.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.app.vpn.ui.home.HomeFragment;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.utils.AdHelper;
import com.utils.AppTestSupport;
import com.vallabex.signalv.SignalView;

import de.blinkt.openvpn.core.VpnStatus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import app.servers.OffsetServerListFragment;
import configserver.ConfigServer;

@RunWith(RobolectricTestRunner.class)
public class CountryActivityTest {
    /**
     * A minimal client config with a remote line; stored downloads are compared with its trimmed
     * form.
     */
    private static final String CONFIG = "client\ndev tun\nremote 127.0.0.1 1194\n";

    @Before
    public void reset() {
        // Static App and HomeFragment state carries over between tests in one process, so it is
        // cleared before each test.
        AppTestSupport.reset();
    }

    private static MainActivity2 start(ConfigServer server) throws Exception {
        // Only fr and gb are served; the US entry points at /us.ovpn, which is never served, and
        // carries signal "0".
        server.serve("/fr.ovpn", CONFIG).serve("/gb.ovpn", CONFIG);
        // Entry order fixes the indices used below: 0 is FR Paris, 1 is US, 2 is GB London. The
        // "other:" prefix is what the assertions expect to place London in the second tab.
        server.serveList("/list", list("", entry(server.url("/fr.ovpn"), "FR", "Paris", "5"), entry(server.url("/us.ovpn"), "US", "", "0"),
                entry("other:" + server.url("/gb.ovpn"), "GB", "London", "3")));
        return AppTestSupport.startApp();
    }

    private static ListView tab(CountryActivity picker, int tab) {
        for (Fragment fragment : picker.getSupportFragmentManager().getFragments()) {
            // Tab 1 is the OffsetServerListFragment and tab 0 is the other fragment; comparing the
            // two booleans picks whichever one matches.
            if ((fragment instanceof OffsetServerListFragment) == (tab == 1)) {
                return fragment.getView().findViewById(R.id.lv);
            }
        }
        throw new AssertionError("no tab " + tab);
    }

    private static String rowText(View row) {
        return ((TextView) row.findViewById(R.id.country)).getText().toString();
    }

    @Test
    public void thePickerShowsBothTabsAndATapStoresTheSelection() throws Exception {
        try (ConfigServer server = AppTestSupport.server()) {
            MainActivity2 main = start(server);
            AdHelper.openCountryPicker();
            ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
            // 200 is the request code the picker is expected to use.
            assertEquals(200, request.requestCode);
            CountryActivity picker = Robolectric.buildActivity(CountryActivity.class, request.intent).setup().get();
            // Runs the looper for 200 ms so the picker's lists are filled before any view is read.
            AppTestSupport.idle(200);

            SmartTabLayout tabs = picker.findViewById(R.id.viewpagertab2);
            assertEquals("OpenVPN", ((TextView) tabs.getTabAt(0)).getText().toString());
            assertEquals("Others", ((TextView) tabs.getTabAt(1)).getText().toString());
            assertEquals(0, ((ViewPager) picker.findViewById(R.id.viewpager2)).getCurrentItem());

            ListView first = tab(picker, 0);
            // Tab 0 holds only the two plain entries, FR and US.
            assertEquals(2, first.getAdapter().getCount());
            View selected = first.getAdapter().getView(0, null, first);
            // The country name is spelled out and the city is lower-cased after " - "; the US row
            // has an empty city and no dash.
            assertEquals("France - paris", rowText(selected));
            // Nothing has been picked yet, so index 0 is the highlighted row, drawn in 0xFFDBDBDB.
            assertEquals(0xFFDBDBDB, ((ColorDrawable) selected.getBackground()).getColor());
            View unsignalled = first.getAdapter().getView(1, null, first);
            assertEquals("United States", rowText(unsignalled));
            // A flag is shown even on a row whose signal is "0".
            assertNotNull(((ImageView) unsignalled.findViewById(R.id.flag)).getDrawable());
            assertNull(unsignalled.getBackground());
            ListView others = tab(picker, 1);
            View london = others.getAdapter().getView(0, null, others);
            assertEquals("United Kingdom - london", rowText(london));
            assertNull(london.getBackground());
            assertTrue(london.findViewById(R.id.signalView) instanceof SignalView);

            others.performItemClick(london, 0, 0);
            // The stored index counts across both tabs, so London, the first row in Others, is
            // stored as 2.
            assertEquals(2, prefs().getInt("selected", 0));
            assertTrue(picker.isFinishing());

            // Started with no intent, the picker must still read "selected", open on the Others
            // tab and highlight London.
            CountryActivity again = Robolectric.buildActivity(CountryActivity.class).setup().get();
            AppTestSupport.idle(200);
            assertEquals(1, ((ViewPager) again.findViewById(R.id.viewpager2)).getCurrentItem());
            ListView othersAgain = tab(again, 1);
            assertEquals(0xFFDBDBDB, ((ColorDrawable) othersAgain.getAdapter().getView(0, null, othersAgain).getBackground()).getColor());
        }
    }

    @Test
    public void backOnTheHomeScreenANewSelectionIsShownAndConnected() throws Exception {
        try (ConfigServer server = AppTestSupport.server()) {
            MainActivity2 main = start(server);
            // The first connect uses the default selection, index 0, Paris.
            HomeFragment.powerAnimation.performClick();
            AppTestSupport.grantVpnPermission(main);
            AppTestSupport.await(() -> HomeFragment.statusText.getText().toString().equals("Tap to disconnect."));

            AdHelper.openCountryPicker();
            Intent picker = shadowOf(main).getNextStartedActivityForResult().intent;
            // Writing "selected" directly does what a tap in the picker would, so only the result
            // delivery is under test here.
            prefs().edit().putInt("selected", 2).commit();
            shadowOf(main).receiveResult(picker, Activity.RESULT_OK, null);
            assertEquals("United Kingdom - london", HomeFragment.locationText.getText().toString());
            // Receiving the result stops the running tunnel before reconnecting; the new connect
            // waits for VPN permission again.
            assertFalse(VpnStatus.isVPNActive());
            AppTestSupport.grantVpnPermission(main);
            assertEquals("Connecting...", HomeFragment.statusText.getText().toString());
            AppTestSupport.await(() -> HomeFragment.statusText.getText().toString().equals("Tap to disconnect."));
            assertTrue(VpnStatus.isVPNActive());
            // The config is stored under the md5 hex of the served gb URL, without the "other:"
            // prefix, and holds the trimmed text.
            assertEquals(CONFIG.trim(), prefs().getString(app.prefs.LinkStore.md5Hex(server.url("/gb.ovpn")), ""));

            AdHelper.openCountryPicker();
            // Returning from the picker with the selection unchanged leaves the connection as it
            // was.
            shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
            assertEquals("Tap to disconnect.", HomeFragment.statusText.getText().toString());
        }
    }
}
