/*
 * Exercises connecting and disconnecting from the home screen through HomeFragment's static views.
 * The cases are a built-in server, a listed OpenVPN config that is downloaded and stored, a
 * Shadowsocks link run through the proxy, and an entry with variants picked by time slot. A last
 * case covers entries whose config is missing, lacks a remote line or is an unusable link. Each
 * test starts a local ConfigServer, serves a list, starts the app through AppTestSupport and taps
 * the power animation; a connect proceeds only once grantVpnPermission answers the permission
 * request.
 */
package com.app.vpn.ui.home;

import static com.utils.AppTestSupport.entry;
import static com.utils.AppTestSupport.list;
import static com.utils.AppTestSupport.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.app.vpn.IPAddress;
import com.app.vpn.MainActivity2;
import com.github.shadowsocks.Core;
import com.github.shadowsocks.bg.BaseService;
import com.utils.AdHelper;
import com.utils.App;
import com.utils.AppTestSupport;

import de.blinkt.openvpn.core.VpnStatus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Base64;
import java.util.Calendar;

import app.prefs.LinkStore;
import configserver.ConfigServer;

@RunWith(RobolectricTestRunner.class)
public class ConnectTest {
    private static final String CONFIG = "client\ndev tun\nremote 127.0.0.1 1194\n";

    @Before
    public void reset() {
        AppTestSupport.reset();
    }

    /**
     * Reads the static status label kept by HomeFragment, so it is meaningful only after startApp.
     */
    private static String status() {
        return HomeFragment.statusText.getText().toString();
    }

    /** Taps the power animation; a connect waits for the VPN permission, which the user grants. */
    private static void tapPower(MainActivity2 main) {
        HomeFragment.powerAnimation.performClick();
        AppTestSupport.grantVpnPermission(main);
    }

    private static MainActivity2 startWith(ConfigServer server, String... entries) throws Exception {
        // The list is served before startApp so it is in place when the app starts.
        server.serveList("/list", list("", entries));
        return AppTestSupport.startApp();
    }

    @Test
    public void connectsToABuiltInServerThenDisconnects() throws Exception {
        // With UseZ 0 and no /list served, the home screen falls back to a built-in United States
        // server with an empty city.
        prefs().edit().putInt("UseZ", 0).commit();
        try (ConfigServer server = AppTestSupport.server()) {
            MainActivity2 main = AppTestSupport.startApp();
            assertEquals("Tap to connect.", status());
            assertEquals("United States - ", HomeFragment.locationText.getText().toString());
            assertNotNull(HomeFragment.flagImage.getDrawable());
            assertFalse(HomeFragment.isConnected());

            tapPower(main);
            assertEquals("Connecting...", status());
            // The built-in server connects within 100 ms of looper time, since nothing has to be
            // downloaded.
            AppTestSupport.idle(100);
            assertEquals("Tap to disconnect.", status());
            assertTrue(HomeFragment.isConnected());
            // Starting a second MainActivity2 must not reset the connected status.
            Robolectric.buildActivity(MainActivity2.class).setup();
            AppTestSupport.idle(300);
            assertEquals("Tap to disconnect.", status());

            NotificationManager notifications = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
            // The notification posted under id 1 must be gone after the disconnect: the assertion
            // below expects none left at all.
            notifications.notify(1, new Notification.Builder(main).setContentTitle("Connected").build());
            HomeFragment.powerAnimation.performClick();
            AppTestSupport.idle(100);
            assertEquals(0, shadowOf(notifications).size());
            assertFalse(VpnStatus.isVPNActive());
            assertEquals("Tap to connect.", status());
            // A disconnect opens the IPAddress screen and counts one in AdHelper.adCounter.
            assertEquals(IPAddress.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
            assertFalse(HomeFragment.isConnected());
            assertEquals(1, AdHelper.adCounter);
        }
    }

    @Test
    public void downloadsAListedConfigStoresItAndConnects() throws Exception {
        try (ConfigServer server = AppTestSupport.server()) {
            String url = server.url("/fr.ovpn");
            server.serve("/fr.ovpn", CONFIG);
            MainActivity2 main = startWith(server, entry(url, "FR", "Paris", "5"));

            tapPower(main);
            AppTestSupport.await(() -> status().equals("Tap to disconnect."));
            // The downloaded text is stored trimmed under the md5 hex of its URL.
            assertEquals(CONFIG.trim(), prefs().getString(LinkStore.md5Hex(url), ""));
            assertTrue(VpnStatus.isVPNActive());
        }
    }

    @Test
    public void importsAShadowsocksLinkAndConnectsThroughTheProxy() throws Exception {
        String userInfo = Base64.getUrlEncoder().withoutPadding().encodeToString("aes-256-gcm:secret".getBytes());
        try (ConfigServer server = AppTestSupport.server()) {
            MainActivity2 main = startWith(server, entry("ss://" + userInfo + "@127.0.0.1:8388#Tokyo", "JP", "Tokyo", "4"));

            tapPower(main);
            // A Shadowsocks entry switches OpenVPN mode off.
            assertFalse(MainActivity2.openVpnMode);
            assertEquals("Connecting...", status());
            AppTestSupport.idle(100);
            // For this entry the connected state comes from App.proxyState, not from VpnStatus.
            assertEquals(BaseService.State.Connected, App.proxyState);
            assertTrue(HomeFragment.isConnected());
            assertEquals("Tap to disconnect.", status());

            HomeFragment.powerAnimation.performClick();
            // Tapping again stops the proxy; Core's state reads Stopped at once.
            assertEquals(BaseService.State.Stopped, Core.INSTANCE.state);
            assertEquals("Tap to connect.", status());
        }
    }

    @Test
    public void anEntryWithVariantsConnectsToTheSlotOfTheMinuteAndSecond() throws Exception {
        try (ConfigServer server = AppTestSupport.server()) {
            server.serve("/a.ovpn", CONFIG).serve("/b.ovpn", CONFIG).serve("/c.ovpn", CONFIG);
            // The plain entry's closing brace is cut off and a "d" array of three variants is
            // appended; each variant has its own URL, country and city.
            String variants = ",\"d\":[" + entry(server.url("/a.ovpn"), "DE", "Berlin", "3") + ","
                    + entry(server.url("/b.ovpn"), "JP", "Osaka", "2") + "," + entry(server.url("/c.ovpn"), "LU", "Lux", "1") + "]}";
            String plain = entry(server.url("/a.ovpn"), "US", "Dallas", "5");
            MainActivity2 main = startWith(server, plain.substring(0, plain.length() - 1) + variants);

            // The slot is read both before and after the tap because a second may tick between
            // them, so the chosen city may match either one.
            int before = slot(3);
            tapPower(main);
            int after = slot(3);
            String city = prefs().getString("city0", "");
            assertTrue(city, city.equals(new String[]{"Berlin", "Osaka", "Lux"}[before]) || city.equals(new String[]{"Berlin", "Osaka", "Lux"}[after]));
            // The chosen variant's link, stored as link0_<index>, must also appear as link0.
            assertEquals(prefs().getString("link0_" + (city.equals("Berlin") ? 0 : city.equals("Osaka") ? 1 : 2), ""), prefs().getString("link0", ""));
            AppTestSupport.await(() -> status().equals("Tap to disconnect."));
        }
    }

    private static int slot(int count) {
        Calendar now = Calendar.getInstance();
        // Seconds into the hour, modulo count: at minute 2, second 5 that is 125 % 3 = 2, the
        // third variant.
        return (now.get(Calendar.MINUTE) * 60 + now.get(Calendar.SECOND)) % count;
    }

    @Test
    public void nothingConnectsWhenTheConfigCannotBeHadOrUsed() throws Exception {
        try (ConfigServer server = AppTestSupport.server()) {
            String missing = server.url("/missing.ovpn");
            MainActivity2 main = startWith(server, entry(missing, "FR", "Paris", "5"), entry(server.url("/noremote.ovpn"), "DE", "Berlin", "4"),
                    entry("ss://bm90LWEtcHJvZmlsZQ", "JP", "Tokyo", "4"));
            // Served after startup, since only the download at connect time needs it.
            server.serve("/noremote.ovpn", "client\ndev tun\n");

            tapPower(main);
            AppTestSupport.await(() -> status().equals("Tap to connect."));
            // A failed download leaves nothing stored under the URL's key.
            assertFalse(prefs().contains(LinkStore.md5Hex(missing)));
            assertFalse(VpnStatus.isVPNActive());
            assertEquals("Tap to connect.", status());

            prefs().edit().putInt("selected", 1).commit();
            // startVpn is called directly so the newly stored selection is tried without a power
            // tap.
            HomeFragment.instance.startVpn();
            AppTestSupport.grantVpnPermission(main);
            AppTestSupport.await(() -> status().equals("Tap to connect."));
            assertFalse(VpnStatus.isVPNActive());

            prefs().edit().putInt("selected", 2).commit();
            HomeFragment.instance.startVpn();
            AppTestSupport.grantVpnPermission(main);
            AppTestSupport.idle(100);
            assertEquals(BaseService.State.Idle, Core.INSTANCE.state);
            assertFalse(HomeFragment.isConnected());
        }
    }
}
