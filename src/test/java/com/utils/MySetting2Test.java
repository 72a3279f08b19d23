/*
 * Checks what the splash download leaves in shared preferences and in the ad tables. It covers the
 * six built-in servers kept when no list is served, and for a served list the split into tabs, the
 * variants of each entry, the settings decoded from Base64 ad_content, and which banner rows are
 * kept. Each test starts the splash, waits for the serial background tasks, then reads keys such
 * as fileCount, tab1_count, linkN and count_N and queries App.database.
 */
package com.utils;

import static com.utils.AppTestSupport.entry;
import static com.utils.AppTestSupport.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.database.Cursor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Base64;

import app.prefs.LinkStore;
import configserver.ConfigServer;

@RunWith(RobolectricTestRunner.class)
public class MySetting2Test {

    @Before
    public void reset() {
        AppTestSupport.reset();
    }

    private static void startSplash() throws InterruptedException {
        // Waiting on the executor makes sure the download and its storing are done before any
        // assertion runs.
        Robolectric.buildActivity(SplashActivity.class).setup();
        StartApp.waitForBackgroundTasks();
    }

    @Test
    public void firstRunKeepsTheSixBuiltInServersWhenTheDownloadFails() throws Exception {
        // UseZ 0 is stored here because this class's reset does not set it.
        prefs().edit().putInt("UseZ", 0).commit();
        // No /list is served at first, so the built-in list is what remains stored.
        try (ConfigServer server = AppTestSupport.server()) {
            startSplash();
            SharedPreferences prefs = prefs();
            // Indexes 0 to 5 all carry signal 4, and fileCount and tab1_count are both 6, so every
            // built-in server sits in the first tab.
            String[] flags = {"us", "us", "de", "jp", "lu", "lv"};
            for (int i = 0; i < 6; i++) {
                assertEquals(flags[i], prefs.getString("flag" + i, ""));
                assertEquals("4", prefs.getString("signal" + i, ""));
            }
            assertEquals(6, prefs.getInt("fileCount", 0));
            assertEquals(6, prefs.getInt("tab1_count", 0));
            assertEquals(0, prefs.getInt("selected", -1));
            assertFalse(prefs.getBoolean("firstRunA", true));
            // Config text is stored under the MD5 hex of the link key; LinkStore.md5Hex("link2")
            // holds the third server, whose config has three remote lines, each followed by proto
            // udp.
            String third = prefs.getString(LinkStore.md5Hex("link2"), "");
            assertTrue(third, third.contains("remote 203.0.113.3\nproto udp\nremote 203.0.113.2\nproto udp\nremote 203.0.113.1\n"));
            assertTrue(prefs.getString(LinkStore.md5Hex("link5"), "").contains("dev tun\nproto udp\nremote 203.0.113.6 1194\n"));

            // A later download with no "other:" entry puts all its entries in the first tab.
            server.serveList("/list", AppTestSupport.list("", entry("http://127.0.0.1/a", "FR", "Paris", "5"), entry("http://127.0.0.1/b", "US", "Dallas", "4")));
            startSplash();
            // The two served entries replace all six built-in ones, giving counts of 2 and 2.
            assertEquals(2, prefs.getInt("fileCount", 0));
            assertEquals(2, prefs.getInt("tab1_count", 0));
        }
    }

    @Test
    public void theDownloadStoresTabsVariantsSettingsAndAllowedHouseAds() throws Exception {
        // ad_content carries version, interstitial and banner settings, banner rows for
        // com.app.vpn and org.example.game, and one interstitial row.
        String ads = "{\"V_\":\"2.0\",\"V_pn_\":\"p_http://127.0.0.1/app.apk\",\"V_force\":\"0\",\"RandomBanner\":\"1\",\"NumInterstitial\":\"3\","
                + "\"myBanner\":[{\"id\":\"1\",\"pn\":\"com.app.vpn\",\"imgUrl\":\"a.gif\",\"pn_\":\"x\",\"pn_check\":\"y\"},"
                + "{\"id\":\"2\",\"pn\":\"org.example.game\",\"imgUrl\":\"b.gif\",\"pn_\":\"x\",\"pn_check\":\"y\"}],"
                + "\"myInterstitial\":[{\"id\":\"1\",\"pn\":\"org.example.game\",\"imgUrl\":\"i.png\",\"pn_\":\"p_http://127.0.0.1/g\",\"pn_check\":\"\","
                + "\"title\":\"Game\",\"content\":\"Play now\",\"btnOK\":\"Get\",\"btnCancel\":\"Later\"}]}";
        try (ConfigServer server = AppTestSupport.server()) {
            String variant = entry("http://127.0.0.1/d1", "JP", "Osaka", "2");
            String withVariants = entry("http://127.0.0.1/d0", "DE", "Berlin", "3");
            // The closing brace of the DE entry is cut off so that a d array of two variants can
            // be appended. The first variant repeats the entry itself, and the second is Osaka.
            withVariants = withVariants.substring(0, withVariants.length() - 1) + ",\"d\":[" + entry("http://127.0.0.1/d0", "DE", "Berlin", "3") + "," + variant + "]}";
            // Four entries with selected 1: two plain ones, one whose config_url starts with
            // other:, and the DE entry with variants.
            server.serveList("/list", "{\"selected\":1,\"UseZ\":0,\"ad_content\":\"" + Base64.getEncoder().encodeToString(ads.getBytes()) + "\",\"data\":["
                    + entry("http://127.0.0.1/a", "FR", "Paris", "5") + "," + entry("http://127.0.0.1/b", "US", "Dallas", "4") + ","
                    + entry("other:http://127.0.0.1/c", "GB", "London", "0") + "," + withVariants + "]}");
            startSplash();

            SharedPreferences prefs = prefs();
            assertEquals(4, prefs.getInt("fileCount", 0));
            assertEquals(2, prefs.getInt("tab1_count", 0));
            assertEquals(1, prefs.getInt("selected", 0));
            assertEquals("http://127.0.0.1/c", prefs.getString("link2", ""));
            assertEquals("London", prefs.getString("city2", ""));
            // count_N is the number of variants for entry N: 1 for the plain FR entry and 2 for
            // DE, whose second variant is stored as link3_1 and city3_1.
            assertEquals(1, prefs.getInt("count_0", 0));
            assertEquals(2, prefs.getInt("count_3", 0));
            assertEquals("http://127.0.0.1/d1", prefs.getString("link3_1", ""));
            assertEquals("Osaka", prefs.getString("city3_1", ""));
            // String settings stay strings, while RandomBanner "1" and NumInterstitial "3" are
            // read back as ints.
            assertEquals(0, prefs.getInt("UseZ", 1));
            assertEquals("2.0", prefs.getString("V_", ""));
            assertEquals(1, prefs.getInt("RandomBanner", 0));
            assertEquals(3, prefs.getInt("NumInterstitial", 0));
            // The com.app.vpn banner is not stored, leaving one row whose pn is org.example.game.
            // The interstitial row is kept.
            try (Cursor banners = App.database.rawQuery("select pn from myBanner", null)) {
                assertEquals(1, banners.getCount());
                banners.moveToFirst();
                assertEquals("org.example.game", banners.getString(0));
            }
            try (Cursor interstitials = App.database.rawQuery("select title from myInterstitial", null)) {
                assertEquals(1, interstitials.getCount());
            }
        }
    }
}
